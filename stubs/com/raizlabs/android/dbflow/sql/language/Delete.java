// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: the DELETE query builder. The project's
// code generator only names this class in the code it writes, so it has no members here.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {
}
