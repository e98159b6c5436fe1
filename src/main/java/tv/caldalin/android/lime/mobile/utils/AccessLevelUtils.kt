package tv.caldalin.android.lime.mobile.utils

import android.content.Context

object AccessLevelUtils {
    /** Saves the channels' sort order, by number, unless the user chose one. */
    @JvmStatic fun setupSortOrder(context: Context) {
        PreferenceUtils.putString("key_channels_sort_order", PreferenceUtils.getString("key_channels_sort_order", "number"))
    }
}
