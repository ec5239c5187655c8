// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: its Kotlin extensions for conditions.
package com.raizlabs.android.dbflow.kotlinextensions

import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLOperator

infix fun SQLOperator.and(sqlOperator: SQLOperator): OperatorGroup = OperatorGroup.clause().and(this).and(sqlOperator)
