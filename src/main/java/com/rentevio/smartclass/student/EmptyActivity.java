/*
 * Finishes as soon as BaseActivity's onCreate returns, so it shows no screen of its own.
 */
package com.rentevio.smartclass.student;

import android.os.Bundle;

public class EmptyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
