package tv.caldalin.android.lime.mobile.services

import android.app.Service
import android.content.Intent
import tv.caldalin.android.lime.mobile.app.BaseApp

/** Reminds of programmes: of the one with the id (-1 for all reminders) the given minutes before. */
class NotificationService : Service() {
    override fun onBind(intent: Intent?) = null

    companion object {
        fun start(id: Long, minutes: Int) {
            BaseApp.getInstance().startService(Intent(BaseApp.getInstance(), NotificationService::class.java)
                .putExtra("id", id).putExtra("minutes", minutes))
        }
    }
}
