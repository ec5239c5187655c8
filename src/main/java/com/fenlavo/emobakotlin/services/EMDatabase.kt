/*
 * Caches network responses in one SQLite table, matched by URL and parameter string, together with
 * the time each response was fetched. Callers use get(context), which creates the shared instance
 * once, updates its context and calls open(). open() stores a writable database from DBHelper in
 * the companion field m_db and creates the cache table. Reads run a raw query on m_db, while
 * writes go through the execInsert/execUpdate/execDelete overloads, which all hand off to
 * executeStmt for binding and error handling. Fetch dates are stored as text in dbDateFormat and
 * parsed back on read.
 */
package com.fenlavo.emobakotlin.services

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import android.util.Log
import com.fenlavo.emobakotlin.models.cache.WSCacheResponse
import com.fenlavo.emobakotlin.utils.EMJavaDateUtils
import java.util.ArrayList
import java.util.Date

/**
 * Responsible for providing CRUD operations for the database, such as the network calls cache.
 * Shared instance through get(context).
 */
open class EMDatabase(var context: Context?) {

    /**
     * The helper reads DB_NAME and DATABASE_VERSION when it is built, so later calls to
     * setDatabaseName or setDatabaseVersion only reach instances created afterwards. A null
     * context throws here.
     */
    private val dbHelper: DBHelper = DBHelper(context!!, DB_NAME)
    /**
     * This flag is per instance, but m_db lives in the companion, so another instance reruns
     * createTables; IF NOT EXISTS makes that a no-op for an existing table.
     */
    private var tablesInitialized = false

    // =====================================================================================================================
    // Lifecycle functions
    // =====================================================================================================================

    fun open(): EMDatabase {
        // Reassigns the shared m_db on every call, and get(context) calls this each time.
        m_db = dbHelper.writableDatabase
        // createTables runs only once per instance; dropTables clears the flag, so the table is
        // recreated on the next open().
        if (!tablesInitialized) {
            createTables()
        }
        return this
    }

    fun close() {
        // After close(), m_db points at a closed database. executeStmt reopens it, but the raw
        // query and count statement in the cache methods use m_db directly and need open() first.
        m_db?.close()
        dbHelper.close()
    }

    // =====================================================================================================================
    // Database utils
    // =====================================================================================================================

    open fun dropTables() {
        // Drops only the cache table. Clearing the flag makes the next open() recreate it.
        dropTable(CACHE_TBL_NAME)
        tablesInitialized = false
    }

    fun dropTable(tableName: String) {
        m_db!!.execSQL("DROP TABLE IF EXISTS $tableName")
    }

    open fun createTables() {
        // Id is INTEGER PRIMARY KEY, so SQLite assigns it on insert; that is why the INSERT in
        // cacheResponseForUrl leaves it out. Every other column is NOT NULL text.
        m_db!!.execSQL("CREATE TABLE IF NOT EXISTS $CACHE_TBL_NAME($CACHE_COLUMN_ID INTEGER PRIMARY KEY NOT NULL,$CACHE_COL_URL VARCHAR NOT NULL,$CACHE_COL_RES VARCHAR NOT NULL,$CACHE_COL_PARAMS VARCHAR NOT NULL,$CACHE_COL_FETCH_DT VARCHAR NOT NULL);")
        tablesInitialized = true
    }

    // These methods below need to be called before EMDatabase.get(context) is used, before open() is used.
    fun setDatabaseName(dbName: String) {
        // Writes a companion field that is read only when a DBHelper is constructed.
        DB_NAME = dbName
    }

    fun setDatabaseVersion(version: Int) {
        // Versions below oldestSupportedDbVersion (3) are logged and ignored. For example,
        // setDatabaseVersion(2) keeps 3 and setDatabaseVersion(5) stores 5.
        if (version >= oldestSupportedDbVersion) {
            DATABASE_VERSION = version
        } else Log.d(TAG, "version not supported")
    }


