/*
 * Keeps the running Application reachable from static code and gives it one ConnectNetworkManager.
 * getInstance works only after onCreate has stored the instance; before that, reading the lateinit
 * field throws.
 */
package tv.caldalin.android.lime.mobile.app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class BaseApp : Application() {

    private val connectNetworkManager = ConnectNetworkManager()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getConnectNetworkManager() = connectNetworkManager

    companion object {
        private lateinit var instance: BaseApp

        @JvmStatic
        fun getInstance() = instance

        /** The manifest's versionCode. */
        @Suppress("DEPRECATION")
        fun getVersion(context: Context): Int = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}

class ConnectNetworkManager {
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null capabilities, as with no active network, compare unequal to true, so the answer is
        // then false.
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}
