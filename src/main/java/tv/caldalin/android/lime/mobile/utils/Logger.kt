/*
 * Thin wrappers over Android Log; e always uses the tag Lime.
 */
package tv.caldalin.android.lime.mobile.utils

import android.util.Log

object Logger {
    private const val TAG = "Lime"

    @JvmStatic fun i(tag: String, msg: String) = Log.i(tag, msg)
    @JvmStatic fun e(msg: String) = Log.e(TAG, msg)
}
