/*
 * Fetches channels and subject lists from the server through the SDK's DAO factory and reads the
 * stored channels back through the ContentResolver. loadChannels hands the whole server list to
 * ChannelDomain.save, which replaces the table, and getChannelsInMap indexes the stored rows by
 * channel id.
 */
package tv.caldalin.android.lime.mobile.content

import android.content.Context
import androidx.collection.LongSparseArray
import tv.caldalin.android.lime.mobile.db.domen.ChannelDomain
import tv.caldalin.android.sdk.SdkException

object ChannelWorker {
    @JvmStatic fun loadChannelSubjects(context: Context) = DataCache.getInst().load("channelSubjects")

    /** Stores the server's channels; false when the server call fails. */
    @JvmStatic fun loadChannels(context: Context) = try {
        ChannelDomain.save(MetaDataManager.getFactoryDAO()!!.channelDAO.getChannels(), context.contentResolver)
        true
    } catch (e: SdkException) {
        false
    }

    @JvmStatic fun getChannels(context: Context) = ChannelDomain.load(context.contentResolver)

    /** The stored channels by id. */
    @JvmStatic fun getChannelsInMap(context: Context) = LongSparseArray<ChannelDomain>().apply {
        getChannels(context).forEach { put(it.channel.id, it) }
    }
}
