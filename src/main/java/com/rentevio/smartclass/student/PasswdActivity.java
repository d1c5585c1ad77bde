/*
 * Lets the student change the account password on a two-frame screen: the first frame collects the
 * current password and the new one twice, and the second frame appears once the server reports
 * success. Each edit in any of the three fields re-runs one emptiness check that marks the submit
 * button activated. The real validation happens only in submitPasswordChange, which the button or
 * the last field's editor action reaches. It compares the typed old password with the one WebApi
 * holds, requires both new entries to match, and then passes the request to WebApi with this
 * activity as callback. That callback's onStart, onError and onSuccess then drive the button and
 * the frames.
 */
package com.rentevio.smartclass.student;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevio.smartclass.student.utils.WebApi;

/**
 * Acts as the text watcher for all three fields and as the response callback for the password
 * request.
 */
public class PasswdActivity extends BaseActivity implements TextWatcher, WebApi.ResponseCallback {

    private EditText oldPasswordEdit, newPassword1Edit, newPassword2Edit;
    private View submitButton, firstFrame, secondFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_passwd);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 显示向上箭头
            getSupportActionBar().setDisplayShowTitleEnabled(false);// 不显示Supportb Bar的标题
            TextView title = (TextView) toolbar.findViewById(R.id.title);
            title.setText(getTitle());
        }

        oldPasswordEdit = (EditText) findViewById(R.id.oldPassword);
        newPassword1Edit = (EditText) findViewById(R.id.newPassword1);
        newPassword2Edit = (EditText) findViewById(R.id.newPassword2);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPasswordChange();
            }
        });
        // Checks the old password as soon as the field loses focus, so the error shows before any
        // submit; a mismatch only marks the field and blocks nothing.
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String oldPass = oldPasswordEdit.getText().toString().trim();
                    if (!oldPass.equals(WebApi.getInstance().getPassword())) {
                        oldPasswordEdit.setError(getString(R.string.toast_password_error));
                    }
                }
            }
        });
        // Any editor action on the confirmation field submits, whatever its action id, and
        // returning true reports the action as handled.
        newPassword2Edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitPasswordChange();
                return true;
            }
        });
        firstFrame = findViewById(R.id.frame1);
        secondFrame = findViewById(R.id.frame2);

        oldPasswordEdit.addTextChangedListener(this);
        newPassword1Edit.addTextChangedListener(this);
        newPassword2Edit.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        oldPasswordEdit.removeTextChangedListener(this);
        newPassword1Edit.removeTextChangedListener(this);
        newPassword2Edit.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Recomputes from all three fields, not just the one that changed (s is ignored). The button
     * is activated only when each trimmed value is non-empty, so a field holding only spaces
     * counts as empty. Activated is a visual state only: clicks still reach submitPasswordChange,
     * which does the real checks.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String oldPass = oldPasswordEdit.getText().toString().trim();
        if (oldPass.length() == 0) {
            submitButton.setActivated(false);
            return;
        }
        String pass1 = newPassword1Edit.getText().toString().trim();
        if (pass1.length() == 0) {
            submitButton.setActivated(false);
            return;
        }
        String pass2 = newPassword2Edit.getText().toString().trim();
        if (pass2.length() == 0) {
            submitButton.setActivated(false);
            return;
        }
        submitButton.setActivated(true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Disables the submit button while the request runs; onError turns it back on, and onSuccess
     * leaves it off and swaps the frames instead.
     */
    @Override
    public void onStart(int id) {
        runWhenActive(new Runnable() {
            @Override
            public void run() {
                submitButton.setEnabled(false);
            }
        });
    }

    @Override
    public void onError(int id, final String message) {
        runWhenActive(new Runnable() {
            @Override
            public void run() {
                submitButton.setEnabled(true);
            }
        });
        // Prefers the server's message and falls back to the generic failure text when there is
        // none.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.toast_passwd_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int id, String rawData) {
        runWhenActive(new Runnable() {
            @Override
            public void run() {
                firstFrame.setVisibility(View.GONE);
                secondFrame.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The order of checks matters: a wrong old password stops here with the error on the first
     * field, before the new entries are read. Both new entries must be equal and non-empty after
     * trimming; otherwise the error goes on the confirmation field and nothing is sent. The
     * trimmed value is what gets sent, so leading or trailing spaces never become part of the new
     * password.
     */
    private void submitPasswordChange() {
        String oldPass = oldPasswordEdit.getText().toString().trim();
        if (!oldPass.equals(WebApi.getInstance().getPassword())) {
            oldPasswordEdit.setError(getString(R.string.toast_password_error));
            return;
        }
        String newPass1 = newPassword1Edit.getText().toString().trim();
        String newPass2 = newPassword2Edit.getText().toString().trim();

        if (newPass1.equals(newPass2) && newPass1.length() > 0) {
            WebApi.getInstance().changePassword(2, newPass1, this);
        } else {
            newPassword2Edit.setError(getString(R.string.toast_password_not_match));
        }
    }
}
