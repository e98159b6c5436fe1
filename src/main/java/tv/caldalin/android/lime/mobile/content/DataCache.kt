package tv.caldalin.android.lime.mobile.content

import tv.caldalin.android.sdk.SdkException
import tv.caldalin.android.sdk.sdp.objects.Profile

class DataCache private constructor() {
    var accountProfiles: List<Profile> = emptyList()
    lateinit var curProfile: Profile
        private set

    /** The account's small lists that nothing reads back from the database, by name. */
    val lists = HashMap<String, List<Any>>()

    /** Loads one of the account's small lists and keeps it; false when the server call fails. */
    fun load(name: String) = try {
        lists[name] = MetaDataManager.getFactoryDAO()!!.userServicesDAO.getList(name)
        true
    } catch (e: SdkException) {
        false
    }

    /** The profile with the id, or else the first one. */
    fun initCurProfile(id: Long) {
        curProfile = accountProfiles.firstOrNull { it.id == id } ?: accountProfiles.first()
    }

    companion object {
        private val inst = DataCache()

        @JvmStatic fun getInst() = inst
    }
}
