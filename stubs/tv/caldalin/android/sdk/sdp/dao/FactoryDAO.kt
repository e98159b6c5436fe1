// Stand-in for the maker's SDK and its server, which are not served here. Each call reads the one
// JSON file that the backend URL names (a path or a file: URL) and answers from its contents; a file
// that can't be read, or a call before the account is fetched, ends in SdkException.
package tv.caldalin.android.sdk.sdp.dao

import com.google.gson.Gson
import java.io.File
import java.util.Date
import tv.caldalin.android.sdk.SdkException
import tv.caldalin.android.sdk.sdp.objects.Channel
import tv.caldalin.android.sdk.sdp.objects.Dictionary
import tv.caldalin.android.sdk.sdp.objects.EPG
import tv.caldalin.android.sdk.sdp.objects.MetaContent
import tv.caldalin.android.sdk.sdp.objects.Profile
import tv.caldalin.android.sdk.sdp.objects.PurchaseAvailable
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount
import tv.caldalin.android.sdk.sdp.objects.YearRange

/** The server's data file. The account's unixtime and the EPG's start and end are relative to the clock. */
class ServerData(
    val account: ServiceAccount? = null,
    val profiles: List<Profile> = emptyList(),
    val channels: List<Channel> = emptyList(),
    val epg: List<EPG> = emptyList(),
    val dictionaries: Map<String, List<Dictionary>> = emptyMap(),
    val content: List<MetaContent> = emptyList(),
    val purchases: List<PurchaseAvailable> = emptyList(),
    val yearRanges: List<YearRange> = emptyList(),
    val lists: Map<String, List<Any>> = emptyMap())

class FactoryDAO(val url: String) {
    val authorizationDAO = AuthorizationDAO(this)
    val channelDAO = ChannelDAO(this)
    val userServicesDAO = UserServicesDAO(this)
    val multiRoomDAO = MultiRoomDAO(this)
    val metaDictionaryDAO = MetaDictionaryDAO(this)
    val metaContentDAO = MetaContentDAO(this)

    internal fun read(): ServerData = try {
        Gson().fromJson(File(url.removePrefix("file:")).readText(), ServerData::class.java)
    } catch (e: Exception) {
        throw SdkException("cannot read $url", e)
    }

    internal fun data(): ServerData = if (authorizationDAO.isAuthorized()) read() else throw SdkException("not authorized")
}

class AuthorizationDAO(private val server: FactoryDAO) {
    private var authorized = false

    fun isAuthorized() = authorized

    /** Authorizes this device; the account's unixtime is the server's clock in ms. */
    @Throws(SdkException::class)
    fun getServiceAccount(): ServiceAccount {
        val account = server.read().account ?: throw SdkException("no account")
        authorized = true
        return account.copy(unixtime = System.currentTimeMillis() + account.unixtime)
    }
}

class ChannelDAO(private val server: FactoryDAO) {
    fun getChannels() = server.data().channels

    /** The programmes of the channels that overlap [from, to], in start order, from fromIndex to toIndex. */
    @Throws(SdkException::class)
    fun getEpg(channelIds: List<Long>, from: Date, to: Date, fromIndex: Int, toIndex: Int): List<EPG> {
        val now = System.currentTimeMillis()
        val epg = server.data().epg.map { it.copy(start = now + it.start * 60000, end = now + it.end * 60000) }
            .filter { it.channelId in channelIds && it.end > from.time && it.start < to.time }
            .sortedBy { it.start }
        return epg.subList(minOf(fromIndex, epg.size), minOf(toIndex, epg.size))
    }
}

class UserServicesDAO(private val server: FactoryDAO) {
    fun getProfiles() = server.data().profiles

    /** One of the account's small lists (favourites, positions, bookmarks, ...) as the server keeps it. */
    @Throws(SdkException::class)
    fun getList(name: String) = server.data().lists[name].orEmpty()
}

class MultiRoomDAO(private val server: FactoryDAO) {
    @Throws(SdkException::class)
    fun getDeviceList() = server.userServicesDAO.getList("devices")
}

class MetaContentDAO(private val server: FactoryDAO) {
    fun getPurchaseAvailable(): List<PurchaseAvailable> = server.data().purchases

    @Throws(SdkException::class)
    fun getMetaContent(type: String, fromIndex: Int, toIndex: Int): List<MetaContent> {
        val content = server.data().content.filter { it.type == type }
        return content.subList(minOf(fromIndex, content.size), minOf(toIndex, content.size))
    }
}

class MetaDictionaryDAO(private val server: FactoryDAO) {
    @Throws(SdkException::class)
    fun getDictionary(type: String) = server.data().dictionaries[type].orEmpty()

    fun getYearRanges() = server.data().yearRanges

    /**
     * The distinct ids of [type] (genre, rubric, country or provider) among the content of
     * [metaContentType] that the access level allows and that matches each comma list given.
     */
    fun filter(type: String, genreIds: String?, rubricIds: String?, countryIds: String?, providerIds: String?,
               accessLevelId: Long, metaContentType: String): List<Long> {
        fun matches(ids: String?, own: List<Long>) =
            ids == null || ids.split(",").any { it.isNotBlank() && it.trim().toLong() in own }
        return server.data().content.filter {
            it.type == metaContentType && it.accessLevelId <= accessLevelId && matches(genreIds, it.genreIds) &&
                matches(rubricIds, it.rubricIds) && matches(countryIds, it.countryIds) && matches(providerIds, listOf(it.providerId))
        }.flatMap {
            when (type) {
                "genre" -> it.genreIds
                "rubric" -> it.rubricIds
                "country" -> it.countryIds
                else -> listOf(it.providerId)
            }
        }.distinct()
    }
}
