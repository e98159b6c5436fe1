/*
 * Reads and writes settings through the default SharedPreferences of the running BaseApp, so these
 * calls work only after BaseApp.onCreate. Writes use apply, which saves asynchronously.
 */
package tv.caldalin.android.lime.mobile.utils

import android.content.Context
import android.preference.PreferenceManager
import tv.caldalin.android.lime.mobile.app.BaseApp

/** The app's settings, in the default SharedPreferences. */
@Suppress("DEPRECATION")
object PreferenceUtils {
    /**
     * The context parameter lets setDefaultAspectRatioIfNotSet pass its caller's context; the
     * other methods use the application.
     */
    private fun prefs(context: Context = BaseApp.getInstance()) = PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic fun getBoolean(key: String, defValue: Boolean) = prefs().getBoolean(key, defValue)
    @JvmStatic fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()
    @JvmStatic fun getLong(key: String, defValue: Long) = prefs().getLong(key, defValue)
    @JvmStatic fun putLong(key: String, value: Long) = prefs().edit().putLong(key, value).apply()
    @JvmStatic fun getInt(key: String, defValue: Int) = prefs().getInt(key, defValue)
    @JvmStatic fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()
    @JvmStatic fun getString(key: String, defValue: String?) = prefs().getString(key, defValue)
    @JvmStatic fun putString(key: String, value: String?) = prefs().edit().putString(key, value).apply()

    /** The setting that the server gives this device; null until it gives one. */
    @JvmStatic fun setDeviceSetting(setting: String?) = putString("key_device_setting", setting)

    /**
     * A null number removes the key, as putString does with null.
     */
    @JvmStatic fun putKeyServiceAccountNumber(number: String?) = putString("key_service_account_number", number)

    @JvmStatic fun setDefaultAspectRatioIfNotSet(context: Context) {
        // contains lets a saved value win, so 16:9 is written only when no aspect ratio is stored
        // yet.
        if (!prefs(context).contains("key_aspect_ratio")) prefs(context).edit().putString("key_aspect_ratio", "16:9").apply()
    }
}
