/*
 * Screen that only inflates the activity_bigimage layout when it is created and has no data or
 * behaviour of its own.
 */
package com.my.studenthdpad.content.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.my.studenthdpad.content.R;

public class BigimageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigimage);
    }
}
