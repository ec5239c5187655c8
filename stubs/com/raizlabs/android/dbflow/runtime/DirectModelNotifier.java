// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry serves: the notifier that calls the listeners
// registered for a model class directly, on the thread that changed the row.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class DirectModelNotifier implements ModelNotifier {
    private static final DirectModelNotifier INSTANCE = new DirectModelNotifier();
    private final Map<Class<?>, Set<ModelChangedListener>> listeners = new ConcurrentHashMap<>();

    public interface ModelChangedListener<T> {
        void onModelChanged(T model, BaseModel.Action action);

        /**
         * Never called in this stub, which has no notifyTableChanged; DBFlow's notifier calls it
         * when a whole table changes.
         */
        void onTableChanged(Class<?> tableChanged, BaseModel.Action action);
    }

    private DirectModelNotifier() {
    }

    public static DirectModelNotifier get() {
        return INSTANCE;
    }

    public <T> void registerForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        listeners.computeIfAbsent(table, t -> new CopyOnWriteArraySet<>()).add(listener);
    }

    public <T> void unregisterForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        Set<ModelChangedListener> set = listeners.get(table);
        if (set != null) set.remove(listener);
    }

    @Override
    public <T> void notifyModelChanged(T model, ModelAdapter<T> adapter, BaseModel.Action action) {
        Set<ModelChangedListener> set = listeners.get(adapter.getModelClass());
        if (set == null) return;
        for (ModelChangedListener listener : set) listener.onModelChanged(model, action);
    }
}
