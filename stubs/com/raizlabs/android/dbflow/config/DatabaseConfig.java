// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: settings of one database (its model notifier).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.runtime.ModelNotifier;

public final class DatabaseConfig {
    final Class<?> databaseClass;
    final ModelNotifier modelNotifier;

    private DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        modelNotifier = builder.modelNotifier;
    }

    /**
     * Only the model notifier can be set in this stub, while DBFlow's builder also takes settings
     * such as the open helper and the transaction manager.
     */
    public static final class Builder {
        final Class<?> databaseClass;
        ModelNotifier modelNotifier;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder modelNotifier(ModelNotifier modelNotifier) {
            this.modelNotifier = modelNotifier;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
