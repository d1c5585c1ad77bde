/*
 * Runs an upgrade check from a fragment that has no view; show2 adds it to an activity by tag.
 * After the activity is created, the check sends an asynchronous OkHttp request, provided it
 * passes its guards. It scans the returned JSON array for the entry whose appId matches this app.
 * If that entry's versionCode is above 261, the UI step is posted through runWhenActive and shows
 * an indefinite snackbar. Pressing OK on the snackbar passes the entry's url to the remote
 * client's setDeviceId.
 */
package com.rentevio.smartclass.student;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rentevio.smartclass.student.utils.WebApi;

public class UpgradeFragment extends BaseFragment {

    /**
     * Any existing fragment with the same tag is removed in the same transaction as the new add,
     * so a repeat call replaces the earlier instance rather than stacking another one. The
     * fragment is added without a container, so it never shows a view.
     */
    public static void show2(FragmentActivity fa) {
        String tag = UpgradeFragment.class.getName();
        android.support.v4.app.FragmentManager fm = fa.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(new UpgradeFragment(), tag);
        ft.commit();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 检查是否有新的版本
        checkForUpgrade();
    }

    private void showUpgradeSnackbar(final VersionInfo versionInfo) {
        // This runs later than the request, and the fragment may be detached by then;
        // getActivity() is null in that case and nothing is shown.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String text = String.format(activity.getString(R.string.upgrade_message), versionInfo.versionName);
        // LENGTH_INDEFINITE keeps the message on screen until the user presses the action or
        // another snackbar replaces it. It is anchored to the activity's content root.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StudentClient client = StudentApplication.getRemoteClient();
                        if (client != null) {
                            client.setDeviceId(versionInfo.url);
                        }
                    }
                });
        snackbar.show();
    }

    private void checkForUpgrade() {
        if (TextUtils.isEmpty("")) {
            // 未设置检查更新的地址
            return;
        }
        if (StudentApplication.isDebugBuild()) {
            // debug 版本屏蔽检查更新功能。
            return;
        }
        Request request = new Request.Builder()
                .url("")
                .build();

        // enqueue delivers the callback on an OkHttp background thread, which is why the snackbar
        // is posted through runWhenActive and not shown directly.
        WebApi.getInstance().getClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody resp = response.body();
                        if (resp == null) {
                            return;
                        }
                        try {
                            String jsonString = resp.string();
                            Log.d("Upgrade info", jsonString);
                            // The body is expected to be a JSON array of objects with appId,
                            // versionName, versionCode and url. Malformed JSON or a missing key
                            // throws into the catch, and no snackbar appears.
                            JSONArray ja = new JSONArray(jsonString);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jObject = ja.getJSONObject(i);
                                if ("com.rentevio.smartclass.student".equals(jObject.getString("appId"))) {
                                    final VersionInfo info = new VersionInfo();
                                    info.versionName = jObject.getString("versionName");
                                    info.versionCode = jObject.getInt("versionCode");
                                    info.url = jObject.getString("url");
                                    // For example, versionCode 262 shows the snackbar, while 261
                                    // or lower does nothing. The break stops the scan at the first
                                    // matching appId, so later entries are never looked at.
                                    if (info.versionCode > 261) {
                                        // 显示提示
                                        runWhenActive(new Runnable() {
                                            @Override
                                            public void run() {
                                                showUpgradeSnackbar(info);
                                            }
                                        });
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    /**
     * Plain holder for the one matching array entry, handed from the network callback to the
     * snackbar.
     */
    private static class VersionInfo {
        String url;
        int versionCode;
        String versionName;
    }
}
