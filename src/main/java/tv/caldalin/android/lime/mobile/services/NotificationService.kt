package tv.caldalin.android.lime.mobile.services

import android.app.Service
import android.content.Intent
import tv.caldalin.android.lime.mobile.app.BaseApp

/** The programme reminders: start(id, minutes) starts it for the programme with the id (-1 for all), so many minutes ahead. */
class NotificationService : Service() {
    override fun onBind(intent: Intent?) = null

    companion object {
        fun start(id: Long, minutes: Int) {
            BaseApp.getInstance().startService(Intent(BaseApp.getInstance(), NotificationService::class.java)
                .putExtra("id", id).putExtra("minutes", minutes))
        }
    }
}
