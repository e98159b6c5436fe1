package tv.caldalin.android.lime.mobile.loaders.async

import android.content.Context
import tv.caldalin.android.lime.mobile.content.DataCache

class RecommendationsLoader(val context: Context, val isMovies: Boolean, val isSerials: Boolean) {
    /** Loads the account's recommendations. */
    fun loadInBackgroundCustom() = DataCache.getInst().load("recommendations")
}
