// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: marks a field stored as a column.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No elements, unlike DBFlow's (name, typeConverter and more).
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Column {
}
