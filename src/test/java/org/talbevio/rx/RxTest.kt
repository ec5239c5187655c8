/*
 * Checks the Rx helpers Variable, cacheAndFresh, filterFlatMap and withLatestFromOther with RxJava
 * test observers, looking at which values reach subscribers and in what order.
 */
package org.talbevio.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test

class RxTest {

    @Test
    fun variableHoldsItsValueAndStreamsChanges() {
        val variable = Variable(1)
        val seen = variable.asObservable().test()
        variable.value = 2
        // bindTo feeds 3 into the variable, and the source completing does not end the variable's
        // stream, so 4 still arrives.
        Observable.just(3).bindTo(variable)      // completion of the source is ignored
        variable.value = 4
        assertEquals(4, variable.value)
        seen.assertValues(1, 2, 3, 4).assertNotComplete()

        variable.onError(IllegalStateException("boom"))
        seen.assertError(IllegalStateException::class.java)
    }

    @Test
    fun cacheAndFreshReplaysTheLastValueToNewSubscribers() {
        val source = PublishSubject.create<String>()
        val cached = source.cacheAndFresh()
        val first = cached.test()
        source.onNext("a")
        // A subscriber joining after a was emitted still gets a, then b.
        val second = cached.test()
        source.onNext("b")
        first.assertValues("a", "b")
        second.assertValues("a", "b")
    }

    @Test
    fun filterFlatMapKeepsOnlyMatchingItems() {
        Observable.just(1, 2, 3, 4).filterFlatMap({ it % 2 == 0 }, { "n$it" }).test().assertValues("n2", "n4")
        // Both 1 and 2 are paired with x, the other source's latest value.
        Observable.just(1, 2).withLatestFromOther(Observable.just("x")).test().assertValues("x", "x")
    }
}
