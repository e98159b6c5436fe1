/*
 * Keeps every kind of dictionary, such as genres, countries and rubrics, in one dictionaries
 * table, told apart by its type column. save and load each work on one type at a time. The small
 * wrapper classes at the end only give a loaded Dictionary a more specific type.
 */
package tv.caldalin.android.lime.mobile.db.domen.exstension.metaContent.metaDictionaries

import android.content.ContentResolver
import android.content.ContentValues
import tv.caldalin.android.lime.mobile.db.provider.BaseDbProvider
import tv.caldalin.android.sdk.sdp.objects.Dictionary

class MetaRubricsDictionaryDomain(val metaDictionary: Dictionary) {
    companion object {
        fun loadByRubricsDictionary(resolver: ContentResolver) = load(resolver, "rubric").map { MetaRubricsDictionaryDomain(it) }

        /** The stored dictionary of the type. */
        fun load(resolver: ContentResolver, type: String): List<Dictionary> {
            val dictionary = mutableListOf<Dictionary>()
            // No sort order is passed, so rows come back in whatever order the database gives.
            resolver.query(BaseDbProvider.uri("dictionaries"), arrayOf("id", "name", "external_id"), "type = ?", arrayOf(type), null)?.use {
                while (it.moveToNext()) dictionary.add(Dictionary(it.getLong(0), it.getString(1), it.getString(2)))
            }
            return dictionary
        }

        /** Replaces the stored dictionary of the type. */
        fun save(resolver: ContentResolver, type: String, dictionary: List<Dictionary>) {
            // Only the given type's rows are removed, so saving genres leaves countries in place.
            resolver.delete(BaseDbProvider.uri("dictionaries"), "type = ?", arrayOf(type))
            resolver.bulkInsert(BaseDbProvider.uri("dictionaries"), dictionary.map {
                ContentValues().apply {
                    put("type", type)
                    put("id", it.id)
                    put("name", it.name)
                    put("external_id", it.externalId)
                }
            }.toTypedArray())
        }
    }
}

class MetaGenresDictionaryDomain(val genre: Dictionary)

class MetaCountriesDictionaryDomain(val metaCountries: Dictionary)
