/*
 * Collects RxJava disposables in one CompositeDisposable. The container is created lazily and
 * recreated once it has been disposed.
 */
package com.fenlavo.emobakotlin.fragments.base.managers

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class EMDisposableManager {

    private var compositeDisposable: CompositeDisposable? = null

    fun add(disposable: Disposable) {
        getCompositeDisposable().add(disposable)
    }

    /**
     * clear disposes the held items but keeps the container usable for later adds.
     */
    fun dispose() {
        getCompositeDisposable().clear()
    }

    private fun getCompositeDisposable(): CompositeDisposable {
        if (compositeDisposable == null || compositeDisposable!!.isDisposed) {
            compositeDisposable = CompositeDisposable()
        }
        return compositeDisposable!!
    }

}
