/*
 * Keeps a current value and pushes every assignment into a subject, which is a BehaviorSubject by
 * default. Subscribers therefore get the latest value followed by later changes. It works both as
 * a property delegate and as an Observer, so an upstream stream can drive it through onNext.
 */
package org.talbevio.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Variable is a wrapper for `BehaviorSubject`.
 *
 * Unlike `BehaviorSubject` it ignores completion.
 */
class Variable<T>(value: T, internal val serializedSubject : Subject<T> = BehaviorSubject.create()) : ReadWriteProperty<Any, T>, Observer<T> {
    fun asObservable(): Observable<T> = serializedSubject

    /**
     * Gets current value of variable.
     *
     * @return Current variable value.
     */
    var value: T = value
    /**
     * Synchronized so that the field write and its emission happen together for each call.
     */
    @Synchronized set(newValue) {
        field = newValue
        serializedSubject.onNext(newValue)
    }

    
    init {
        // Emits the constructor value, so a BehaviorSubject subscriber sees it immediately.
        serializedSubject.onNext(value)
    }


    override fun getValue(thisRef: Any, property: KProperty<*>): T  = value

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        this.value = value
    }

    /**
     * Completion is ignored so the subject stays open for further assignments.
     */
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        serializedSubject.onSubscribe(d)
    }

    override fun onNext(t: T) {
        this.value = t
    }

    override fun onError(throwable: Throwable) {
        // Forwarding an error terminates the subject, and later assignments no longer reach
        // subscribers.
        serializedSubject.onError(throwable)
    }
}
