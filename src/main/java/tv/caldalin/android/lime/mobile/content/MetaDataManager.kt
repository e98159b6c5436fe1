package tv.caldalin.android.lime.mobile.content

import java.util.UUID
import tv.caldalin.android.lime.mobile.utils.DateInApp
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils
import tv.caldalin.android.sdk.SdkException
import tv.caldalin.android.sdk.sdp.dao.FactoryDAO
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount

class MetaDataManager private constructor() {

    /** Takes the server's time from the service account. */
    fun initServerDateTime() {
        getServiceAccount()?.let { DateInApp.getInst().serverTimeDelta = it.unixtime - System.currentTimeMillis() }
    }

    fun getServerUrl() = getBackendURL()

    /** This device's id, made on first use. */
    fun getUID(): String = PreferenceUtils.getString("key_uid", null)
        ?: UUID.randomUUID().toString().also { PreferenceUtils.putString("key_uid", it) }

    companion object {
        private val inst = MetaDataManager()
        private var factoryDAO: FactoryDAO? = null

        /** Set once the user has entered the current profile's PIN. */
        var isPassEntered = false

        fun getInst() = inst

        /** The server that the app talks to: the key_backend_url setting. */
        fun getBackendURL(): String = PreferenceUtils.getString("key_backend_url", "stubs/server.json")!!

        /** The SDK for the current backend URL. */
        fun getFactoryDAO(): FactoryDAO? {
            if (factoryDAO?.url != getBackendURL()) factoryDAO = FactoryDAO(getBackendURL())
            return factoryDAO
        }

        fun getServiceAccount(): ServiceAccount? = try {
            getFactoryDAO()!!.authorizationDAO.getServiceAccount()
        } catch (e: SdkException) {
            null
        }
    }
}