    // =====================================================================================================================
    // Networking cache
    // =====================================================================================================================

    fun getCachedResponseForUrl(url: String, params: String): WSCacheResponse? {
        // Both URL and params must match exactly. They are bound as selection arguments, not
        // spliced into the SQL.
        val c = m_db!!.rawQuery("SELECT $CACHE_COL_RES, $CACHE_COL_FETCH_DT FROM $CACHE_TBL_NAME WHERE $CACHE_COL_URL = ? AND $CACHE_COL_PARAMS = ?", arrayOf(url, params))
        var result: String? = null
        var fetchDateStr: String? = null
        if (c.count > 0) { // keeps the data of the last row.
            c.moveToFirst()
            do {
                result = c.getString(c.getColumnIndex(CACHE_COL_RES))
                fetchDateStr = c.getString(c.getColumnIndex(CACHE_COL_FETCH_DT))
            } while (c.moveToNext())
        }
        c.close()
        // Returns null when no row matched, and also when the stored date fails to parse, because
        // the let then yields null.
        if (result == null || fetchDateStr == null) { return null } else {
            return getDBDateFromString(fetchDateStr)?.let { fetchDate ->
                WSCacheResponse(result, fetchDate)
            }
        }
    }

    /**
     * Returns true when the update changed at least one row or the insert produced a row id of 0
     * or more. executeStmt returns -1 on any exception, so a failed write gives false on either
     * branch.
     */
    fun cacheResponseForUrl(url: String, params: String, responseJson: String): Boolean {
        // Check if record exists already
        val stmt = m_db!!.compileStatement("SELECT COUNT(*) AS Count FROM $CACHE_TBL_NAME WHERE $CACHE_COL_URL = ? AND $CACHE_COL_PARAMS = ?")
        stmt.bindString(1, url)
        stmt.bindString(2, params)
        val count = stmt.simpleQueryForLong()
        stmt.close()
        return if (count > 0) { // record already exists, update record.
            // Updating also refreshes the fetch date to now, so a re-cached response counts as
            // freshly fetched.
            execUpdate("UPDATE $CACHE_TBL_NAME SET $CACHE_COL_RES = ?, $CACHE_COL_FETCH_DT = ? WHERE $CACHE_COL_URL = ? AND $CACHE_COL_PARAMS = ?", arrayOf<Any?>(responseJson, getDBStringFromDate(Date()), url, params))!!.toInt() > 0
        } else { // record does not exist yet, insert new record
            execInsert("INSERT INTO $CACHE_TBL_NAME ($CACHE_COL_RES, $CACHE_COL_URL, $CACHE_COL_PARAMS, $CACHE_COL_FETCH_DT) VALUES(?,?,?,?)", arrayOf<Any?>(responseJson, url, params, getDBStringFromDate(Date())))!! >= 0
        }
    }

    fun clearCacheForUrl(url: String) {
        // Deletes every row for the URL, whatever its params.
        execDelete("DELETE FROM $CACHE_TBL_NAME WHERE $CACHE_COL_URL = ?", arrayOf<Any?>(url))
    }

    fun clearAllCache() {
        // The empty array binds nothing. All rows are removed, but the table stays.
        execDelete("DELETE FROM $CACHE_TBL_NAME", arrayOf())
    }

    // =====================================================================================================================
    // Utils
    // =====================================================================================================================

    private fun getDBStringFromDate(date: Date): String {
        // Must use the same format as getDBDateFromString, or stored dates stop parsing on read.
        return EMJavaDateUtils.formattedStringFromDate(date, dbDateFormat)!!
    }

    private fun getDBDateFromString(date: String): Date? {
        return EMJavaDateUtils.dateFromString(date, dbDateFormat)
    }

    // =====================================================================================================================
    // DB statements execution utils
    // =====================================================================================================================

