/*
 * Loads catalogue data from the server through the SDK's DAO factory: dictionaries by type, pages
 * of series and movies, purchase availability, providers and year ranges. The dictionary and
 * content loaders store their results through the domain classes and turn an SdkException into
 * false, so callers get a success flag instead of an exception. The account's small lists go to
 * DataCache by name instead. getGenres and getMetaCountries read the stored rows of one dictionary
 * type back and wrap each in a typed object.
 */
package tv.caldalin.android.lime.mobile.content

import android.content.Context
import tv.caldalin.android.lime.mobile.db.domen.exstension.metaContent.MetaContentDomain
import tv.caldalin.android.lime.mobile.db.domen.exstension.metaContent.metaDictionaries.MetaCountriesDictionaryDomain
import tv.caldalin.android.lime.mobile.db.domen.exstension.metaContent.metaDictionaries.MetaGenresDictionaryDomain
import tv.caldalin.android.lime.mobile.db.domen.exstension.metaContent.metaDictionaries.MetaRubricsDictionaryDomain
import tv.caldalin.android.sdk.SdkException
import tv.caldalin.android.sdk.sdp.objects.Dictionary
import tv.caldalin.android.sdk.sdp.objects.MetaContentType
import tv.caldalin.android.sdk.sdp.objects.PurchaseAvailable
import tv.caldalin.android.sdk.sdp.objects.YearRange

object ContentWorker {
    /**
     * Looks the factory up on each call, so a changed backend URL gets a fresh SDK instance.
     */
    private fun factory() = MetaDataManager.getFactoryDAO()!!

    @JvmStatic fun loadDrmList() = DataCache.getInst().load("drm")
    @JvmStatic fun loadUserServices() = DataCache.getInst().load("userServices")
    @JvmStatic fun loadAccessLevelDictionary(context: Context) = DataCache.getInst().load("accessLevels")

    /**
     * Returned directly and not stored, unlike the dictionaries below; an SdkException here
     * reaches the caller.
     */
    @JvmStatic fun loadContentProvidersFromUC(context: Context): List<Dictionary> = factory().metaDictionaryDAO.getDictionary("provider")

    @JvmStatic fun loadPurchasedAvailable(): List<PurchaseAvailable> = factory().metaContentDAO.getPurchaseAvailable()

    @JvmStatic fun loadContentGenresDictionaryFromUC(context: Context) = loadDictionary(context, "genre")
    @JvmStatic fun loadContentCategoriesDictionaryFromUC(context: Context) = loadDictionary(context, "category")
    @JvmStatic fun loadContentRubricsDictionaryFromUC(context: Context) = loadDictionary(context, "rubric")
    @JvmStatic fun loadMovieAwardsDictionaryFromUC(context: Context) = loadDictionary(context, "award")
    @JvmStatic fun loadContenAwardsNominationsTypesDictionaryFromUC(context: Context) = loadDictionary(context, "award_nomination")
    @JvmStatic fun loadContentCountriesDictionaryFromUC(context: Context) = loadDictionary(context, "country")
    @JvmStatic fun loadContentProfessionsTypesDictionaryFromUC(context: Context) = loadDictionary(context, "profession")

    /** Stores the server's dictionary of the type; false when the server call fails. */
    private fun loadDictionary(context: Context, type: String) = try {
        // Every dictionary type goes through MetaRubricsDictionaryDomain, whose save first deletes
        // the stored rows of that type, so each load replaces only its own type.
        MetaRubricsDictionaryDomain.save(context.contentResolver, type, factory().metaDictionaryDAO.getDictionary(type))
        true
    } catch (e: SdkException) {
        false
    }

    @JvmStatic fun loadSerialsFromUC(context: Context, index: Int, size: Int, isFirst: Boolean) =
        loadMetaContent(context, MetaContentType.series.toString(), index, size)

    @JvmStatic fun loadMoviesFromUC(context: Context, index: Int, size: Int, isFirst: Boolean) =
        loadMetaContent(context, MetaContentType.video.toString(), index, size)

    /** Stores a page of the server's content of the type; false when the server call fails. */
    private fun loadMetaContent(context: Context, type: String, index: Int, size: Int) = try {
        // The SDK call takes a start and an end index, so index 200 with size 100 asks for 200 to
        // 300. Rows are appended, and existing rows of the type stay unless
        // MetaContentDomain.removeMetaContentList deletes them.
        MetaContentDomain.save(context, factory().metaContentDAO.getMetaContent(type, index, index + size))
        true
    } catch (e: SdkException) {
        false
    }

    fun getGenres(context: Context) = MetaRubricsDictionaryDomain.load(context.contentResolver, "genre").map { MetaGenresDictionaryDomain(it) }

    fun getMetaCountries(context: Context) = MetaRubricsDictionaryDomain.load(context.contentResolver, "country").map { MetaCountriesDictionaryDomain(it) }

    fun loadYearRangeList(context: Context): List<YearRange> = factory().metaDictionaryDAO.getYearRanges()
}
