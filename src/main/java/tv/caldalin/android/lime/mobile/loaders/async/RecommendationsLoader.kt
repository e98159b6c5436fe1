/*
 * Fetches recommendations into DataCache under "recommendations"; returns false when the server
 * call fails.
 */
package tv.caldalin.android.lime.mobile.loaders.async

import android.content.Context
import tv.caldalin.android.lime.mobile.content.DataCache

class RecommendationsLoader(context: Context, isMovies: Boolean, isSerials: Boolean) {
    /** Loads the account's recommendations. */
    fun loadInBackgroundCustom() = DataCache.getInst().load("recommendations")
}
