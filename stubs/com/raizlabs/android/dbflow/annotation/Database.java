// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: marks a database class (the project's code
// generator writes it on the databases it generates).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No elements, unlike DBFlow's, which requires version.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Database {
}
