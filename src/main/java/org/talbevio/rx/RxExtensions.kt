/*
 * Kotlin extension helpers for RxJava 2 streams: wrapping single values as sources, binding
 * sources to observers, consumers and emitters, and small filtering, zipping and throttling
 * operators. Each bindTo subscribes through subscribeBy and returns the Disposable, which the
 * caller can add to a CompositeDisposable with disposedBy. Each bindToMain first applies observeOn
 * on the Android main thread and then delegates to the matching bindTo, so callbacks run on that
 * thread. Consumer bindings route errors to onErrorStub and ignore completion.
 */
package org.talbevio.rx

import io.reactivex.Emitter
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.reactivestreams.Publisher
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Shared error handler for the Consumer bindings: errors are only logged through Timber, never
 * rethrown or passed to the consumer.
 */
private val onErrorStub: (Throwable) -> Unit = { Timber.e(it) }
private val onCompleteStub: () -> Unit = {}

/**
 * Returns the same Disposable after adding it to the bag, so the call can end a subscription
 * chain.
 */
fun Disposable.disposedBy(disposeBag: CompositeDisposable): Disposable = this.addTo(disposeBag)

fun <T> T.asObservable(): Observable<T> = Observable.just(this)
fun <T> T.asMaybe(): Maybe<T> = Maybe.just(this)
fun <T> T.asFlowable(): Flowable<T> = Flowable.just(this)
fun <T> T.asSingle(): Single<T> = Single.just(this)

fun <T, P : Publisher<T>> P.asFlowable(): Flowable<T> = Flowable.fromPublisher(this)
fun <T, P : Publisher<T>> P.asObservable(): Observable<T> = Observable.fromPublisher(this)

/**
 * The observer's onSubscribe is never called; the returned Disposable is the only handle for
 * cancelling.
 */
fun <T : Any> Observable<T>.bindTo(observer: Observer<in T>): Disposable {
    return subscribeBy(
            onError = observer::onError,
            onComplete = observer::onComplete,
            onNext = observer::onNext
    )
}

fun <T : Any> Observable<T>.bindToMain(observer: Observer<in T>): Disposable = observeOn(AndroidSchedulers.mainThread()).bindTo(observer)

fun <T : Any> Flowable<T>.bindTo(observer: Observer<in T>): Disposable {
    return subscribeBy(
            onError = observer::onError,
            onComplete = observer::onComplete,
            onNext = observer::onNext
    )
}

fun <T : Any> Flowable<T>.bindToMain(observer: Observer<in T>): Disposable = observeOn(AndroidSchedulers.mainThread()).bindTo(observer)

/**
 * A success goes to onNext alone, without a following onComplete; onComplete reaches the observer
 * only when the Maybe ends empty.
 */
fun <T : Any> Maybe<T>.bindTo(observer: Observer<in T>): Disposable {
    return subscribeBy(
            onError = observer::onError,
            onComplete = observer::onComplete,
            onSuccess = observer::onNext
    )
}

fun <T : Any> Maybe<T>.bindToMain(observer: Observer<in T>): Disposable = observeOn(AndroidSchedulers.mainThread()).bindTo(observer)

/**
 * Single has no completion signal, so the observer gets either one onNext or one onError and never
 * onComplete.
 */
fun <T : Any> Single<T>.bindTo(observer: Observer<in T>): Disposable {
    return subscribeBy(
            onError = observer::onError,
            onSuccess = observer::onNext
    )
}

fun <T : Any> Single<T>.bindToMain(observer: Observer<in T>): Disposable = observeOn(AndroidSchedulers.mainThread()).bindTo(observer)

// BIND TO VARIABLE

fun <T : Any> Observable<T>.bindTo(observer: Variable<T>): Disposable = subscribeBy(
        onError = observer::onError,
        onComplete = observer::onComplete,
        onNext = observer::onNext
)

/**
 * Events go to the Variable's onNext, onError and onComplete on the main thread.
 */
fun <T : Any> Observable<T>.bindToMain(observer: Variable<T>): Disposable = observeOn(AndroidSchedulers.mainThread()).bindTo(observer)

// BIND TO CONSUMER

fun <T : Any> Observable<T>.bindTo(observer: Consumer<in T>): Disposable =
        subscribeBy(
                onError = onErrorStub,
                onComplete = onCompleteStub,
                onNext = observer::accept
        )

fun <T : Any> Observable<T>.bindToMain(observer: Consumer<in T>): Disposable = observeOn(AndroidSchedulers.mainThread()).bindTo(observer)

// BIND TO EMITTER

fun <T : Any> Observable<T>.bindTo(observer: Emitter<in T>): Disposable = subscribeBy(
        onError = observer::onError,
        onComplete = observer::onComplete,
        onNext = observer::onNext
)

fun <T : Any> Observable<T>.bindToMain(observer: Emitter<in T>): Disposable = observeOn(AndroidSchedulers.mainThread()).bindTo(observer)

fun <T : Any> Flowable<T>.bindTo(observer: Consumer<in T>): Disposable =
        subscribeBy(
                onError = onErrorStub,
                onComplete = onCompleteStub,
                onNext = observer::accept
        )

fun <T : Any> Flowable<T>.bindToMain(observer: Consumer<in T>): Disposable = observeOn(AndroidSchedulers.mainThread()).bindTo(observer)

fun <T : Any> Maybe<T>.bindTo(observer: Consumer<in T>): Disposable =
        subscribeBy(
                onError = onErrorStub,
                onComplete = onCompleteStub,
                onSuccess = observer::accept
        )

