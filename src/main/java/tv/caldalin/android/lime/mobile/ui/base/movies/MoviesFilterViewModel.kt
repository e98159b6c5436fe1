/*
 * Holds the movie filter selections (genres, countries, rubrics, providers, years) and builds, for
 * each dictionary, the list of choices still available under the other selections, with the chosen
 * ones marked. The genre, country, rubric and provider loads each fill a cached map of the full
 * dictionary on first use. They then ask metaDictionaryDAO.filter for the ids that remain, keep
 * only the ids found in the map, and post the list to their LiveData from an IO coroutine. The
 * batch paths load providers first and join that job, because getProviderIds falls back to
 * providerIdList, which only the provider load rebuilds. filtersChangedLiveData is set to true
 * after selection changes so observers can refresh results.
 */
package tv.caldalin.android.lime.mobile.ui.base.movies

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import tv.caldalin.android.lime.mobile.app.BaseApp
import tv.caldalin.android.lime.mobile.content.ContentWorker
import tv.caldalin.android.lime.mobile.content.DataCache
import tv.caldalin.android.lime.mobile.content.MetaDataManager
import tv.caldalin.android.lime.mobile.content.utils.ContentWorkerMoviesUtils
import tv.caldalin.android.lime.mobile.db.domen.exstension.metaContent.metaDictionaries.MetaRubricsDictionaryDomain
import tv.caldalin.android.lime.mobile.model.GenreItem
import tv.caldalin.android.sdk.sdp.dao.MetaDictionaryDAO
import tv.caldalin.android.sdk.sdp.objects.Dictionary
import tv.caldalin.android.sdk.sdp.objects.MetaContentType
import tv.caldalin.android.sdk.sdp.objects.YearRange

class MoviesFilterViewModel : ViewModel() {

    /**
     * When a selection is null, the filter query gets null for that dimension. An empty list is
     * joined to an empty string instead. In both cases no item is marked as selected.
     */
    var selectedGenreIds: List<Long>? = null
    var selectedCountryIds: List<Long>? = null
    var selectedRubricIds: List<Long>? = null
    var selectedProviderIds: List<Long>? = null
    /**
     * Unlike the other selections, assigning years notifies observers at once through setValue,
     * which LiveData only accepts on the main thread.
     */
    var selectedYears: List<String>? = null
        set(value) {
            field = value
            filtersChangedLiveData.value = true
        }

    val context: Context = BaseApp.getInstance().applicationContext

    /**
     * Resolved once at construction; the !! throws NullPointerException if getFactoryDAO returns
     * null.
     */
    var metaDictionaryDAO: MetaDictionaryDAO = MetaDataManager.getFactoryDAO()!!.metaDictionaryDAO

    /**
     * These maps are filled only while empty and never cleared, so each full dictionary is fetched
     * once per view model and then used as an id lookup.
     */
    val dictionariesGenresMap = hashMapOf<Long, GenreItem>()
    val dictionaryCountryMap = hashMapOf<Long, Dictionary>()
    val dictionaryRubricMap = hashMapOf<Long, Dictionary>()
    val dictionaryContentProviderMap = hashMapOf<Long, Dictionary>()

    var metaContentType: String = MetaContentType.video.toString()

    /**
     * Written by _loadProviders on an IO thread and read through getProviderIds by loads on other
     * IO threads, hence volatile.
     */
    @Volatile
    var providerIdList: MutableList<Long> = mutableListOf()

    /**
     * Read once at construction, with a null level falling back to 0, and passed to every filter
     * query.
     */
    var accessLevelId: Long = DataCache.getInst().curProfile.currentAccessLevelId ?: 0L

    val genreListLiveData = MutableLiveData<List<GenreItem>>()
    val countryListLiveData = MutableLiveData<List<DictionarySelectableItem>>()
    val rubricListLiveData = MutableLiveData<List<DictionarySelectableItem>>()
    val providerListLiveData = MutableLiveData<List<DictionarySelectableItem>>()
    val yearRangeListLiveData = MutableLiveData<List<YearRange>>()

    /**
     * Only ever set to true, so it acts as a change signal rather than a state.
     */
    val filtersChangedLiveData = MutableLiveData<Boolean>()

    /**
     * Runs on the main dispatcher of viewModelScope. Genres themselves are not reloaded, because
     * the genre query ignores the genre selection. Countries and rubrics are launched without
     * joining, so the change signal can fire before their lists are posted.
     */
    fun setSelectedGenreIds(value: List<Long>?, reloadFilters: Boolean) {
        viewModelScope.launch {
            selectedGenreIds = value
            if (reloadFilters) {
                // Joined so that countries and rubrics read the providerIdList matching the new
                // genre selection.
                loadProviders().join()
                loadCountries()
                loadRubrics()
            }
            filtersChangedLiveData.value = true
        }
    }

    /**
     * Providers are not reloaded here, since their query ignores the provider selection. The other
     * loads read the new selection through getProviderIds, so nothing needs to be joined.
     */
    fun setSelectedProviderIds(value: List<Long>?, reloadFilters: Boolean) {
        viewModelScope.launch {
            selectedProviderIds = value
            if (reloadFilters) {
                loadGenres()
                loadCountries()
                loadRubrics()
            }
            filtersChangedLiveData.value = true
        }
    }

