package com.rentevio.screencast;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rentevio.ik.msg.MsgEditText;

/**
 * Edits the text the PC sent (MsgEditText, extra "content") and sends the result back.
 */
public class TextEditorActivity extends BaseActivity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(this);
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button send = new Button(this);
        send.setText(R.string.action_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgEditText msg = new MsgEditText();
                msg.content = editText.getText().toString();
                sendMessage(msg);
                finish();
            }
        });
        layout.addView(send);
        setContentView(layout);
        showContent(getIntent().getStringExtra("content"));
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        showContent(intent.getStringExtra("content"));
    }

    private void showContent(String content) {
        editText.setText(content != null ? content : "");
        editText.setSelection(editText.getText().length());
    }
}
