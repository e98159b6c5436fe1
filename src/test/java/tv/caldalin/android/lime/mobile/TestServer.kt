package tv.caldalin.android.lime.mobile

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import tv.caldalin.android.lime.mobile.db.provider.BaseDbProvider
import tv.caldalin.android.lime.mobile.loaders.SplashLoaderCU
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils

const val CHANNELS = """[{"id": 10, "logo": "a.png", "accessLevelId": 1}, {"id": 11, "logo": "b.png", "accessLevelId": 5}]"""

/** A server's data file: an account, one profile, channels with EPG, dictionaries and content. */
fun data(state: String = "ACTIVE", offset: Long = 0, location: Int = 1, pin: Boolean = false, channels: String = CHANNELS,
         epg: String = """[{"channelId": 10, "start": -30, "end": 30}, {"channelId": 11, "start": 0, "end": 60}]""") = """{
  "account": {"unixtime": $offset, "serviceAccountState": "$state", "currency": "EUR", "locationId": $location},
  "profiles": [{"id": 1, "pinEnable": $pin, "currentAccessLevelId": 3}],
  "channels": $channels, "epg": $epg,
  "dictionaries": {
    "genre": [{"id": 1, "name": "Drama"}, {"id": 2, "name": "Comedy"}, {"id": 3, "name": "Horror"}],
    "country": [{"id": 40, "name": "France"}, {"id": 41, "name": "Italy"}],
    "rubric": [{"id": 70, "name": "New"}, {"id": 71, "name": "Classics"}],
    "provider": [{"id": 90, "name": "Megogo"}, {"id": 91, "name": "Lime"}]},
  "content": [
    {"id": 1, "type": "video", "providerId": 90, "accessLevelId": 1, "genreIds": [1], "rubricIds": [70], "countryIds": [40]},
    {"id": 2, "type": "video", "providerId": 91, "accessLevelId": 3, "genreIds": [2], "rubricIds": [71], "countryIds": [41]},
    {"id": 3, "type": "video", "providerId": 91, "accessLevelId": 5, "genreIds": [3], "rubricIds": [70], "countryIds": [40]},
    {"id": 4, "type": "series", "providerId": 91, "accessLevelId": 1, "genreIds": [3], "rubricIds": [70], "countryIds": [40]}],
  "purchases": [{"content": {"providerId": 90, "providerExternalId": "megogo"}}],
  "yearRanges": [{"name": "2000-2009"}, {"name": "2010-2019"}]
}"""

/** Points the app's backend URL at a new data file, on Wi-Fi. */
fun serve(json: String) {
    network(ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    val file = File.createTempFile("server", ".json")
    file.deleteOnExit()
    file.writeText(json)
    PreferenceUtils.putString("key_backend_url", file.path)
}

fun network(capabilities: NetworkCapabilities) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

fun load(isUpdate: Boolean = false): Int {
    val app = RuntimeEnvironment.getApplication()
    return SplashLoaderCU(app, Handler(Looper.getMainLooper()), FirebaseAnalytics.getInstance(app)).load(isUpdate).resp
}

fun count(table: String, selection: String? = null) =
    RuntimeEnvironment.getApplication().contentResolver.query(BaseDbProvider.uri(table), null, selection, null, null)!!.use { it.count }

/** Runs the main looper until the condition holds. */
fun until(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20000
    while (!condition()) {
        check(System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
