// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: a column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