    /**
     * failureCallback gets triggered when there was an exception trying to execute the statement. If the query fails, the function will return -1
     */
    private fun execInsert(query: String, params: List<Any?>, extDb: SQLiteDatabase?): Long? {
        // The overloads differ only in list or array params, an optional target database and an
        // optional failure callback; each one delegates to executeStmt.
        return executeStmt(query, params.toTypedArray(), StmtExecType.Insert, extDb, null)
    }

    private fun execInsert(query: String, params: Array<Any?>): Long? {
        return executeStmt(query, params, StmtExecType.Insert, null, null)
    }

    private fun execInsert(query: String, params: Array<Any?>, failureCallback: ((Any?) -> Any?)?): Long? {
        return executeStmt(query, params, StmtExecType.Insert, null, failureCallback)
    }

    private fun execInsert(query: String, params: Array<Any?>, extDb: SQLiteDatabase?): Long? {
        return executeStmt(query, params, StmtExecType.Insert, extDb, null)
    }

    private fun execInsert(query: String, params: Array<Any?>, extDb: SQLiteDatabase?, failureCallback: ((Any?) -> Any?)?): Long? {
        return executeStmt(query, params, StmtExecType.Insert, extDb, failureCallback)
    }

    private fun execUpdate(query: String, params: List<Any?>, extDb: SQLiteDatabase?): Long? {
        return executeStmt(query, params.toTypedArray(), StmtExecType.Update, extDb, null)
    }

    private fun execUpdate(query: String, params: Array<Any?>): Long? {
        return executeStmt(query, params, StmtExecType.Update, null, null)
    }

    private fun execUpdate(query: String, params: Array<Any?>, extDb: SQLiteDatabase?): Long? {
        return executeStmt(query, params, StmtExecType.Update, extDb, null)
    }

    private fun execDelete(query: String, params: List<Any?>, extDb: SQLiteDatabase?): Long? {
        return executeStmt(query, params.toTypedArray(), StmtExecType.Delete, extDb, null)
    }

    private fun execDelete(query: String, params: Array<Any?>): Long? {
        return executeStmt(query, params, StmtExecType.Delete, null, null)
    }

    private fun execDelete(query: String, params: Array<Any?>, extDb: SQLiteDatabase?): Long? {
        return executeStmt(query, params, StmtExecType.Delete, extDb, null)
    }

    enum class StmtExecType {
        Insert, Update, Delete
    }

    /**
     * @param extDb the db to use in case there is some external db logic to apply.
     */
    private fun executeStmt(query: String, params: Array<Any?>, type: StmtExecType, extDb: SQLiteDatabase?, failureCallback: ((Any?) -> Any?)?): Long? {
        // Stays null only if no branch assigns it. Success returns the row id or the affected row
        // count, and failure returns -1.
        var result: Long? = null
        var stmt: SQLiteStatement? = null
        try {
            // Reopens the shared database if it is missing or was closed, for example after
            // close() or destroy().
            if (m_db == null || !m_db!!.isOpen) {
                m_db = dbHelper.writableDatabase
            }
            // Prepared statements avoid sql injection.
            var extOrDefaultDb = extDb
            // A passed extDb takes precedence over the shared m_db.
            if (extDb == null) extOrDefaultDb = m_db
            stmt = extOrDefaultDb?.compileStatement(query)
            // SQLite bind positions start at 1, so params[i] binds to index i + 1.
            for (i in params.indices) {
                val paramObj = params[i]
                // A null element falls through to the else branch, where Kotlin's toString() on
                // null gives the text "null", so it is bound as that string rather than SQL NULL.
                when (paramObj) {
                    is ByteArray -> {
                        // ByteArray:
                        stmt!!.bindBlob(i + 1, paramObj)
                    }
                    is String -> {
                        // String:
                        stmt!!.bindString(i + 1, paramObj)
                    }
                    else -> {
                        // other object (will use toString)
                        stmt!!.bindString(i + 1, paramObj.toString())
                    }
                }
            }
            // Determine statement type
            result = when (type) {
                StmtExecType.Insert -> {
                    // Returns the new row id, which callers compare with 0.
                    stmt!!.executeInsert()
                }
                StmtExecType.Update, StmtExecType.Delete -> {
                    stmt!!.executeUpdateDelete().toLong() // returns int, not long, converting.
                }
            }
        } catch (e: Exception) {
            // Any exception invokes the callback with null and returns -1. The finally block still
            // closes the statement.
            e.printStackTrace()
            if (failureCallback != null) {
                failureCallback(null)
            }
            return -1
        } finally {
            stmt?.close()
        }
        return result
    }

