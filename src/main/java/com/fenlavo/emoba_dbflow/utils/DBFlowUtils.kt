/*
 * Helpers that run DBFlow select queries on the table of a reified model class T, with an optional
 * single filter operator. Some helpers return rows directly on the calling thread. Others run an
 * async transaction and hand the results to a callback.
 */
package com.fenlavo.emoba_dbflow.utils

import com.raizlabs.android.dbflow.sql.language.SQLOperator
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction

class DBFlowUtils {
    companion object {
        /**
         * Returns immediately, and the matching rows reach cb once the transaction executes.
         */
        inline fun <reified T : Any>findAllAsync(operators: SQLOperator, cb: QueryTransaction.QueryResultListCallback<T>) {
            SQLite.select().from(T::class.java).where(operators).async().queryListResultCallback(cb).execute()
        }
        /**
         * With no operator, every row of T's table is selected.
         */
        inline fun <reified T : Any>findAllAsync(cb: QueryTransaction.QueryResultListCallback<T>) {
            SQLite.select().from(T::class.java).async().queryListResultCallback(cb).execute()
        }
        /**
         * Runs on the calling thread and blocks until the list is read.
         */
        inline fun <reified T : Any>findAll(operators: SQLOperator): List<T> {
            return SQLite.select().from(T::class.java).where(operators).queryList()
        }
        inline fun <reified T : Any>findAll(): List<T> {
            return SQLite.select().from(T::class.java).queryList()
        }

        inline fun <reified T : Any>findOneAsync(operators: SQLOperator, cb: QueryTransaction.QueryResultSingleCallback<T>) {
            SQLite.select().from(T::class.java).where(operators).async().querySingleResultCallback(cb).execute()
        }

        /**
         * Returns null when no row matches the operator.
         */
        inline fun <reified T : Any>findOne(operators: SQLOperator): T? {
            return SQLite.select().from(T::class.java).where(operators).querySingle()
        }
    }
}
