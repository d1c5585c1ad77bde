/*
 * Shows a web page in a dialog covering four fifths of the screen, optionally with confirm and
 * cancel buttons. isComfirm decides both whether the bottom button bar appears and whether
 * touching outside can close the dialog. In confirm mode the dialog can only be left through its
 * buttons or the back key. Each button dismisses first and then reports to the optional callback.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.DialogActions;

public class WebPrivacyDialog extends Dialog {
    private WebView webView;
    private TextView confirmButton;
    private TextView cancelButton;
    private LinearLayout layoutBottom;

    public WebPrivacyDialog(Context context, boolean isComfirm, String url, DialogActions.ConfirmCallback callback) {
        this(context, isComfirm, R.style.dialog, url, callback);
    }

    public WebPrivacyDialog(Context context, boolean isComfirm, int theme, String url, DialogActions.ConfirmCallback callback) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_webprivacy, null,
                false);
        webView = (WebView) view.findViewById(R.id.webview_privacy);
        confirmButton = (TextView) view.findViewById(R.id.tv_true_dialog);
        cancelButton = (TextView) view.findViewById(R.id.tv_false_dialog);
        layoutBottom = (LinearLayout) view.findViewById(R.id.dialog_bottom);
        // Without the bar the dialog has no buttons, so an outside touch is enabled as the way
        // out.
        if (isComfirm) {
            layoutBottom.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);// 外部不可触摸
        } else {
            layoutBottom.setVisibility(View.GONE);
            setCanceledOnTouchOutside(true);// 外部可触摸
        }
        setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // 1920 by 1200 pixels gives 1536 by 960.
        params.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        params.height = context.getResources().getDisplayMetrics().heightPixels * 4 / 5;
        view.setLayoutParams(params);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // A null url leaves the WebView blank; resumeTimers applies to every WebView in the
        // process, undoing a pause made elsewhere so the page's timers can run.
        if (url != null) {
            webView.resumeTimers();
            webView.loadUrl(url);
        }
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismiss runs before the callback, so the callback sees the dialog already
                // closing.
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        // Cancel behaves like confirm but calls onCancel, and it is reachable only when the bar is
        // visible.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
