package tv.caldalin.android.lime.mobile.content.utils

import android.content.Context
import tv.caldalin.android.lime.mobile.R
import tv.caldalin.android.lime.mobile.model.GenreItem

object ContentWorkerMoviesUtils {
    /** The "All genres" item that heads the genre filter. */
    fun getAllGenresItem(context: Context) = GenreItem(-1L, context.getString(R.string.all_genres), null, false)
}
