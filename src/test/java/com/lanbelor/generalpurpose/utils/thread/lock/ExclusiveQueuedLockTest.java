/*
 * Checks ExclusiveQueuedLock from one test thread and four helpers. A lock on a second object must
 * succeed while the first object is held. Three waiters queued on the first object, one after
 * another, must then get it in that order once the main thread releases it.
 */
package com.lanbelor.generalpurpose.utils.thread.lock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ExclusiveQueuedLockTest {

	@Test
	void oneHolderPerObjectServedInArrivalOrder() throws Exception {
		ExclusiveQueuedLock lock = new ExclusiveQueuedLock();
		Object a = new Object();
		lock.lock(a);

		// Another object is not blocked.
		CountDownLatch other = new CountDownLatch(1);
		// This thread never unlocks its object. It only has to show that taking a different
		// object's lock does not wait behind the lock on a.
		new Thread(() -> { lock.lock(new Object()); other.countDown(); }).start();
		assertTrue(other.await(5, TimeUnit.SECONDS));

		List<Integer> order = Collections.synchronizedList(new ArrayList<>());
		List<Thread> waiters = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			int n = i;
			Thread t = new Thread(() -> { lock.lock(a); order.add(n); lock.unlock(a); });
			t.start();
			waiters.add(t);
			// A thread parked on the fair lock reports WAITING. Waiting for that state before
			// starting the next thread fixes the queue order as 0, 1, 2.
			while (t.getState() != Thread.State.WAITING) {
				Thread.sleep(5);
			}
		}
		assertTrue(order.isEmpty());
		// The fair lock passes a to the longest waiter. Each waiter unlocks in turn, handing the
		// lock on to the next one.
		lock.unlock(a);
		for (Thread t : waiters) {
			t.join(5000);
		}
		assertEquals(List.of(0, 1, 2), order);
	}
}
