// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: the base model class; the project uses only
// its Action, the kind of change reported to model listeners.
package com.raizlabs.android.dbflow.structure;

public class BaseModel {
    /**
     * No SAVE or CHANGE here, unlike DBFlow.
     */
    public enum Action {
        INSERT,
        UPDATE,
        DELETE
    }
}
