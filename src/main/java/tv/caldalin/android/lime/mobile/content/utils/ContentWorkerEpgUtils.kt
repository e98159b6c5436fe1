package tv.caldalin.android.lime.mobile.content.utils

import android.content.Context
import tv.caldalin.android.lime.mobile.utils.DateInApp
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils

object ContentWorkerEpgUtils {
    /** Sets the EPG's next update to the end of the window that was just loaded. */
    @JvmStatic fun startUpdateEpgInTimeService(context: Context) =
        PreferenceUtils.putLong("key_epg_update_time", DateInApp.getInst().getActualMaximumDate().time)
}
