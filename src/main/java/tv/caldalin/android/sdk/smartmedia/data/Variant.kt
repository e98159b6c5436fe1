/*
 * Value holder for three nullable strings: proto, container and url.
 */
package tv.caldalin.android.sdk.smartmedia.data

data class Variant(val proto: String?, val container: String?, val url: String?)
