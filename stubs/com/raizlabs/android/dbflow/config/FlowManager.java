// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: the registry of databases. Every init adds
// its holders' databases and its database settings to what earlier calls loaded; the last context given is used
// to open the databases.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class FlowManager {
    private static Context context;
    private static final Set<Class<?>> loadedHolders = new HashSet<>();
    private static final DatabaseHolder registry = new DatabaseHolder() {};
    private static final Map<Class<?>, DatabaseConfig> configs = new HashMap<>();

    private FlowManager() {
    }

    /**
     * This stub loads only the holders listed in the config, unlike DBFlow 4, which also loads its
     * generated GeneratedDatabaseHolder by reflection.
     */
    public static synchronized void init(FlowConfig config) {
        context = config.context;
        configs.putAll(config.databaseConfigs);
        for (Class<? extends DatabaseHolder> holderClass : config.databaseHolders) {
            if (!loadedHolders.add(holderClass)) continue;
            try {
                DatabaseHolder holder = holderClass.getDeclaredConstructor().newInstance();
                registry.databases.putAll(holder.databases);
                registry.databaseForTable.putAll(holder.databaseForTable);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load database holder " + holderClass.getName(), e);
            }
        }
    }

    static synchronized Context getContext() {
        if (context == null) throw new IllegalStateException("FlowManager.init has not been called");
        return context;
    }

    static synchronized DatabaseConfig getConfig(Class<?> databaseClass) {
        return configs.get(databaseClass);
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = registry.databases.get(databaseClass);
        if (database == null) throw new IllegalArgumentException("Database " + databaseClass.getName() + " is not loaded; add its holder to FlowManager.init");
        return database;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = registry.databaseForTable.get(table);
        if (database == null) throw new IllegalArgumentException("Table " + table.getName() + " is in no loaded database");
        return database;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
