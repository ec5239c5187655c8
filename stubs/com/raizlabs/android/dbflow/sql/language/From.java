// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: a SELECT on one table with its WHERE
// conditions; rows are read into models through the table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.ArrayList;
import java.util.List;

public final class From<T> {
    private final Select select;
    private final Class<T> table;
    private final OperatorGroup where = OperatorGroup.clause();

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) where.and(condition);
        return this;
    }

    private FlowCursor query(DatabaseWrapper wrapper, String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        StringBuilder sql = new StringBuilder("SELECT ").append(select.columns).append(" FROM ").append(adapter.getTableName());
        List<String> args = new ArrayList<>();
        if (!where.isEmpty()) where.appendConditionToQuery(sql.append(" WHERE "), args);
        return wrapper.rawQuery(sql.append(limit).toString(), args.toArray(new String[0]));
    }

    /** For selectCountOf: whether the count is above 0; for select: whether any row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = query(wrapper, "")) {
            return cursor.moveToFirst() && (!select.columns.startsWith("COUNT") || cursor.getLong(0) > 0);
        }
    }

    private List<T> load(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = query(FlowManager.getWritableDatabaseForTable(table), limit)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public List<T> queryList() {
        return load("");
    }

    /** The first matching row, or null. */
    public T querySingle() {
        List<T> models = load(" LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    /** The query, to run off the calling thread. */
    public QueryTransaction<T> async() {
        return new QueryTransaction<>(this);
    }
}
