/*
 * Fills a shared map of language names from the langs.json asset.
 */
package tv.caldalin.android.lime.mobile.model

import android.content.Context
import org.json.JSONObject

/** Language names by code, from the app's langs.json. */
class CaldaLinLangsDictionary {
    companion object {
        val langs = HashMap<String, String>()

        fun loadFromFile(context: Context) {
            val json = JSONObject(context.assets.open("langs.json").bufferedReader().use { it.readText() })
            // A second load overwrites matching codes and keeps codes that are missing from the
            // file.
            json.keys().forEach { langs[it] = json.getString(it) }
        }
    }
}
