/*
 * Connects a set of model-change listeners to one database for a fragment delegate. subscribe
 * initializes the database layer with the given database class and a direct model notifier, then
 * registers each class-to-listener pair from the map. unsubscribe unregisters the same pairs. Both
 * walk whatever map is current at call time, so subscribe comes before unsubscribe and the map
 * should stay the same between them.
 */
package com.fenlavo.emoba_dbflow.managers;

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment;
import com.fenlavo.emobakotlin.fragments.base.managers.DBModelsManager;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;

import java.util.HashMap;
import java.util.Map;

public class DBFlowModelsManager extends DBModelsManager {

    private Map<Class, DirectModelNotifier.ModelChangedListener> modelsMap = new HashMap<>();
    private Class dbClass;


    /**
     * Replaces the field's empty default with the caller's map by assignment, so later changes to
     * that map affect registration.
     */
    public DBFlowModelsManager(EMBaseFragment delegate, Map<Class, DirectModelNotifier.ModelChangedListener> modelsMap, Class dbClass) {
        super(delegate);
        this.modelsMap = modelsMap;
        this.dbClass = dbClass;
    }

    @Override
    public void subscribe() {
        // Initialization runs on every subscribe and uses the delegate fragment's activity as the
        // context.
        FlowManager.init(new FlowConfig.Builder(getDelegate().getActivity())
                .addDatabaseConfig(new DatabaseConfig.Builder(dbClass)
                        .modelNotifier(DirectModelNotifier.get()).build())
                .build());
        for (Map.Entry<Class, DirectModelNotifier.ModelChangedListener> item : modelsMap.entrySet()) {
            DirectModelNotifier.get().registerForModelChanges(item.getKey(), item.getValue());
        }
    }

    @Override
    public void unsubscribe() {
        for (Map.Entry<Class, DirectModelNotifier.ModelChangedListener> item : modelsMap.entrySet()) {
            DirectModelNotifier.get().unregisterForModelChanges(item.getKey(), item.getValue());
        }

    }

    public Map<Class, DirectModelNotifier.ModelChangedListener> getModelsMap() {
        return modelsMap;
    }

    /**
     * A map set after subscribe changes which listeners unsubscribe removes.
     */
    public void setModelsMap(Map<Class, DirectModelNotifier.ModelChangedListener> modelsMap) {
        this.modelsMap = modelsMap;
    }
}
