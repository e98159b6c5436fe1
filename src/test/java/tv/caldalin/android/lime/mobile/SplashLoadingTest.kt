package tv.caldalin.android.lime.mobile

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import tv.caldalin.android.lime.mobile.content.MetaDataManager
import tv.caldalin.android.lime.mobile.ui.SplashActivity
import tv.caldalin.android.lime.mobile.ui.base.movies.MoviesFilterActivity
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils

@RunWith(RobolectricTestRunner::class)
class SplashLoadingTest {

    @Test
    fun firstStartStoresTheContentAndOpensTheFilters() {
        serve(data())
        PreferenceUtils.putBoolean("key_app_is_load_vod", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        until { splash.isFinishing }
        assertEquals(MoviesFilterActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(2, count("channels"))
        assertEquals(1, count("channels", "locked = 1"))
        assertEquals(listOf(1, 1), listOf(count("epg", "channel_id = 10 AND logo = 'a.png'"), count("epg", "channel_id = 11 AND logo = 'b.png'")))
        assertEquals(listOf(3, 2), listOf(count("dictionaries", "type = 'genre'"), count("dictionaries", "type = 'country'")))
        assertEquals(listOf(3, 1), listOf(count("meta_content", "type = 'video'"), count("meta_content", "type = 'series'")))
        assertTrue(PreferenceUtils.getBoolean("key_server_have_megogo_content", false))
    }

    @Test
    fun secondStartTakesTheCachedDataUntilAnUpdateOrANewLocation() {
        serve(data())
        assertEquals(0, load())
        val oneChannel = """[{"id": 10, "logo": "a.png", "accessLevelId": 1}]"""
        serve(data(channels = oneChannel))
        assertEquals(0, load())
        assertEquals(2, count("channels"))
        assertEquals(0, load(isUpdate = true))
        assertEquals(1, count("channels"))
        serve(data(location = 2))
        assertEquals(0, load())
        assertEquals(2, count("channels"))
    }

    @Test
    fun closedTrialClosedAndDeletedAccountsStop() {
        for ((state, code) in listOf("CLOSED" to 6, "TRIALCLOSED" to 22, "DELETED" to 23)) {
            serve(data(state))
            assertEquals(code, load())
        }
        assertEquals(0, count("channels"))
    }

    @Test
    fun profileWithPinWaitsForIt() {
        serve(data(pin = true))
        assertEquals(15, load())
        MetaDataManager.isPassEntered = true
        try {
            assertEquals(0, load())
        } finally {
            MetaDataManager.isPassEntered = false
        }
    }

    @Test
    fun clockAheadOfTheServerWarnsOnceInCheckTime() {
        serve(data(offset = -2 * 3600 * 1000L))
        assertEquals(14, load())
        assertEquals(0, load())
    }

    @Test
    fun firstStartWithoutWifiAsksOnceThenGoesOn() {
        serve(data())
        network(ShadowNetworkCapabilities.newInstance())
        assertEquals(20, load())
        assertEquals(0, load())
    }

    @Test
    fun epgLoadsPastOnePage() {
        val epg = (0 until 2600).flatMap { i -> listOf(10, 11).map { """{"channelId": $it, "start": ${i - 1300}, "end": ${i - 1299}}""" } }
        serve(data(epg = epg.joinToString(",", "[", "]")))
        assertEquals(0, load())
        assertEquals(5200, count("epg", "logo IS NOT NULL"))
    }
}
