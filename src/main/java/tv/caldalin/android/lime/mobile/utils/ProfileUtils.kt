package tv.caldalin.android.lime.mobile.utils

import android.content.ContentValues
import android.content.Context
import tv.caldalin.android.lime.mobile.db.provider.BaseDbProvider
import tv.caldalin.android.sdk.sdp.objects.Profile

object ProfileUtils {
    @JvmStatic fun sortProfiles(profiles: List<Profile>) = profiles.sortedBy { it.id }

    /** Keeps the current profile for the next start. */
    @JvmStatic fun updateProfileParams(profile: Profile) = PreferenceUtils.putLong("cur_p", profile.id)

    /** Locks the stored channels whose access level is above the profile's. */
    @JvmStatic fun updateLockedChannelByProfile(context: Context, profile: Profile) {
        val level = arrayOf((profile.currentAccessLevelId ?: 0L).toString())
        for ((locked, selection) in listOf(1 to "access_level_id > ?", 0 to "access_level_id <= ?")) {
            context.contentResolver.update(BaseDbProvider.uri("channels"), ContentValues().apply { put("locked", locked) }, selection, level)
        }
    }
}
