package tv.caldalin.android.lime.mobile.utils

import java.util.Date

/** The server's time, from the device clock and the difference that the server gave. */
class DateInApp private constructor() {
    /** Server time less device time, ms. */
    var serverTimeDelta = 0L

    fun getNewDateLong() = System.currentTimeMillis() + serverTimeDelta

    /** The EPG window: a day back and a day ahead. */
    fun getActualMinimumDate() = Date(getNewDateLong() - DAY)
    fun getActualMaximumDate() = Date(getNewDateLong() + DAY)

    companion object {
        private const val DAY = 24 * 60 * 60 * 1000L
        private val inst = DateInApp()

        @JvmStatic fun getInst() = inst
    }
}
