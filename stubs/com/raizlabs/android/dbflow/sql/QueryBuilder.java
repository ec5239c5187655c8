// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: SQL text helpers.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {
    private QueryBuilder() {
    }

    /** Wraps a name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        return name.length() > 1 && name.startsWith("`") && name.endsWith("`") ? name : "`" + name + "`";
    }
}
