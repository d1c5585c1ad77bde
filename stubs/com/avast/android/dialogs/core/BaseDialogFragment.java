// Stand-in for android-styled-dialogs' BaseDialogFragment (com.avast:android-styled-dialogs, not on Maven Central).
package com.avast.android.dialogs.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avast.android.dialogs.iface.ISimpleDialogCancelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment whose dialog is laid out by a Builder that the subclass fills in build. Button
 * and cancel events go to the target fragment or, without one, to the activity, when they
 * implement the listener interface.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    protected abstract Builder build(Builder initialBuilder);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is made with the activity's default theme here, while the library builds its
        // dialog with its own styled dialog theme.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle args = getArguments();
        dialog.setCanceledOnTouchOutside(args == null
                || args.getBoolean(BaseDialogBuilder.ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        dialog.setOnShowListener(this);
        return dialog;
    }

    /** The content that build lays out is the fragment's view; DialogFragment puts it into the dialog. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return build(new Builder(getActivity())).create();
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        for (ISimpleDialogCancelListener listener : getDialogListeners(ISimpleDialogCancelListener.class)) {
            listener.onCancelled(getRequestCode());
        }
    }

    protected int getRequestCode() {
        if (getTargetFragment() != null) {
            return getTargetRequestCode();
        }
        Bundle args = getArguments();
        return args == null ? BaseDialogBuilder.DEFAULT_REQUEST_CODE
                : args.getInt(BaseDialogBuilder.ARG_REQUEST_CODE, BaseDialogBuilder.DEFAULT_REQUEST_CODE);
    }

    /** The target fragment, else the activity, if it implements the listener type. */
    protected <T> List<T> getDialogListeners(Class<T> listenerClass) {
        List<T> listeners = new ArrayList<>(1);
        Fragment target = getTargetFragment();
        if (target != null) {
            if (listenerClass.isInstance(target)) {
                listeners.add(listenerClass.cast(target));
            }
        } else if (listenerClass.isInstance(getActivity())) {
            listeners.add(listenerClass.cast(getActivity()));
        }
        return listeners;
    }

    /** Lays out a dialog: title, message, a custom view and a row of up to two buttons. */
    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private CharSequence mPositiveText;
        private View.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private View.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    mContext.getResources().getDisplayMetrics());
        }

        /**
         * The views are laid out in code with fixed dp and sp sizes and at most a negative and a
         * positive button; the library inflates its own themed layout and also offers a neutral
         * button.
         */
        public View create() {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(dp(24), dp(20), dp(24), dp(8));
            root.setMinimumWidth(dp(280));
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                title.setPadding(0, 0, 0, dp(12));
                root.addView(title);
            }
            if (!TextUtils.isEmpty(mMessage)) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                message.setPadding(0, 0, 0, dp(12));
                root.addView(message);
            }
            if (mView != null) {
                if (mView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mView.getParent()).removeView(mView);
                }
                root.addView(mView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            addButton(buttons, mNegativeText, mNegativeListener);
            addButton(buttons, mPositiveText, mPositiveListener);
            if (buttons.getChildCount() > 0) {
                root.addView(buttons, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return root;
        }

        private void addButton(LinearLayout parent, CharSequence text, View.OnClickListener listener) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Button button = new Button(mContext);
            button.setText(text);
            button.setOnClickListener(listener);
            parent.addView(button);
        }
    }
}
