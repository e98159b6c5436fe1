/*
 * Shows five multiple-choice lists fed by MoviesFilterViewModel's LiveData and writes the ticked
 * ids or names back to it. loadAllData runs only after every list is bound. The activity is its
 * own ViewModelStoreOwner.
 */
package tv.caldalin.android.lime.mobile.ui.base.movies

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import tv.caldalin.android.lime.mobile.R

/** The movie filters: genres, countries, rubrics, providers and years to tick, and a reset. */
class MoviesFilterActivity : Activity(), ViewModelStoreOwner {

    /**
     * Owned here rather than by a component activity, so onDestroy must clear it for the view
     * model to be cleared.
     */
    override val viewModelStore = ViewModelStore()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movies_filter)
        val viewModel = ViewModelProvider(this)[MoviesFilterViewModel::class.java]
        // Clicking All genres (id -1) clears the genre filter. Otherwise the ticked ids without -1
        // are sent, and an empty list becomes null; for example, ticking 5 and 8 sends [5, 8].
        bind(R.id.genres, viewModel.genreListLiveData, { it.name }, { it.isSelected }) { ticked, clicked ->
            viewModel.setSelectedGenreIds(if (clicked.id == -1L) null else ticked.map { it.id }.filter { it != -1L }.ifEmpty { null }, true)
        }
        bind(R.id.countries, viewModel.countryListLiveData, { it.dictionary.name }, { it.isSelected }) { ticked, _ ->
            viewModel.setSelectedCountryIds(ticked.map { it.dictionary.id }.ifEmpty { null }, true)
        }
        bind(R.id.rubrics, viewModel.rubricListLiveData, { it.dictionary.name }, { it.isSelected }) { ticked, _ ->
            viewModel.selectedRubricIds = ticked.map { it.dictionary.id }.ifEmpty { null }
        }
        bind(R.id.providers, viewModel.providerListLiveData, { it.dictionary.name }, { it.isSelected }) { ticked, _ ->
            viewModel.setSelectedProviderIds(ticked.map { it.dictionary.id }.ifEmpty { null }, true)
        }
        // Year ranges are always shown unticked, so each new list clears the ticks.
        bind(R.id.years, viewModel.yearRangeListLiveData, { it.name }, { false }) { ticked, _ ->
            viewModel.selectedYears = ticked.map { it.name }.ifEmpty { null }
        }
        findViewById<Button>(R.id.reset)!!.setOnClickListener { viewModel.resetFilters() }
        viewModel.loadAllData()
    }

    /** Shows each list that the LiveData gives as ticks; a tick hands the ticked items and the clicked one on. */
    private fun <T> bind(listId: Int, data: LiveData<List<T>>, name: (T) -> String?, isSelected: (T) -> Boolean,
                         onTick: (List<T>, T) -> Unit) {
        val list = findViewById<ListView>(listId)!!
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        // Each new list rebuilds the adapter and the ticks and replaces the click listener, so the
        // listener reads the latest items.
        data.observeForever { items ->
            list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, items.map(name))
            items.forEachIndexed { i, item -> list.setItemChecked(i, isSelected(item)) }
            list.setOnItemClickListener { _, _, position, _ ->
                onTick(items.filterIndexed { i, _ -> list.isItemChecked(i) }, items[position])
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModelStore.clear()
    }
}
