// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: a condition of a WHERE clause. It writes its
// SQL with a ? for each value and adds the values to args.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder sql, List<String> args);
}
