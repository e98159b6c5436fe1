package tv.caldalin.android.lime.mobile.services

class MovieLoaderService {
    companion object {
        /** Movies or serials in one page of the catalog. */
        val CONTENT_PAGE_SIZE = 100
    }
}