    // =====================================================================================================================
    // Inner Classes
    // =====================================================================================================================

    /**
     * Nested class to open and create a database
     */
    class DBHelper(context: Context, databaseName: String) : SQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION) {

        private var db: SQLiteDatabase? = null

        override fun onCreate(db: SQLiteDatabase) {
            // Keeps the database reference but creates nothing; the cache table is created by
            // createTables() in open().
            this.db = db
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Upgrading only repeats onCreate, so a version bump leaves the existing table and its
            // rows unchanged.
            onCreate(db)
        }

        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Downgrades are ignored.
        }

        /**
         * Runs the given SQL and returns two slots. Slot 0 holds the result cursor, moved to its
         * first row, when there is at least one row; otherwise it stays null. Slot 1 holds a
         * one-column "message" cursor with "Success" or the exception text. The caller must close
         * any returned cursor.
         */
        fun getData(s: String): ArrayList<Cursor?> {
            val wdb = this.writableDatabase
            val columns = arrayOf("message")
            val alc = ArrayList<Cursor?>(2)
            val mc = MatrixCursor(columns)
            alc.add(null)
            alc.add(null)
            try {
                val res = wdb.rawQuery(s, null)
                mc.addRow(arrayOf("Success"))
                alc[1] = mc
                if (res != null && res.count > 0) {
                    alc[0] = res
                    res.moveToFirst()
                    return alc
                }
                // A cursor with no rows is closed here and slot 0 stays null.
                res.close()
            } catch (sqlEx: SQLException) {
                Log.d("printing exception", "" + sqlEx.message)
                mc.addRow(arrayOf("" + sqlEx.message))
                alc[1] = mc
                return alc
            } catch (ex: Exception) {
                Log.d("printing exception", "" + ex.message)
                mc.addRow(arrayOf("" + ex.message))
                alc[1] = mc
                return alc
            }
            return alc
        }
    }

    // =====================================================================================================================
    // Static content
    // =====================================================================================================================

    companion object {
        private const val TAG = "EMDatabase"
        const val dbDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

        // ===== Tables
        // Cache
        const val CACHE_TBL_NAME = "emws_cache"
        const val CACHE_COLUMN_ID = "Id" // key
        const val CACHE_COL_URL = "URL"
        const val CACHE_COL_RES = "Response"
        const val CACHE_COL_PARAMS = "Params"
        const val CACHE_COL_FETCH_DT = "FetchDateTime"
        /**
         * Shared across all instances, so one instance's open() or close() affects every other.
         */
        var m_db: SQLiteDatabase? = null
        private const val oldestSupportedDbVersion = 3
        private var DATABASE_VERSION = 3
        var DB_NAME = "em_database_name"
        private var instance: EMDatabase? = null

        /**
         * Creates the instance only once. Later calls replace its context field and reopen it, but
         * its DBHelper keeps the context from the first call.
         */
        fun get(context: Context): EMDatabase {
            if (instance == null) {
                instance = EMDatabase(context)
            }
            instance!!.context = context
            instance!!.open()
            return instance as EMDatabase
        }

        /**
         * Releases the context and closes the instance, after this you need to run get(context) again.
         */
        fun destroy() {
            // The instance is kept, so a later get(context) reuses the same object and reopens its
            // database.
            if (instance != null) {
                instance!!.context = null
                instance!!.close()
            }
        }
    }
}
