// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: saves models of one table through its
// ModelAdapter's statements and reports each insert or update to the database's model notifier.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<T> {
    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    /**
     * No method here saves a model's foreign-key models, unlike DBFlow's saver, which saves them
     * before writing the row.
     */
    public synchronized boolean save(T model, DatabaseWrapper wrapper) {
        return modelAdapter.exists(model, wrapper) && update(model, wrapper) || insert(model, wrapper) > -1;
    }

    public synchronized boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            if (statement.executeUpdateDelete() < 1) return false;
        } finally {
            statement.close();
        }
        notifyChanged(model, BaseModel.Action.UPDATE);
        return true;
    }

    /** Returns the new row id, or -1 when nothing was inserted. */
    public synchronized long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getCompiledStatementQuery());
        try {
            modelAdapter.bindToStatement(statement, model);
            return inserted(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    protected long inserted(T model, long id) {
        if (id > -1) {
            modelAdapter.updateAutoIncrement(model, id);
            notifyChanged(model, BaseModel.Action.INSERT);
        }
        return id;
    }

    private void notifyChanged(T model, BaseModel.Action action) {
        modelAdapter.getDatabaseDefinition().getModelNotifier().notifyModelChanged(model, modelAdapter, action);
    }
}
