package tv.caldalin.android.lime.mobile.app

class Constants {
    companion object {
        /** How long a clock desync warning waits before it is shown again, ms. */
        val CHECK_TIME = 24 * 60 * 60 * 1000L

        /** How far the device clock may run ahead of the server before a warning, s. */
        val MAX_SECONDS_DESYNC = 5 * 60L
    }
}
