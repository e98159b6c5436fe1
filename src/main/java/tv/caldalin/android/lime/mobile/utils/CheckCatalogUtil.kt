package tv.caldalin.android.lime.mobile.utils

object CheckCatalogUtil {
    /** This build's VOD catalog is the UC one. */
    @JvmStatic fun isUCCatalog() = true
}