    fun setSelectedCountryIds(value: List<Long>?, reloadFilters: Boolean) {
        viewModelScope.launch {
            selectedCountryIds = value
            if (reloadFilters) {
                loadProviders().join()
                loadGenres()
                loadRubrics()
            }
            filtersChangedLiveData.value = true
        }
    }

    /**
     * Selections are cleared synchronously. Because of the selectedYears setter, the change signal
     * fires once here and again after the reloads are launched.
     */
    fun resetFilters() {
        selectedGenreIds = null
        selectedCountryIds = null
        selectedProviderIds = null
        selectedRubricIds = null
        selectedYears = null
        viewModelScope.launch {
            loadProviders().join()
            loadGenres()
            loadCountries()
            loadRubrics()
            loadYears()
            filtersChangedLiveData.value = true
        }
    }

    /**
     * Same sequence as resetFilters, but the current selections are kept.
     */
    fun loadAllData() {
        viewModelScope.launch {
            loadProviders().join()
            loadGenres()
            loadCountries()
            loadRubrics()
            loadYears()
            filtersChangedLiveData.value = true
        }
    }

    /**
     * The genre load differs from the others by adding a leading "all genres" item that stands for
     * having no selection.
     */
    suspend fun _loadGenres(): List<GenreItem> {
        if (dictionariesGenresMap.isEmpty()) {
            ContentWorker.getGenres(context).forEach { genre ->
                dictionariesGenresMap[genre.genre.id] = GenreItem(genre.genre.id, genre.genre.name, genre.genre.externalId, false)
            }
        }
        // The genre dimension passes null for its own selection so every genre matching the other
        // filters is returned. For example, rubrics [3, 7] become "3,7".
        val genreIdsList = metaDictionaryDAO.filter(
            "genre",
            null,
            selectedRubricIds?.joinToString(","),
            selectedCountryIds?.joinToString(","),
            getProviderIds().joinToString(","),
            accessLevelId,
            metaContentType)
        val uniqueGenreItems = mutableListOf<GenreItem>()
        // Ids missing from the cached map are dropped; the order follows the DAO result.
        genreIdsList.forEach { genreId ->
            if (dictionariesGenresMap.containsKey(genreId)) {
                // A new GenreItem is built for each id, so marking it selected below leaves the
                // cached map entries unchanged.
                dictionariesGenresMap[genreId]!!.let { dictionaryDomain ->
                    uniqueGenreItems.add(GenreItem(dictionaryDomain.id, dictionaryDomain.name, dictionaryDomain.externalId, dictionaryDomain.isSelected))
                }
            }
        }
        // Tracks whether any selected genre is actually present in the filtered list, not merely
        // whether a selection exists.
        var isAnySelected = false
        val selectedIds = selectedGenreIds
        if (!selectedIds.isNullOrEmpty()) {
            uniqueGenreItems.forEach { genreChild ->
                for (genreId in selectedIds) {
                    if (genreId == genreChild.id) {
                        genreChild.isSelected = true
                        isAnySelected = true
                        break
                    }
                }
            }
        }
        // With a selection of [5] and genre 5 absent from the filtered list, isAnySelected stays
        // false, so "all genres" is shown selected.
        val allGenresItem = ContentWorkerMoviesUtils.getAllGenresItem(context)
        allGenresItem.isSelected = !isAnySelected
        uniqueGenreItems.add(0, allGenresItem)
        return uniqueGenreItems
    }

    /**
     * Runs on IO, so the result is delivered with postValue rather than setValue.
     */
    fun loadGenres() = viewModelScope.launch(Dispatchers.IO) {
        genreListLiveData.postValue(_loadGenres())
    }

    /**
     * Mirrors _loadGenres for countries, but without an "all" item.
     */
    suspend fun _loadCountries(): List<DictionarySelectableItem> {
        if (dictionaryCountryMap.isEmpty()) {
            ContentWorker.getMetaCountries(context).forEach { metaCountries ->
                dictionaryCountryMap[metaCountries.metaCountries.id] = metaCountries.metaCountries
            }
        }
        // Passes null for the country selection so every country matching the other filters is
        // listed.
        val countryIdsList = metaDictionaryDAO.filter("country",
            selectedGenreIds?.joinToString(","),
            selectedRubricIds?.joinToString(","),
            null,
            getProviderIds().joinToString(","),
            accessLevelId,
            metaContentType)
        val uniqueCountryItems = mutableListOf<DictionarySelectableItem>()
        countryIdsList.forEach { countryId ->
            if (dictionaryCountryMap.containsKey(countryId)) {
                dictionaryCountryMap[countryId]!!.let { dictionaryDomain ->
                    uniqueCountryItems.add(DictionarySelectableItem(dictionaryDomain))
                }
            }
        }
        val selectedIds = selectedCountryIds
        if (!selectedIds.isNullOrEmpty()) {
            uniqueCountryItems.forEach { countryChild ->
                for (countryId in selectedIds) {
                    if (countryId == countryChild.dictionary.id) {
                        countryChild.isSelected = true
                        break
                    }
                }
            }
        }
        return uniqueCountryItems
    }

