// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: marks a model class stored in a table
// of the given database (the table's ModelAdapter, e.g. DemoData_Table, is written for it).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only database, unlike DBFlow's, which also takes name and more.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Table {
    Class<?> database();
}
