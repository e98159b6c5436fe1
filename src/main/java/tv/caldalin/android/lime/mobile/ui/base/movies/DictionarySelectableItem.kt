/*
 * Pairs a Dictionary with whether it is ticked in a filter list.
 */
package tv.caldalin.android.lime.mobile.ui.base.movies

import tv.caldalin.android.sdk.sdp.objects.Dictionary

class DictionarySelectableItem(val dictionary: Dictionary) {
    var isSelected = false
}
