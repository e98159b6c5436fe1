package tv.caldalin.android.lime.mobile.content

import android.content.Context

object ContentWorkerMain {
    /** Whether a full load has stored the channels. */
    @JvmStatic fun isDataLoaded(context: Context) = ChannelWorker.getChannels(context).isNotEmpty()
}
