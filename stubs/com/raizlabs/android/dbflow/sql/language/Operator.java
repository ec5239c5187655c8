// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: a comparison of a column with a value.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String column;
    private final T value;

    /** column = value, or column IS NULL for a null value. */
    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<String> args) {
        sql.append(QueryBuilder.quoteIfNeeded(column));
        if (value == null) {
            sql.append(" IS NULL");
        } else {
            sql.append("=?");
            args.add(String.valueOf(value));
        }
    }
}
