/*
 * Callback contract that receives a DBFlow model together with the action applied to it.
 */
package com.fenlavo.dbflowexample.services.managers

import com.raizlabs.android.dbflow.structure.BaseModel

interface DBFlowModelChangedListener<T> {
    fun onModelChanged(model: T,  action: BaseModel.Action)
}
