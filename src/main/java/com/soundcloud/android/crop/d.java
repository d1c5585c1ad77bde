package com.soundcloud.android.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Activity that forwards its lifecycle to listeners: onCreate to d, onStart to c, onStop to b,
 * onDestroy to a.
 */
abstract class d extends Activity {

	private final ArrayList<b> cBW = new ArrayList<b>();

	public void b(b listener) {
		// Duplicates are ignored, so each listener is called once per event.
		if (cBW.contains(listener)) {
			return;
		}
		cBW.add(listener);
	}

	public void a(b listener) {
		cBW.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners run after super. Adding or removing one from inside a callback throws
		// ConcurrentModificationException.
		for (b listener : cBW) {
			listener.d(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (b listener : cBW) {
			listener.a(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (b listener : cBW) {
			listener.c(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (b listener : cBW) {
			listener.b(this);
		}
	}

	//生命周期监听器
	public interface b {
		public void a(final d activity);

		public void b(final d activity);

		public void c(final d activity);

		public void d(d activity);
	}

	//生命周期空监听器
	public static class a implements b {

		@Override
		public void a(final d activity) {

		}

		@Override
		public void b(final d activity) {

		}

		@Override
		public void c(final d activity) {

		}

		@Override
		public void d(d activity) {

		}
	}
}
