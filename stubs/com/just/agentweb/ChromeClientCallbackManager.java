// Stand-in for AgentWeb's ChromeClientCallbackManager (com.just.agentweb:agentweb, not on Maven Central).
package com.just.agentweb;

import android.webkit.WebView;

/** Holder of the page-title callback type. */
public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
