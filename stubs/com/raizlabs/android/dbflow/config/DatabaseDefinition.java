// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: one database: its tables' ModelAdapters and
// its SQLite file, opened on first use (tables created with their creation queries).
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.runtime.ModelNotifier;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    private SQLiteOpenHelper helper;
    private Context helperContext;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected <T> void addModelAdapter(ModelAdapter<T> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    /** The notifier set for this database in FlowManager.init, else the DirectModelNotifier. */
    public ModelNotifier getModelNotifier() {
        DatabaseConfig config = FlowManager.getConfig(getAssociatedDatabaseClassFile());
        // With no notifier configured, this stub falls back to DirectModelNotifier, unlike DBFlow
        // 4, which falls back to a ContentResolverNotifier.
        return config != null && config.modelNotifier != null ? config.modelNotifier : DirectModelNotifier.get();
    }

    /** Opened with FlowManager's current context; a new context (a new app instance) reopens it. */
    public synchronized DatabaseWrapper getWritableDatabase() {
        Context context = FlowManager.getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) helper.close();
            helperContext = context;
            helper = new SQLiteOpenHelper(context, getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter adapter : modelAdapters.values()) db.execSQL(adapter.getCreationQuery());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // On a version change this stub only reruns each table's creation query, while
                    // DBFlow also applies the migrations registered for the database.
                    onCreate(db);
                }
            };
        }
        return new DatabaseWrapper(helper.getWritableDatabase());
    }
}
