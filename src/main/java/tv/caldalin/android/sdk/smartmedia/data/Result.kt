/*
 * Groups a nullable Timeline, a base_url string and a mutable list of Variant entries.
 */
package tv.caldalin.android.sdk.smartmedia.data

data class Result(val timeline: Timeline?, val base_url: String?, val variants: MutableList<Variant>?)
