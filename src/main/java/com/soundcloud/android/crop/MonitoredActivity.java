package com.soundcloud.android.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Activity that forwards its lifecycle to listeners: onCreate to onActivityCreated, onStart to
 * onActivityStarted, onStop to onActivityStopped, onDestroy to onActivityDestroyed.
 */
abstract class MonitoredActivity extends Activity {

	private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

	public void addLifeCycleListener(LifeCycleListener listener) {
		// Duplicates are ignored, so each listener is called once per event.
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	public void removeLifeCycleListener(LifeCycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners run after super. Adding or removing one from inside a callback throws
		// ConcurrentModificationException.
		for (LifeCycleListener listener : listeners) {
			listener.onActivityCreated(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifeCycleListener listener : listeners) {
			listener.onActivityDestroyed(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (LifeCycleListener listener : listeners) {
			listener.onActivityStarted(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LifeCycleListener listener : listeners) {
			listener.onActivityStopped(this);
		}
	}

	//生命周期监听器
	public interface LifeCycleListener {
		public void onActivityDestroyed(final MonitoredActivity activity);

		public void onActivityStopped(final MonitoredActivity activity);

		public void onActivityStarted(final MonitoredActivity activity);

		public void onActivityCreated(MonitoredActivity activity);
	}

	//生命周期空监听器
	public static class LifeCycleAdapter implements LifeCycleListener {

		@Override
		public void onActivityDestroyed(final MonitoredActivity activity) {

		}

		@Override
		public void onActivityStopped(final MonitoredActivity activity) {

		}

		@Override
		public void onActivityStarted(final MonitoredActivity activity) {

		}

		@Override
		public void onActivityCreated(MonitoredActivity activity) {

		}
	}
}
