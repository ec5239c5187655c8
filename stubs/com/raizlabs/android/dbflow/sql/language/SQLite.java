// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: where queries start.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {
    private SQLite() {
    }

    public static Select select() {
        return new Select("*");
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
