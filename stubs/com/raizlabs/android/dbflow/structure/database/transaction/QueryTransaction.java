// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: runs a query on a background thread and
// gives the result to its callbacks on the main thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.sql.language.From;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class QueryTransaction<T> {
    /**
     * One single-thread executor is shared by all queries of all databases, where DBFlow runs
     * async queries on its database's transaction queue.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final From<T> query;
    private QueryResultListCallback<T> listCallback;
    private QueryResultSingleCallback<T> singleCallback;

    public interface QueryResultListCallback<T> {
        void onListQueryResult(QueryTransaction transaction, List<T> result);
    }

    public interface QueryResultSingleCallback<T> {
        void onSingleQueryResult(QueryTransaction transaction, T result);
    }

    public QueryTransaction(From<T> query) {
        this.query = query;
    }

    public QueryTransaction<T> queryListResultCallback(QueryResultListCallback<T> callback) {
        listCallback = callback;
        return this;
    }

    public QueryTransaction<T> querySingleResultCallback(QueryResultSingleCallback<T> callback) {
        singleCallback = callback;
        return this;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            if (listCallback != null) {
                List<T> list = query.queryList();
                main.post(() -> listCallback.onListQueryResult(this, list));
            }
            if (singleCallback != null) {
                T single = query.querySingle();
                main.post(() -> singleCallback.onSingleQueryResult(this, single));
            }
        });
    }
}
