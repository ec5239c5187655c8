/*
 * Adds Retrofit helpers: one creates a service from a reified interface type, and one runs an
 * Observable request only when the network is available. With no network, getResult shows a
 * warning dialog. Otherwise it subscribes on a new thread and delivers each emitted value to
 * success, or an error to failure, on the Android main thread.
 */
package com.fenlavo.emobakotlin.services.api

import android.content.Context
import android.util.Log
import com.fenlavo.emobakotlin.services.networkmonitoring.EMNetworkConnectivityMonitor
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Create a Retrofit service instance for the reified interface type.
 */
inline fun <reified T : Any> Retrofit.createInstance(): T = create(T::class.java)

/**
 * Simple call to get data from the Retrofit interface method
 */
fun <T> Observable<T>.getResult(
    context: Context, success: (t: T) -> Unit, failure: (
        throwable: Throwable,
        response: Response<*>?
    ) -> Unit
) {
    // When offline the Observable is never subscribed, so neither success nor failure is called
    // and the caller only gets the dialog.
    if (!EMNetworkConnectivityMonitor.isNetworkAvailable(context)) {
        EMDialog.EMDialogBuilder(
            context,
            EMDialog.ModalType.Warning
        ).apply {
            setTitle("Error!")
            setMsg("Unable to perform request, please check your data connection and try again.")
            setOkBtnText("Ok")
        }.build().show()
    } else {
        // Work runs on a fresh thread while the callbacks run on the main thread, so success and
        // failure can update UI. The Disposable given to onSubscribe is not kept.
        subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<T> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: T) {
                    Log.d("Observable:", "value: $t")
                    success(t)
                }

                override fun onError(e: Throwable) {
                    (e as java.lang.Throwable).printStackTrace() // kotlin.Throwable's printStackTrace fails to resolve under -Xuse-old-class-files-reading
                    // For an HTTP error status, the Retrofit Response is passed so the caller can
                    // read the status code and error body. For any other error, such as an I/O
                    // failure, the response is null.
                    if (e is HttpException) {
                        val response = e.response()
                        failure(e, response)
                    } else {
                        failure(e, null)
                    }
                }
            })
    }
}
