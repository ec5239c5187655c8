package com.cyrovel

import com.fenlavo.emobakotlin.utils.timeIntervalSinceNow
import com.cyrovel.queries.SessionQuery
import timber.log.Timber
import java.util.Date

class ServiceLoader {
    companion object {
        val shared = ServiceLoader()
    }

    /**
     * Maps service name to entity id to the time that entity was last allowed to load for that
     * service.
     */
    var index: MutableMap<String, MutableMap<String, Date>> = mutableMapOf()

    private var lastServiceMethodCalled: ServiceMethod? = null
    private var lastEntityId: String? = null

    /**
     * Any API error shows the delegate's error and forgets the last load time, so the failed call
     * may be retried at once.
     */
    fun registerApiErrorWatching(errorHandlerDelegate: ErrorHandlerDelegate) {
        SessionQuery.sharedQuery(this)
            .lastError.subscribe(this) { error, _ ->
            Timber.d("ServiceLoader -> Error: %s", error.toString())
            errorHandlerDelegate.showErrorForService()
            clearLastIndex()
        }
    }

    fun unRegisterApiErrorWatching() {
        SessionQuery.sharedQuery(this).lastError.unsubscribe(this)
    }

    // we don't want to load services too often so here we keep track of when each service (and/or specific entity) was last called and won't recall it until X seconds pass
    fun shouldLoad(serviceMethod: ServiceMethod, entityId: String, debounceTime: Double = 15.0): Boolean {
        // Both branches below read and write this same map, so the local copy only shortens the
        // name.
        val index = index

        val serviceName = serviceMethod.name
        // Recorded before the debounce check, so a skipped call still becomes the one cleared on
        // the next error.
        lastServiceMethodCalled = serviceMethod
        lastEntityId = entityId

        // if this ServiceMethod has no members yet
        if (index[serviceName] == null) {
            index[serviceName] = mutableMapOf()
        }

        index[serviceName]?.let { serviceIndex ->
            // if this entityId has never been loaded or it's been longer than debounceTime since the last call for this id
            val lastRefresh = serviceIndex[entityId]
            // With a 15 second debounce, a load 10 seconds ago returns false and keeps the old
            // timestamp.
            if ((lastRefresh != null) && lastRefresh.timeIntervalSinceNow() < debounceTime) {
                return false
            }
            // if it's been longer than (for example) 15 seconds since the last call for this entity, we update the service index with the current timestamp and return true
            serviceIndex[entityId] = Date()
            this.index[serviceName] = serviceIndex
        }
        return true
    }

    fun clearIndexForKey(key: ServiceMethod, entityId: String) {
        this.index[key.name]?.remove(entityId)
    }

    fun clearLastIndex() {
        val key = lastServiceMethodCalled
        val entityId = lastEntityId
        if (key != null && entityId != null) {
            clearIndexForKey(key, entityId)
        }
    }

    fun clearFullIndex() {
        // Replaces the whole map, so per-service maps taken earlier no longer affect loading.
        this.index = mutableMapOf()
    }
}
