/*
 * Binds WebViewFragment's three view fields from the inflated layout by id and clears them on
 * unbind, through ButterKnife's Unbinder contract. findRequiredViewAsType fails at bind time if a
 * view is missing or of the wrong type. So the fragment can rely on these fields until unbind
 * runs.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class WebViewFragment_ViewBinding implements Unbinder {
    private WebViewFragment target;

    public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.fg_web, "field 'webView'", WebView.class);
        target.ll_no_data_again = Utils.findRequiredViewAsType(source, R.id.ll_no_data_again, "field 'll_no_data_again'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source,R.id.pb_webfm_title, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebViewFragment target = this.target;
        // unbind may run only once; a second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, the fragment's null checks on webView and progressBar are what keep late
        // callbacks from failing.
        target.webView = null;
        target.ll_no_data_again = null;
        target.progressBar = null;
    }
}
