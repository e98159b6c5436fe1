/*
 * Maps the SDK's Channel objects to rows of the channels table and back through a ContentResolver.
 * save replaces every row, and load returns them ordered by id.
 */
package tv.caldalin.android.lime.mobile.db.domen

import android.content.ContentResolver
import android.content.ContentValues
import tv.caldalin.android.lime.mobile.db.provider.BaseDbProvider
import tv.caldalin.android.sdk.sdp.objects.Channel

class ChannelDomain(@JvmField val channel: Channel) {
    companion object {
        /** Replaces the stored channels. */
        fun save(channels: List<Channel>, resolver: ContentResolver) {
            // Without this delete, rows whose ids are already stored would fail the primary key
            // and keep their old values.
            resolver.delete(BaseDbProvider.uri("channels"), null, null)
            resolver.bulkInsert(BaseDbProvider.uri("channels"), channels.map {
                ContentValues().apply {
                    put("id", it.id)
                    put("logo", it.logo)
                    put("access_level_id", it.accessLevelId)
                }
            }.toTypedArray())
        }

        fun load(resolver: ContentResolver): List<ChannelDomain> {
            val channels = mutableListOf<ChannelDomain>()
            resolver.query(BaseDbProvider.uri("channels"), arrayOf("id", "logo", "access_level_id"), null, null, "id")?.use {
                // Columns are read by their position in the projection above: 0 is id, 1 is logo,
                // 2 is access_level_id.
                while (it.moveToNext()) channels.add(ChannelDomain(Channel(it.getLong(0), it.getString(1), it.getLong(2))))
            }
            return channels
        }
    }
}
