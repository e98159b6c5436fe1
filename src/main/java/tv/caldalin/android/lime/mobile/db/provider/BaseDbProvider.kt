/*
 * Serves the app's SQLite database as a ContentProvider. For query, insert, bulkInsert, delete and
 * update, the last path segment of the uri names the table to act on. The four tables are made
 * when the database file is first created. The companion builds the table uris and empties tables
 * through the application's ContentResolver.
 */
package tv.caldalin.android.lime.mobile.db.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import tv.caldalin.android.lime.mobile.app.BaseApp

/** The app's database; each table is the uri content://AUTHORITY/table. */
class BaseDbProvider : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // Version 1 with an empty onUpgrade: changing the CREATE statements does not alter a
        // database that already exists.
        helper = object : SQLiteOpenHelper(context, "base.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                // Only channels has a primary key; the other tables accept repeated rows.
                db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY, logo TEXT, access_level_id INTEGER, locked INTEGER DEFAULT 0)")
                db.execSQL("CREATE TABLE epg (channel_id INTEGER, start_time INTEGER, end_time INTEGER, logo TEXT)")
                db.execSQL("CREATE TABLE meta_content (id INTEGER, type TEXT)")
                db.execSQL("CREATE TABLE dictionaries (type TEXT, id INTEGER, name TEXT, external_id TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
        helper.readableDatabase.query(uri.lastPathSegment!!, projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Returns the table's uri, not the new row's.
        helper.writableDatabase.insert(uri.lastPathSegment!!, null, values)
        return uri
    }

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        val db = helper.writableDatabase
        // One transaction makes the batch all or nothing if an exception is thrown, and it commits
        // once instead of once per row.
        db.beginTransaction()
        try {
            values.forEach { db.insert(uri.lastPathSegment!!, null, it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // This is values.size, counted whether or not each insert added a row.
        return values.size
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) =
        helper.writableDatabase.delete(uri.lastPathSegment!!, selection, selectionArgs)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) =
        helper.writableDatabase.update(uri.lastPathSegment!!, values, selection, selectionArgs)

    override fun getType(uri: Uri): String? = null

    companion object {
        const val AUTHORITY = "tv.caldalin.android.lime.mobile.db"
        fun uri(table: String): Uri = Uri.parse("content://$AUTHORITY/$table")

        /** Empties the whole database. */
        @JvmStatic
        fun onClear() {
            // Dictionaries and content are emptied here, then onClearLocal empties channels and
            // epg, so all four tables end up empty.
            listOf("dictionaries", "meta_content").forEach { BaseApp.getInstance().contentResolver.delete(uri(it), null, null) }
            onClearLocal()
        }

        /** Empties what the current server and location give: channels and their EPG. */
        @JvmStatic
        fun onClearLocal() {
            // Uses the application's ContentResolver, so BaseApp.onCreate must have run first.
            listOf("channels", "epg").forEach { BaseApp.getInstance().contentResolver.delete(uri(it), null, null) }
        }
    }
}
