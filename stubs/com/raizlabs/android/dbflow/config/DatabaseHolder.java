// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: base of the holder DBFlow's annotation
// processor writes (e.g. EmobaGeneratedDatabaseHolder); its DatabaseDefinitions register themselves here.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {
    final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

    protected void putDatabaseForTable(Class<?> table, DatabaseDefinition database) {
        databaseForTable.put(table, database);
        databases.put(database.getAssociatedDatabaseClassFile(), database);
    }
}
