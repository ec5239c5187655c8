// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: told of each row saved, so it can tell listeners.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public interface ModelNotifier {
    <T> void notifyModelChanged(T model, ModelAdapter<T> adapter, BaseModel.Action action);
}
