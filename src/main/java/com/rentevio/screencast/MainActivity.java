package com.rentevio.screencast;

import android.content.Intent;
import android.os.Bundle;

/**
 * The screencast's main screen: the PC's remote view (MainFragment); it asks for the PC first
 * (the server search, connecting to the last host at once when it answers).
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commit();
            startActivityForResult(new Intent(this, FindServerActivity.class).putExtra("auto_connect", true), 1);
        }
    }
}
