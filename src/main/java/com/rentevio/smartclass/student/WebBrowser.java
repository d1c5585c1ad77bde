/*
 * In-app browser that loads the intent's data URI in an AgentWeb view inside the container, with
 * an optional toolbar title. Before loading, it copies WebApi cookies for the URL into the web
 * view, and when the login page finishes loading it fills in the stored account and password and
 * submits. Page JavaScript reaches JsInterface as "android". A message with what=1001 runs
 * WebApi.login on the main thread, and success restarts the activity with a token query parameter;
 * 1002 closes the page. Lifecycle, menu and key events are forwarded to AgentWeb when it exists.
 */
package com.rentevio.smartclass.student;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevio.common.utils.DrawableUtils;
import com.rentevio.smartclass.student.utils.WebApi;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.ChromeClientCallbackManager;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBrowser extends BaseActivity {
    /**
     * Kept so restartWithToken can add the token to the same address.
     */
    private Uri uri;
    /**
     * Stays null when the intent has no data URI; every use checks for that.
     */
    private AgentWeb agentWeb;

    /**
     * The title extra is added only when non-empty, which makes onCreate hide the action bar for
     * untitled pages.
     */
    static void launch(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebBrowser.class);
        if (title != null && title.length() > 0) {
            intent.putExtra("page_title", title);
        }
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // String.valueOf turns a missing title into the text "null"; in that case the action bar
        // is hidden below, so the text is not shown.
        setTitle(String.valueOf(intent.getStringExtra("page_title")));

        setContentView(R.layout.student_activity_web_browser);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is turned off and the text goes into the toolbar's own title
            // view.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((TextView) toolbar.findViewById(R.id.title)).setText(getTitle());
            if (TextUtils.isEmpty(intent.getStringExtra("page_title"))) {
                getSupportActionBar().hide();
            }
        }

        uri = getIntent().getData();
        if (uri != null) {
            // Cookie syncing runs only from Lollipop on; older devices load the page without
            // WebApi's cookies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AgentWebConfig.syncCookie(uri.toString(), WebApi.getInstance().getCookie(uri.toString()));
            }
            FrameLayout container = findViewById(R.id.container);
            // Fills the container, shows a progress indicator in the accent colour, ignores page
            // titles, and shows the error layout when the main frame fails.
            agentWeb = AgentWeb.with(this).setAgentWebParent(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator().setIndicatorColor(getResources().getColor(R.color.accent))
                    .setReceivedTitleCallback(new ChromeClientCallbackManager.ReceivedTitleCallback() {
                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                        }
                    }).setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);

                            // 登录页自动填充用户名和密码
                            WebApi webApi = WebApi.getInstance();
                            // JSONObject.quote turns each value into a quoted, escaped JavaScript
                            // string literal, so a quote or backslash in the account or password
                            // does not end the string early. The script then clicks the confirm
                            // button to submit.
                            if (url.startsWith("https://www.portal.example/login.aspx")) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("javascript:");
                                sb.append("document.getElementById(\"txtLoginName\").value=");
                                sb.append(JSONObject.quote(webApi.getAccount()));
                                sb.append(";");
                                sb.append("document.getElementById(\"txtPassword\").value=");
                                sb.append(JSONObject.quote(webApi.getPassword()));
                                sb.append(";");
                                sb.append("document.getElementById(\"btnComfirm\").click();");
                                view.loadUrl(sb.toString());
                            }
                        }
                    }).setMainFrameErrorView(R.layout.webview_error_page, -1).createAgentWeb().ready().go(uri.toString());

            // Pages call window.android.callAndroid(json); the object is added after go(), so it
            // is registered once the load has started.
            agentWeb.getJsInterfaceHolder().addJavaObject("android", new JsInterface(this));
        }
    }


    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.student_menu_browser, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            if (agentWeb != null) {
                agentWeb.getLoader().reload();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }

        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; the activity handles it only if AgentWeb does not consume
        // it.
        return (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    /**
     * Runs only when WebApi reports a login. The relaunch intent carries the URI but not the title
     * extra, so the restarted page opens with the action bar hidden.
     */
    private void restartWithToken() {
        WebApi webApi = WebApi.getInstance();
        if (webApi.isLogin2()) {
            if (uri != null) {
                uri = DrawableUtils.addQueryParam(uri, "token", webApi.getAccessToken());
            }
            finish();
            Intent intent = new Intent(this, WebBrowser.class);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * Holds the activity through a SoftReference so the JavaScript bridge does not keep it alive;
     * every use checks for null.
     */
    private static class JsInterface implements WebApi.ResponseCallback {
        private SoftReference<WebBrowser> browserRef;
        /**
         * JavaScript interface methods are called on a WebView thread, not the main thread, so
         * login is posted through this main-looper handler.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        JsInterface(WebBrowser browser) {
            browserRef = new SoftReference<>(browser);
        }

        @JavascriptInterface
        public void callAndroid(String json) {
            if (json != null) {
                try {
                    JSONObject jo = new JSONObject(json);
                    int what = jo.getInt("what");
                    switch (what) {
                        case 1001:// 重新登录
                            postRelogin();
                            break;
                        case 1002:// 关闭页面
                            final WebBrowser browser = browserRef.get();
                            if (browser != null) {
                                browser.runWhenActive(new Runnable() {
                                    @Override
                                    public void run() {
                                        browser.finish();
                                    }
                                });
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(getClass().getSimpleName(), "消息不能为空");
            }
        }

        /**
         * Logs in again with flag 1 and the stored account and password, passing this object as
         * the callback.
         */
        private void postRelogin() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebApi webApi = WebApi.getInstance();
                    webApi.login(1, webApi.getAccount(), webApi.getPassword(), JsInterface.this);
                }
            });
        }

        @Override
        public void onStart(int flag) {
            // Shows a session-expired toast when the login request starts.
            WebBrowser browser = browserRef.get();
            if (browser != null) {
                Toast.makeText(browser, R.string.toast_session_expired, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSuccess(int flag, String json) {
            // A restart happens only for a non-null response that parseLoginResponse maps to null;
            // any other result leaves the page as it is.
            if (json != null && WebApi.getInstance().parseLoginResponse(json) == null) {
                WebBrowser browser = browserRef.get();
                if (browser != null) {
                    browser.restartWithToken();
                }
            }
        }

        /**
         * Login errors produce no message.
         */
        @Override
        public void onError(int flag, String message) {
        }
    }
}
