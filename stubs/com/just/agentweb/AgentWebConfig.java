// Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb:agentweb, not on Maven Central).
package com.just.agentweb;

import android.text.TextUtils;
import android.webkit.CookieManager;

/** Global web settings: the cookies a page gets. */
public class AgentWebConfig {

    /** Puts each "name=value" of a Cookie header into the WebView cookie store for the url. */
    public static void syncCookie(String url, String cookies) {
        if (TextUtils.isEmpty(cookies)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies.split(";")) {
            if (!TextUtils.isEmpty(cookie.trim())) {
                cookieManager.setCookie(url, cookie.trim());
            }
        }
        cookieManager.flush();
    }
}
