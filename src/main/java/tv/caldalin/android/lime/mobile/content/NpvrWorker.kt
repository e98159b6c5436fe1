package tv.caldalin.android.lime.mobile.content

object NpvrWorker {
    /** Loads the account's network recordings. */
    @JvmStatic fun loadRecords() = DataCache.getInst().load("npvrRecords")
}
