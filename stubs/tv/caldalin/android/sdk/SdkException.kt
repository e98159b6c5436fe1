// Stand-in for the maker's SDK: a failed server call.
package tv.caldalin.android.sdk

class SdkException(message: String?, cause: Throwable? = null) : Exception(message, cause)
