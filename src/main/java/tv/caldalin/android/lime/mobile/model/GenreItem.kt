/*
 * A genre row in the filter list; id -1 marks the All genres item.
 */
package tv.caldalin.android.lime.mobile.model

class GenreItem(val id: Long, val name: String?, val externalId: String?, var isSelected: Boolean)
