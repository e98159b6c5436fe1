package tv.caldalin.android.lime.mobile

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.caldalin.android.smartplayer.enums.EAppVariant

@RunWith(RobolectricTestRunner::class)
class EAppVariantTest {
    @Test
    fun rulesWithExceptions() {
        assertEquals(listOf(false, false, true, true),
            listOf(EAppVariant.MOYO_NEW, EAppVariant.ZALA, EAppVariant.LIME, EAppVariant.TRING).map { EAppVariant.isLimeApp(it) })
        assertEquals(listOf(true, false, true),
            listOf(null, EAppVariant.CASPEL, EAppVariant.LIME).map { EAppVariant.isIgnoreAudioTrackSort(it) })
        assertEquals(Color.rgb(0x0D, 0x00, 0x0B), EAppVariant.statusBarColor(EAppVariant.TRING))
        assertEquals(Color.WHITE, EAppVariant.statusBarColor(EAppVariant.LIME))
    }
}
