/*
 * Runs SplashLoaderCU on a worker thread and shows its progress messages through a main-looper
 * handler. The loader's EResp code, or -1 when it throws SdkException, is posted back to the main
 * thread and mapped to a result text. That code then decides between opening the movie filters,
 * loading again, and stopping with the progress bar hidden.
 */
package tv.caldalin.android.lime.mobile.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.concurrent.thread
import tv.caldalin.android.lime.mobile.R
import tv.caldalin.android.lime.mobile.loaders.SplashLoaderCU
import tv.caldalin.android.lime.mobile.ui.base.movies.MoviesFilterActivity
import tv.caldalin.android.sdk.SdkException

/** Runs the start-up load, shows its messages and its result, and then opens the movie filters. */
class SplashActivity : Activity() {

    private lateinit var progress: ProgressBar
    private lateinit var text: TextView

    /**
     * Bound to the main looper, so the loader's background messages update the views on the UI
     * thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            progress.progress = msg.arg1
            text.text = msg.obj as String
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        progress = findViewById(R.id.progress)!!
        text = findViewById(R.id.text)!!
        load()
    }

    private fun load() {
        val loader = SplashLoaderCU(this, handler, FirebaseAnalytics.getInstance(this))
        thread {
            val code = try {
                loader.load(false).resp
            } catch (e: SdkException) {
                -1
            }
            // Views may only be touched on the main thread, so the result goes through the
            // handler.
            handler.post { showResult(code) }
        }
    }

    private fun showResult(code: Int) {
        val result = when (code) {
            0 -> R.string.splash_result_loaded
            6 -> R.string.splash_result_closed
            22 -> R.string.splash_result_trial_closed
            23 -> R.string.splash_result_deleted
            15 -> R.string.splash_result_pin
            14 -> R.string.splash_result_desync
            20 -> R.string.splash_result_no_wifi
            else -> R.string.splash_result_error
        }
        // The code and its mapped text both go into the splash_result format.
        text.text = getString(R.string.splash_result, code, getString(result))
        when (code) {
            0 -> {
                startActivity(Intent(this, MoviesFilterActivity::class.java))
                finish()
            }
            // Code 20 starts the whole load again on a new thread.
            20 -> load()
            else -> progress.visibility = View.GONE
        }
    }
}
