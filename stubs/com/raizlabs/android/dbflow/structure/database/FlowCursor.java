// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: a cursor read by column name; a missing or
// NULL column gives the default.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public final class FlowCursor extends CursorWrapper {
    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int column(String name) {
        int index = getColumnIndex(name);
        return index >= 0 && !isNull(index) ? index : -1;
    }

    public long getLongOrDefault(String name) {
        int index = column(name);
        return index < 0 ? 0 : getLong(index);
    }

    public int getIntOrDefault(String name) {
        int index = column(name);
        return index < 0 ? 0 : getInt(index);
    }

    public String getStringOrDefault(String name, String defaultValue) {
        int index = column(name);
        return index < 0 ? defaultValue : getString(index);
    }
}
