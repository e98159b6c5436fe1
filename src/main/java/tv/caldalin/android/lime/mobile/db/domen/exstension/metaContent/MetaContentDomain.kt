/*
 * Stores movie and series items in the meta_content table and deletes them by type. save only
 * appends, and removeMetaContentList deletes every row of one type, such as all series.
 */
package tv.caldalin.android.lime.mobile.db.domen.exstension.metaContent

import android.content.Context
import android.content.ContentValues
import tv.caldalin.android.lime.mobile.db.provider.BaseDbProvider
import tv.caldalin.android.sdk.sdp.objects.MetaContent

object MetaContentDomain {
    fun save(context: Context, content: List<MetaContent>) {
        context.contentResolver.bulkInsert(BaseDbProvider.uri("meta_content"), content.map {
            ContentValues().apply {
                put("id", it.id)
                put("type", it.type)
            }
        }.toTypedArray())
    }

    @JvmStatic
    fun removeMetaContentList(context: Context, type: String) {
        context.contentResolver.delete(BaseDbProvider.uri("meta_content"), "type = ?", arrayOf(type))
    }
}
