// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: a typed column of a table, from which
// conditions are made.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String name;

    public Property(Class<?> table, String name) {
        this.name = name;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(name, value);
    }
}