    fun loadCountries() = viewModelScope.launch(Dispatchers.IO) {
        countryListLiveData.postValue(_loadCountries())
    }

    suspend fun _loadRubrics(): List<DictionarySelectableItem> {
        if (dictionaryRubricMap.isEmpty()) {
            // A null result leaves the map empty, so the rubric dictionary is requested again on
            // the next load.
            MetaRubricsDictionaryDomain.loadByRubricsDictionary(context.contentResolver)?.forEach { rubricChild ->
                dictionaryRubricMap[rubricChild.metaDictionary.id] = rubricChild.metaDictionary
            }
        }
        // Passes null for the rubric selection so every rubric matching the other filters is
        // listed.
        val rubricIdsList = metaDictionaryDAO.filter("rubric",
            selectedGenreIds?.joinToString(","),
            null,
            selectedCountryIds?.joinToString(","),
            getProviderIds().joinToString(","),
            accessLevelId,
            metaContentType)
        val uniqueRubricItems = mutableListOf<DictionarySelectableItem>()
        rubricIdsList.forEach { rubricId ->
            if (dictionaryRubricMap.containsKey(rubricId)) {
                dictionaryRubricMap[rubricId]!!.let { dictionaryDomain ->
                    uniqueRubricItems.add(DictionarySelectableItem(dictionaryDomain))
                }
            }
        }
        val selectedIds = selectedRubricIds
        if (!selectedIds.isNullOrEmpty()) {
            uniqueRubricItems.forEach { rubricChild ->
                for (rubricId in selectedIds) {
                    if (rubricId == rubricChild.dictionary.id) {
                        rubricChild.isSelected = true
                        break
                    }
                }
            }
        }
        return uniqueRubricItems
    }

    fun loadRubrics() = viewModelScope.launch(Dispatchers.IO) {
        rubricListLiveData.postValue(_loadRubrics())
    }

    /**
     * Besides building the provider list, this rebuilds providerIdList, which other loads use when
     * no provider is selected.
     */
    suspend fun _loadProviders(): List<DictionarySelectableItem> {
        if (dictionaryContentProviderMap.isEmpty()) {
            ContentWorker.loadContentProvidersFromUC(context).forEach { contentProvider ->
                dictionaryContentProviderMap[contentProvider.id] = contentProvider
            }
        }
        // Passes null for the provider ids because this query lists the providers themselves.
        val contentProviderIdsList = metaDictionaryDAO.filter(
            "provider",
            selectedGenreIds?.joinToString(","),
            selectedRubricIds?.joinToString(","),
            selectedCountryIds?.joinToString(","),
            null,
            accessLevelId,
            metaContentType)
        val uniqueContentProviderItems = mutableListOf<DictionarySelectableItem>()
        // providerIdList is rebuilt on every load and then replaced whole, so a load on another
        // thread reads the old list or the new one. It holds only providers that are available
        // under the current genre, rubric and country selection and known in the dictionary.
        val newProviderIdList = mutableListOf<Long>()
        contentProviderIdsList.forEach { contentProviderId ->
            if (dictionaryContentProviderMap.containsKey(contentProviderId)) {
                dictionaryContentProviderMap[contentProviderId]!!.let { dictionaryDomain ->
                    uniqueContentProviderItems.add(DictionarySelectableItem(dictionaryDomain))
                    newProviderIdList.add(contentProviderId)
                }
            }
        }
        providerIdList = newProviderIdList
        val selectedIds = selectedProviderIds
        // Selection marking happens after providerIdList is replaced. The replacement list
        // therefore covers all available providers, whether or not they are selected.
        if (!selectedIds.isNullOrEmpty()) {
            uniqueContentProviderItems.forEach { contentProviderChild ->
                for (contentProviderId in selectedIds) {
                    if (contentProviderId == contentProviderChild.dictionary.id) {
                        contentProviderChild.isSelected = true
                        break
                    }
                }
            }
        }
        return uniqueContentProviderItems
    }

    fun loadProviders() = viewModelScope.launch(Dispatchers.IO) {
        providerListLiveData.postValue(_loadProviders())
    }

    /**
     * Years are neither cached nor narrowed by the other selections; the full range list is
     * fetched on every call.
     */
    suspend fun _loadYears(): List<YearRange> {
        return ContentWorker.loadYearRangeList(context)
    }

    fun loadYears() = viewModelScope.launch(Dispatchers.IO) {
        yearRangeListLiveData.postValue(_loadYears())
    }

    // Selected providers take precedence over the full list of available providers
    fun getProviderIds(): List<Long> {
        // For example, if the selection is [2] and the available ids are [1, 2, 4], then [2] is
        // returned. If the selection is null or empty, [1, 2, 4] is returned.
        return if (!selectedProviderIds.isNullOrEmpty()) selectedProviderIds!! else providerIdList
    }

}
