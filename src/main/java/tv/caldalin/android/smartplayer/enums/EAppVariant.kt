/*
 * Lists the app variants and, in the companion object, maps each variant to feature switches and
 * UI settings through stateless functions. Every function except isIgnoreAudioTrackSort is a when
 * expression with an else branch, so any variant not named in a branch takes the default, and a
 * newly added constant gets every default. The functions share no state and can be called in any
 * order. Most take a non-null variant, while isIgnoreAudioTrackSort and changePlayPauseControls
 * also accept null.
 */
package tv.caldalin.android.smartplayer.enums

import android.graphics.Color

enum class EAppVariant {
    MOYO_NEW,
    LIME,
    BALTCOM,
    CASPEL,
    NEJ,
    PRIME_TEL,
    OPTIMA,
    MAGTICOM,
    BEANFIELD,
    STARNET,
    ZALA,
    MEDIANET,
    LIFE_FIBRA,
    LP_NET,
    POST_LTD,
    CITTA,
    ALTIMA,
    TELECAB,
    TRING,
    PLAYME,
    TCA,
    BALTICUM;

    companion object {
        /**
         * Returns true for every variant except MOYO_NEW and ZALA, so OPTIMA, for example, gives
         * true.
         */
        fun isLimeApp(variant: EAppVariant): Boolean {
            return when (variant) {
                MOYO_NEW -> false
                ZALA -> false
                else -> true
            }
        }

        fun isRemoteUser(variant: EAppVariant): Boolean {
            return when (variant) {
                OPTIMA -> true
                else -> false
            }
        }

        fun isUseSplashScreen(variant: EAppVariant): Boolean {
            return when (variant) {
                OPTIMA -> true
                NEJ -> true
                CASPEL -> true
                BEANFIELD-> true
                STARNET-> true
                PRIME_TEL->true
                else -> false
            }
        }

        fun isUseMultiroom(variant: EAppVariant): Boolean {
            return when (variant) {
                MAGTICOM -> false
                else -> true
            }
        }
        /**
         * The when has only an else branch, so this returns true for every variant.
         */
        fun isUseSmartCare(variant: EAppVariant): Boolean {
            return when (variant) {
                else -> true
            }
        }

        fun isSharingContentEnabled(variant: EAppVariant): Boolean {
            return when (variant) {
                LIME -> true
                else -> false
            }
        }

        fun isBookmarksPlayerEnabled(variant: EAppVariant): Boolean {
            return when (variant) {
                LIME -> true
                PLAYME -> true
                TCA -> true
                BALTICUM -> true
                else -> false
            }
        }

        /**
         * BEANFIELD is enabled here although it is the one variant disabled in
         * isShowTop10ProgramsOnMainPage below.
         */
        fun isShowRecordedProgramsOnMainPage(variant: EAppVariant): Boolean {
            return when (variant) {
                BEANFIELD -> true
                LIME -> true
                PLAYME -> true
                TCA -> true
                BALTICUM -> true
                else -> false
            }
        }

        fun isShowTop10ProgramsOnMainPage(variant: EAppVariant): Boolean {
            return when (variant) {
                BEANFIELD -> false
                else -> true
            }
        }

        fun isShowContinueWatchingMainPage(variant: EAppVariant): Boolean {
            return when (variant) {
                // The same five variants are listed in isShowProgressOnPostersMainPage, so the two
                // flags agree for every variant only while both lists match.
                LIME, PLAYME, TCA, BALTICUM, MEDIANET -> true
                else -> false
            }
        }

        fun isShowProgressOnPostersMainPage(variant: EAppVariant): Boolean {
            return when (variant) {
                LIME, PLAYME, TCA, BALTICUM, MEDIANET -> true
                else -> false
            }
        }

        fun isUseWebFormForLogin(variant: EAppVariant): Boolean {
            return when (variant) {
                MAGTICOM -> true
                else -> false
            }
        }

        /**
         * Only BEANFIELD and BALTCOM return true.
         */
        fun shouldRestartAppByNetworkReconect(variant: EAppVariant): Boolean {
            return when (variant) {
                BEANFIELD -> true
                BALTCOM -> true
                else -> false
            }

        }

        /**
         * The check is inverted: every variant except CASPEL returns true, and a null argument
         * also returns true because null never equals CASPEL.
         */
        fun isIgnoreAudioTrackSort(variant: EAppVariant?): Boolean {
            return variant != CASPEL
        }

        fun changePlayPauseControls(variant: EAppVariant?): Boolean {
            // Only the else branch exists, so the result is false for every argument, including
            // null.
            return when (variant) {
                else -> false
            }

        }
        fun isPushNotificationEnabled(variant: EAppVariant): Boolean {
            return when (variant) {
                LIME -> true
                LIFE_FIBRA -> true
                else -> false
            }
        }

        fun isDebugAdvertsFor(variant: EAppVariant): Boolean {
            return when (variant) {  LIME-> true
                NEJ -> true
                else -> false
            }
        }
        fun isBannerWhiteLineVisible(variant: EAppVariant): Boolean {
            return when (variant) {
                TRING -> false
                else -> true
            }
        }

        /**
         * Returns a packed ARGB Int. A six-digit hex string parses with full alpha, so TRING gets
         * an opaque color and every other variant gets Color.WHITE.
         */
        fun statusBarColor(variant: EAppVariant): Int {
            return when (variant) {
                TRING -> Color.parseColor("#0D000B")
                else -> Color.WHITE
            }
        }
        /**
         * TRING is the only variant returning true here, and it is also the only variant with a
         * non-white value from statusBarColor.
         */
        fun removeStatusBarColor(variant: EAppVariant): Boolean {
            return when (variant) {
                TRING -> true
                else -> false
            }
        }

        /**
         * Five variants return false, and every other variant, including LIME, returns true.
         */
        fun showLicenseInfo(variant: EAppVariant): Boolean {
            return when (variant) {
                BEANFIELD -> false
                PLAYME -> false
                TCA -> false
                BALTICUM -> false
                MEDIANET -> false

                else -> true
            }
        }
  }
}
