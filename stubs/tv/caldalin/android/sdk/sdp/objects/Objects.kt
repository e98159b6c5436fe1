// Stand-in for the maker's SDK: its data objects, with only the members that the app reads.
package tv.caldalin.android.sdk.sdp.objects

import java.util.Currency

enum class ServiceAccountState(val text: String) { ACTIVE("active"), CLOSED("closed"), TRIALCLOSED("trial closed"), DELETED("deleted") }

enum class MetaContentType { video, series }

data class ServiceAccount(val unixtime: Long, val serviceAccountState: ServiceAccountState, val login: String?, val serviceAccountNumber: String?, val currency: Currency, val locationId: Long?)

data class Profile(val id: Long, val pinEnable: Boolean?, val currentAccessLevelId: Long?)

data class Channel(val id: Long, val logo: String?, val accessLevelId: Long)

data class EPG(val channelId: Long, val start: Long, val end: Long)

data class Dictionary(val id: Long, val name: String?, val externalId: String?)

data class YearRange(val name: String)

data class MetaContent(val id: Long, val type: String, val providerId: Long, val providerExternalId: String, val accessLevelId: Long, val genreIds: List<Long>, val rubricIds: List<Long>, val countryIds: List<Long>)

data class PurchaseAvailable(val content: MetaContent)
