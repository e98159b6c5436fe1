/*
 * Declares a contract for resolving playback URIs from metadata, either by offset or by a UTC
 * start/end range, with results reported through an optional callback.
 */
package tv.caldalin.android.smartplayer.listener

import android.net.Uri

interface SmartMediaListener {
    /**
     * Reports the outcome through onResult with a URI or through onError, which carries no
     * details.
     */
    interface IMetaDataUriUpdateListener {
        fun onResult(url: Uri)
        fun onError()
    }

    fun loadUrlFromMetadata(offset: Double?, callback: IMetaDataUriUpdateListener? = null)
    /**
     * The callback defaults to null, so callers can omit it.
     */
    fun loadUrlFromMetadata(utcStart: Long, utcEnd: Long, callback: IMetaDataUriUpdateListener? = null)
    fun loadAdvertisementFromMetadata(beginDateTime: Long, endDateTime: Long)
    fun isMetadataUrl(url: Uri): Boolean
    fun setMetadataUrl(url: Uri)
    fun getOrCreateMetadataUrl(url: Uri): Uri
    fun getFriendlyNameForTrack(code: String, name: String): String
}