fun <T : Any> Maybe<T>.bindToMain(observer: Consumer<in T>): Disposable = observeOn(AndroidSchedulers.mainThread()).bindTo(observer)

fun Observable<*>.mapUnit(): Observable<Unit> = map { Unit }

/**
 * repeatWhen resubscribes only after the source completes, waiting the given seconds each time (5
 * by default) and repeating without limit; an error is not repeated and ends the stream.
 */
fun <T> Observable<T>.repeatDelayed(seconds: Int = 5) = this.repeatWhen { it.delay(seconds.toLong(), TimeUnit.SECONDS) }

fun Observer<Unit>.onNext() = onNext(Unit)
fun Consumer<Unit>.accept() = accept(Unit)

fun Observable<CharSequence>.mapToString(): Observable<String> = this.map { it.toString() }
fun Observable<Boolean>.mapInverse(): Observable<Boolean> = this.map { !it }

/**
 * The cache variable belongs to this returned Observable and is shared by all its subscribers.
 * Each new subscriber first gets the last value seen by any subscription, if there is one, then a
 * fresh subscription to the source. Example: an earlier subscriber saw 1 then 2, so a later
 * subscriber gets 2 at once and then whatever the source emits for it.
 */
fun <T : Any> Observable<T>.cacheAndFresh(): Observable<T> {
    var cache: T? = null
    return Observable.create<T> { subscriber ->
        cache?.apply(subscriber::onNext)
        // The inner subscription's Disposable is handed to the emitter, so disposing the outer
        // subscription also cancels the subscription to the source.
        subscriber.setDisposable(this.doOnNext { cache = it }.bindTo(subscriber))
    }
}

/**
 * Consumers are called in the order given; if one throws, the later ones are not called for that
 * item. With no consumers the result does nothing.
 */
fun <T> combineConsumers(vararg consumer: Consumer<in T>): Consumer<in T> {
    return Consumer { o: T -> consumer.forEach { c -> c.accept(o) } }
}

/**
 * Passes the first item of each one-second window and drops the rest of that window.
 */
fun <T> Observable<T>.defaultThrottle() = throttleFirst(1, TimeUnit.SECONDS)
/**
 * Emits only the most recent item of each 500 ms window.
 */
fun <T> Observable<T>.defaultThrottleLast() = throttleLast(500, TimeUnit.MILLISECONDS)

/**
 * Items that fail the filter map to an empty inner Observable, so they add nothing to the merged
 * output.
 */
fun <T, R> Observable<T>.filterFlatMapObservable(filter: (T) -> Boolean, mapper: (T) -> Observable<R>): Observable<R> {
    return flatMap { if (filter(it)) mapper(it) else Observable.empty<R>() }
}

fun <T, R> Flowable<T>.filterFlatMapFlowable(filter: (T) -> Boolean, mapper: (T) -> Flowable<R>): Flowable<R> {
    return flatMap { if (filter(it)) mapper(it) else Flowable.empty<R>() }
}

/**
 * Returns a Maybe, because a value that fails the filter leaves nothing to emit.
 */
fun <T, R> Single<T>.filterFlatMapSingle(filter: (T) -> Boolean, mapper: (T) -> Single<R>): Maybe<R> {
    return flatMapMaybe { if (filter(it)) mapper(it).toMaybe() else Maybe.empty<R>() }
}

fun <T, R> Maybe<T>.filterFlatMapMaybe(filter: (T) -> Boolean, mapper: (T) -> Maybe<R>): Maybe<R> {
    return flatMap { if (filter(it)) mapper(it) else Maybe.empty<R>() }
}

/**
 * Emits Unit each time every source has produced its next item, and stops when the shortest source
 * completes; an empty list completes at once.
 */
fun <T> zipTogether(list: List<Observable<T>>): Observable<Unit> {
    return Observable.zip(list) { Unit }
}

fun <T> zipTogether_2(list: List<Single<T>>): Single<Unit> {
    return Single.zip(list) { Unit }
}

/**
 * The source's own item is discarded and the other's latest value is emitted instead; source items
 * that arrive before the other has emitted are dropped.
 */
fun <T> Observable<*>.withLatestFromOther(other: ObservableSource<T>): Observable<T> {
    return this.withLatestFrom(other, BiFunction { _: Any?, o: T -> o })
}



/**
 * The inner Observable is a synchronous just, so this works as filter then map and keeps the
 * source order.
 */
fun <T, R> Observable<T>.filterFlatMap(filter: (T) -> Boolean, mapper: (T) -> R): Observable<R> {
    return flatMap { if (filter(it)) mapper(it).asObservable() else Observable.empty<R>() }
}

fun <T, R> Flowable<T>.filterFlatMap(filter: (T) -> Boolean, mapper: (T) -> R): Flowable<R> {
    return flatMap { if (filter(it)) mapper(it).asFlowable() else Flowable.empty<R>() }
}

fun <T, R> Single<T>.filterFlatMap(filter: (T) -> Boolean, mapper: (T) -> R): Maybe<R> {
    return flatMapMaybe { if (filter(it)) mapper(it).asSingle().toMaybe() else Maybe.empty<R>() }
}

fun <T, R> Maybe<T>.filterFlatMap(filter: (T) -> Boolean, mapper: (T) -> R): Maybe<R> {
    return flatMap { if (filter(it)) mapper(it).asMaybe() else Maybe.empty<R>() }
}
