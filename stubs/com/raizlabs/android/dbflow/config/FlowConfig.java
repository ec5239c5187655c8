// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: what FlowManager.init loads: database
// holders and per-database settings.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlowConfig {
    final Context context;
    final List<Class<? extends DatabaseHolder>> databaseHolders;
    final Map<Class<?>, DatabaseConfig> databaseConfigs;

    private FlowConfig(Builder builder) {
        context = builder.context;
        databaseHolders = builder.databaseHolders;
        databaseConfigs = builder.databaseConfigs;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * This stub keeps only the context, the holders and the per-database settings, and DBFlow's
     * builder has other options, such as opening the databases during init.
     */
    public static final class Builder {
        final Context context;
        final List<Class<? extends DatabaseHolder>> databaseHolders = new ArrayList<>();
        final Map<Class<?>, DatabaseConfig> databaseConfigs = new HashMap<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> holder) {
            databaseHolders.add(holder);
            return this;
        }

        public Builder addDatabaseConfig(DatabaseConfig config) {
            databaseConfigs.put(config.databaseClass, config);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
