package com.lanbelor.generalpurpose.utils.thread.lock;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Locks per object: one thread at a time holds the lock of a given object, and threads waiting for
 * it get it in the order they asked. Locks on other objects are not blocked. Objects are told apart
 * by identity.
 */
public class ExclusiveQueuedLock {

	private final Map<Object, Entry> entries = new IdentityHashMap<Object, Entry>();

	/**
	 * A fair lock with the number of threads holding or waiting for it, so the entry can be dropped
	 * when the last one leaves.
	 */
	private static class Entry {
		private final ReentrantLock lock = new ReentrantLock(true);
		private int users = 0;
	}

	public void lock(Object object) {
		Entry entry;
		synchronized (entries) {
			entry = entries.computeIfAbsent(object, key -> new Entry());
			entry.users++;
		}
		entry.lock.lock();
	}

	/**
	 * Must be called by the thread that holds the lock of the object.
	 */
	public void unlock(Object object) {
		synchronized (entries) {
			Entry entry = entries.get(object);
			entry.lock.unlock();
			if (--entry.users == 0) {
				entries.remove(object);
			}
		}
	}
}
