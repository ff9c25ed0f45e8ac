/*
 * Creates a plain new Thread for each runnable, with the default name and with priority and daemon
 * status inherited from the calling thread.
 */
package ru.cynevan.android.api;

import java.util.concurrent.ThreadFactory;

class AsyncThreadFactory implements ThreadFactory {
	
	final ApiClient accountManager;
	
	AsyncThreadFactory(final ApiClient accountManager) {
		this.accountManager = accountManager;
	}
	
	@Override
	public Thread newThread(final Runnable runnable) {
		return new Thread(runnable);
	}
	
}
