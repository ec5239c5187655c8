// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: conditions joined with AND, in parentheses.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins conditions only with AND; DBFlow's OperatorGroup also has or() for OR.
 */
public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<String> args) {
        if (conditions.isEmpty()) {
            sql.append("1");
            return;
        }
        sql.append("(");
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) sql.append(" AND ");
            conditions.get(i).appendConditionToQuery(sql, args);
        }
        sql.append(")");
    }
}
