package tv.caldalin.android.lime.mobile

import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.caldalin.android.lime.mobile.ui.base.movies.MoviesFilterActivity

@RunWith(RobolectricTestRunner::class)
class MoviesFilterTest {

    private lateinit var lists: List<ListView>

    /** What each list shows, a ticked item with a star. */
    private fun shown() = lists.map { list -> (0 until list.count).map { (if (list.isItemChecked(it)) "*" else "") + list.adapter.getItem(it) } }

    /** Ticks an item of a list, then waits until the lists that it reloads are shown anew. */
    private fun tick(list: Int, position: Int, vararg reloaded: Int) {
        val adapters = reloaded.map { lists[it].adapter }
        lists[list].performItemClick(null, position, 0)
        until { reloaded.indices.all { lists[reloaded[it]].adapter !== adapters[it] } }
    }

    @Test
    fun listsNarrowByTheOtherSelectionsAndReset() {
        serve(data())
        assertEquals(0, load())
        val screen = Robolectric.buildActivity(MoviesFilterActivity::class.java).setup().get()
        lists = listOf(R.id.genres, R.id.countries, R.id.rubrics, R.id.providers, R.id.years).map { screen.findViewById<ListView>(it)!! }
        until { lists.all { it.adapter != null } }
        val all = listOf(listOf("*All genres", "Drama", "Comedy"), listOf("France", "Italy"), listOf("New", "Classics"),
            listOf("Megogo", "Lime"), listOf("2000-2009", "2010-2019"))
        assertEquals(all, shown())

        tick(0, 1, 1, 2, 3)
        assertEquals(listOf(listOf("France"), listOf("New"), listOf("Megogo")), shown().subList(1, 4))

        tick(1, 0, 0, 2, 3)
        assertEquals(listOf("All genres", "*Drama"), shown()[0])

        tick(3, 0, 0, 1, 2)
        screen.findViewById<android.widget.Button>(R.id.reset)!!.performClick()
        until { shown() == all }

        tick(3, 1, 0, 1, 2)
        assertEquals(listOf(listOf("*All genres", "Comedy"), listOf("Italy"), listOf("Classics")), shown().subList(0, 3))
    }
}
