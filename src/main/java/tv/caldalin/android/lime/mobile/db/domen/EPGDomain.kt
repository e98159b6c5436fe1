/*
 * Writes EPG programmes to the epg table in one bulk insert, taking each row's logo from a
 * parallel list.
 */
package tv.caldalin.android.lime.mobile.db.domen

import android.content.ContentResolver
import android.content.ContentValues
import tv.caldalin.android.lime.mobile.db.provider.BaseDbProvider
import tv.caldalin.android.sdk.sdp.objects.EPG

class EPGDomain(val epg: EPG) {
    companion object {
        /** Stores the programmes, each with the logo at the same index of logoUrls. */
        @JvmStatic
        fun save(domains: List<EPGDomain>, logoUrls: List<String?>, resolver: ContentResolver) {
            // Nothing is deleted first, so these rows add to what is stored; logoUrls must be at
            // least as long as domains, or indexing it throws.
            resolver.bulkInsert(BaseDbProvider.uri("epg"), domains.mapIndexed { i, domain ->
                ContentValues().apply {
                    put("channel_id", domain.epg.channelId)
                    put("start_time", domain.epg.start)
                    put("end_time", domain.epg.end)
                    put("logo", logoUrls[i])
                }
            }.toTypedArray())
        }
    }
}
