// Stand-in for MathView (com.github.Nishant-Pathak:MathView, not on Maven Central): shows the formula text in a WebView without a TeX renderer.
package com.nishant.math;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that shows the text it is given; TeX markup is shown as written, not typeset. */
public class MathView extends WebView {
    private String text = "";

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        loadDataWithBaseURL(null, "<html><body>" + TextUtils.htmlEncode(this.text) + "</body></html>",
                "text/html", "utf-8", null);
    }

    public String getText() {
        return text;
    }
}
