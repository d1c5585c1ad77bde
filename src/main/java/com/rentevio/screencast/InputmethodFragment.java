/*
 * Forwards what the user types on the soft keyboard to the remote side as messages. Inserted text
 * is sent as MsgInputText, and deletions, Enter and Delete are sent as key-event messages. The
 * keyboard is raised 500 ms after the window gains focus. On focus loss it is hidden, and the
 * parent fragment, or else the activity, is told through InputmethodCallback.
 */
package com.rentevio.screencast;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentevio.ik.msg.MsgInputText;
import com.rentevio.ik.msg.MsgKeyEventEx;

public class InputmethodFragment extends BaseFragment implements TextWatcher, View.OnKeyListener {

    /**
     * 输入法隐藏时的回调
     */
    public interface InputmethodCallback {
        boolean onHidden();
    }

    private EditText editText;
    private InputMethodManager inputMethodManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inputmethod, container, false);

        inputMethodManager = (InputMethodManager) inflater.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        editText = (EditText) root.findViewById(R.id.editText);
        editText.addTextChangedListener(this);
        editText.setOnKeyListener(this);
        // Focus is taken now so that the delayed showSoftInput has a focused target.
        editText.requestFocus();

        return root;
    }

    @Override
    protected void onWindowFocusChanged(final boolean focused) {
        super.onWindowFocusChanged(focused);
        // focused 为真，表示获取焦点了
        // 此时应该弹出键盘
        if (focused) {
            show();
        } else {
            hide();
            notifyFocusLost();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        editText.removeTextChangedListener(this);
    }

    private void show() {
        // hide removes this runnable, so losing focus within the 500 ms keeps the keyboard down.
        AppContext.getHandler().postDelayed(showKeyboardRunnable, 500);
    }

    private void hide() {
        AppContext.getHandler().removeCallbacks(showKeyboardRunnable);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            inputMethodManager.showSoftInput(editText, 0);
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Mirrors each edit as delete-then-retype. If a keyboard replaces composing text "ab" with
        // "abc" (start 0, before 2, count 3), two backspaces are sent, then "abc". Pure deletions
        // have count 0 and send nothing here; they reach the remote only through onKey.
        if (count > 0) {
            if (before > 0) {
                while (before-- > 0) {
                    Log.i("inputmethod", "退格");
                    sendBackspace();
                }
            }
            String input = s.subSequence(start, start + count).toString();
            sendText(input);
            Log.i("inputmethod", input);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Both key-down and key-up of Enter and Delete are consumed, so the EditText neither
        // inserts a newline nor deletes locally; the message goes out on key-up only, once per
        // press.
        int action = event.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER: {
                if (KeyEvent.ACTION_UP == action) {
                    Log.i("inputmethod", "回车");
                    // Clearing fires onTextChanged with count 0, which sends nothing, so the reset
                    // is not echoed to the remote.
                    editText.setText("");
                    sendEnter();
                }
                return true;
            }
            case KeyEvent.KEYCODE_DEL: {
                if (KeyEvent.ACTION_UP == action) {
                    Log.i("inputmethod", "退格");
                    editText.setText("");
                    sendBackspace();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    ////////////////////////////////消息处理 ////////////////////////////////
    private void sendText(String text) {
        sendMessage(new MsgInputText(text));
    }

    private void sendBackspace() {
        // 退格键码
        sendMessage(new MsgKeyEventEx(8));
    }

    private void sendEnter() {
        // 回车键码
        sendMessage(new MsgKeyEventEx(13));
    }

    private void notifyFocusLost() {
        FragmentActivity activity = getActivity();
        // 父Fragment优先，否则交给Activity
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof InputmethodCallback) {
            ((InputmethodCallback) parent).onHidden();
        } else if (activity != null && activity instanceof InputmethodCallback) {
            ((InputmethodCallback) activity).onHidden();
        }
    }
}
