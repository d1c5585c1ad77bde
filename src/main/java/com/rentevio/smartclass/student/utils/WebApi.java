/*
 * Keeps the signed-in student's session and exchanges JSON with the school server over HTTP. One
 * lazily created instance owns an OkHttpClient with an in-memory, host-keyed cookie jar, and a
 * SessionStore that holds string fields in a map mirrored into SharedPreferences as JSON. Setters
 * change only that map, so each change chain ends in save() to persist it. Requests go through
 * sendRequest, which runs them in the background and posts onStart, onSuccess or onError to the
 * application Handler. The parse methods then turn response text into session fields, album items
 * or a weekly timetable grid.
 */
package com.rentevio.smartclass.student.utils;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.rentevio.common.utils.DrawableUtils;
import com.rentevio.smartclass.student.R;
import com.rentevio.smartclass.student.StudentApplication;
import com.rentevio.smartclass.student.TimeRange;
import com.rentevio.smartclass.student.album.AlbumItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebApi {
    private static WebApi instance;
    /**
     * Shared list of known servers, wrapped for synchronized access; the static block below seeds
     * it with the stored server when getServerInfo returns one.
     */
    public static final List<ServerInfo> servers = Collections.synchronizedList(new ArrayList<>());
    private String TAG = getClass().getSimpleName();

    static {
        ServerInfo info = getServerInfo();
        if (info != null) servers.add(info);
    }

    /**
     * Builds the instance on first use; the null check is repeated inside the lock so that threads
     * arriving together construct only one.
     */
    public static WebApi getInstance() {
        if (instance == null) {
            synchronized (WebApi.class) {
                if (instance == null) {
                    instance = new WebApi();
                }
            }
        }
        return instance;
    }

    /**
     * Methods are called on the Handler's thread. For requests from sendRequest, onError gets a
     * null message on transport failure, and onSuccess gets the raw body whatever the HTTP status,
     * because the status code is never checked.
     */
    public interface ResponseCallback {
        void onStart(int requestCode);

        void onSuccess(int requestCode, String data);

        void onError(int requestCode, String message);
    }

    /**
     * The name falls back to an empty string when only the API address is stored.
     */
    public static ServerInfo getServerInfo() {
        String api = getServerApi();
        if (api != null) {
            SharedPreferences preferences = StudentApplication.getPreferences();
            return new ServerInfo(preferences.getString("smartclass_server_name", ""), api);
        }
        return null;
    }

    private static String getServerApi() {
        SharedPreferences preferences = StudentApplication.getPreferences();
        // Read on every request, so a server saved with saveServer is used from the next call on.
        // A stored address ending in one slash loses it, so "…/" plus "/Home/GetUserInfo" does not
        // give a double slash; only one trailing slash is removed.
        String apiUrl = preferences.getString("smartclass_server_api", "http://api.campus.example");
        if (!TextUtils.isEmpty(apiUrl) && apiUrl.endsWith(File.separator)) {
            apiUrl = apiUrl.substring(0, apiUrl.length() - 1);
        }
        return apiUrl;
    }

    /**
     * Writes with apply(); the servers list is not updated here.
     */
    public static void saveServer(ServerInfo server) {
        SharedPreferences preferences = StudentApplication.getPreferences();
        preferences.edit()
                .putString("smartclass_server_api", server.getWebUrl())
                .putString("smartclass_server_name", server.getName())
                .apply();
    }

    /**
     * Joins every cookie held for the URL's host as "a=1; b=2". Returns null when the host has no
     * cookies or the URL cannot be parsed.
     */
    public String getCookie(String url) {
        List<Cookie> okCookies = cookieJar.getCookies(url);
        if (okCookies != null && okCookies.size() > 0) {
            String cookies = "";
            for (Cookie cookie : okCookies) {
                if (!cookies.isEmpty()) cookies += "; ";
                cookies += cookie.name() + "=" + cookie.value();
            }
            return cookies;
        }
        return null;
    }

    public String getAccount() {
        return session.getValue("account");
    }

    private WebApi setAccount(String account) {
        session.putValue("account", account);
        return this;
    }

    public String getPassword() {
        return session.getValue("password");
    }

    private WebApi setPassword(String password) {
        session.putValue("password", password);
        return this;
    }

    public String getAlias() {
        return session.getValue("alias");
    }

    public WebApi setAlias(String alias) {
        session.putValue("alias", alias);
        return this;
    }

    public String getPhoto() {
        return session.getValue("photo");
    }

    public WebApi setPhoto(String photo) {
        session.putValue("photo", photo);
        return this;
    }

    /**
     * A missing "login" value counts as logged out; any other text gives true only if it reads
     * "true", ignoring case.
     */
    public boolean isLogin2() {
        String value = session.getValue("login");
        Log.d("isLoginisLogin", "isLogin() called  "+value );
        return value != null ? Boolean.valueOf(value) : false;
    }

    /**
     * Logging out also drops the cached timetable so the next user cannot fall back to it. Like
     * every setter, this changes only the in-memory map until save() runs.
     */
    public WebApi setLogin(boolean login) {
        session.putValue("login", String.valueOf(login));
        if (!login) {
            setTimetableData(null);
        }
        return this;
    }

    public String getUserId() {
        return session.getValue("userID");
    }

    private WebApi setUserId(String userID) {
        session.putValue("userID", userID);
        return this;
    }

    public String getClassId() {
        return session.getValue("classID");
    }

    private WebApi setClassId(String classID) {
        session.putValue("classID", classID);
        return this;
    }

    public String getClassName() {
        return session.getValue("className");
    }

    private WebApi setClassName(String className) {
        session.putValue("className", className);
        return this;
    }

    private String getSchoolId() {
        return session.getValue("schoolID");
    }

    private WebApi setSchoolId(String schoolID) {
        session.putValue("schoolID", schoolID);
        return this;
    }

    private WebApi setSchoolName(String schoolName) {
        session.putValue("schoolName", schoolName);
        return this;
    }

    public String getAccessToken() {
        return session.getValue("accessToken");
    }

    private WebApi setAccessToken(String accessToken) {
        session.putValue("accessToken", accessToken);
        return this;
    }

    //------------------------------缓存课程表内容-----------------------------

    private String getTimetableData() {
        // An empty cache gives "", which parseTimetable cannot parse, so it then reports null
        // arrays.
        String data = session.getValue("timetableData");
        return data != null ? data : "";
    }

    private void setTimetableData(String data) {
        session.putValue("timetableData", data);
    }

    //-----------------------------用户信息操作-----------------------------

    public void switchAccount(String account) {
        // Calls equals on the argument, so account must not be null. Only a different account
        // resets the session: school fields and the token are cleared, the class becomes the fixed
        // all-F id that setClass refuses to store, the alias defaults to the account name, login
        // is set to true, and the result is persisted.
        if (!account.equals(getAccount())) {
            setUserId(account)
                    .setSchoolId(null)
                    .setSchoolName(null)
                    .setClassId("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF")
                    .setClassName(null)
                    .setAccessToken(null)
                    .setAccount(account)
                    .setPassword(null)
                    .setAlias(account)
                    .setPhoto(null)
                    .setLogin(true)
                    .save();
        }
    }

    public void setClass(String id, String className) {
        // Rejects the all-F id that switchAccount writes, so that value never replaces a real
        // class chosen earlier.
        if (!"FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF".equals(id)) {
            setClassId(id).setClassName(className).save();
        }
    }

    public void saveProfile(String account, String alias, String photo, String classId, String className) {
        // The account name is also stored as the user id, the same choice switchAccount makes.
        setAccount(account)
                .setUserId(account)
                .setAlias(alias)
                .setPhoto(photo)
                .setClassId(classId)
                .setClassName(className)
                .save();
    }

    public void clear() {
        // The flush after clearing writes an empty map; without it the old JSON would still be in
        // preferences and would be loaded again by the next SessionStore.
        session.clear();
        session.flush();
    }

    public void save() {
        session.flush();
    }

    public String getJumpPageUrl() {
        // Account and password come from the session and each pass through DrawableUtils.encode
        // before going into the query string.
        return "http://www.campus.example/JumpPageByApp.aspx?LoginName=" + DrawableUtils.encode(getAccount()) + "&Password=" + DrawableUtils.encode(getPassword()) + "&code=0000&isfromapp=1";

    }

    public String getWorkListUrl() {
        // Ids are concatenated unencoded; a missing one appears as the text "null".
        return "http://www.campus.example/Views/Api/MyWorkList.aspx?" +
                "UserID=" + getUserId() +
                "&OAID=" + getSchoolId();
    }

    public String getWrongListUrl() {
        return "http://www.campus.example/Views/Api/WrongMain.aspx?" +
                "UserID=" + getUserId() +
                "&OAID=" + getSchoolId();
    }

    //------------------------------------网络相关--------------------------------------
    private final Handler handler;
    private final OkHttpClient client;
    private final SessionStore session;
    private final CookieStore cookieJar;

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Needs StudentApplication's Handler and preferences to be available when getInstance() is
     * first called. Only read and write timeouts are set; the connect timeout keeps OkHttp's
     * default.
     */
    private WebApi() {
        Log.d(TAG, "WebAPI() called");
        handler = StudentApplication.getHandler();
        session = new SessionStore(StudentApplication.getPreferences());
        cookieJar = new CookieStore();
        client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor())
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
    }

    private void sendRequest(String url, RequestBody body, final int requestCode, final ResponseCallback callback) {
        // A null body makes a GET; any body makes a POST.
        final Request request = body != null ?
                new Request.Builder().url(url).post(body).build() :
                new Request.Builder().url(url).build();

        // The call runs on OkHttp's threads, and every outcome is posted to the Handler so callers
        // can touch UI state directly.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // A null message tells the caller this was a network failure rather
                            // than a server error text.
                            callback.onError(requestCode, null);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // The body is read here on the background thread, because string() blocks and
                // consumes the stream, which cannot be read again after this callback.
                String responseString = body != null ? body.string() : "";
                Log.i("response", responseString);
                final String data = responseString;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(requestCode, data);
                        }
                    }
                });
            }
        });

        // onStart is posted after the call has been queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart(requestCode);
                }
            }
        });
    }

    public void login(int requestCode, String account, String password, ResponseCallback callback) {
        // Credentials are saved before the request is sent, so they stay stored even if the login
        // fails. parseLoginResponse needs them later for getJumpPageUrl and changePassword.
        setAccount(account).setPassword(password).save();
        String url = getServerApi() + "/Home/GetUserInfo?loginName=" + DrawableUtils.encode(account) + "&password=" + DrawableUtils.encode(password);
        sendRequest(url, null, requestCode, callback);
    }

    /**
     * Returns null on success and otherwise an error text. The outer "success" field must match
     * the fixed success code, and then Data.Success must be true. The first DataList entry with
     * GroupRoleID 1 supplies the school and the first entry of its OrganizationList as the class.
     * If no entry matches, school and class are saved as null. An empty OrganizationList throws
     * JSONException, so nothing is saved and the parsing-error string is returned.
     */
    public String parseLoginResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!"10000".equals(json.getString("success"))) {
                return json.getString("errormsg");
            }

            JSONObject data = json.getJSONObject("Data");
            if (!data.getBoolean("Success")) {
                return data.getString("ErrorMsg");
            }

            // Success
            JSONObject userInfo = data.getJSONObject("UserInfo");
            String userID = userInfo.getString("UserID");
            String alias = userInfo.getString("RealName");
            String photo = userInfo.getString("PictureFileID") + "?time=" + System.currentTimeMillis();// 避免头像图标不更新

            String organizationId = null;
            String organizationName = null;
            String schoolId = null;
            String schoolName = null;

            JSONArray dataList = userInfo.getJSONArray("DataList");
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject school = dataList.getJSONObject(i);
                if (school.getInt("GroupRoleID") == 1) {
                    schoolId = school.getString("OAID");
                    schoolName = school.getString("SchoolName");

                    JSONArray organizationList = school.getJSONArray("OrganizationList");
                    JSONObject organization = organizationList.getJSONObject(0);
                    organizationId = organization.getString("OrganizationID");
                    organizationName = organization.getString("OrganizationName");
                    break;
                }
            }

            // 保存登录信息
            setUserId(userID)
                    .setSchoolId(schoolId)
                    .setSchoolName(schoolName)
                    .setClassId(organizationId)
                    .setClassName(organizationName)
                    .setAccessToken(null)
                    .setAlias(alias)
                    .setPhoto(photo)
                    .setLogin(true)
                    .save();
        } catch (JSONException e) {
            e.printStackTrace();
            return StudentApplication.getInstance().getString(R.string.toast_parsing_error);
        }
        return null;
    }

    public void fetchClassFiles(int requestCode, String type, ResponseCallback callback) {
        // Class id and type are added unencoded. The response is meant for parseAlbumList.
        String url = getServerApi() + "/File/GetClassFiles?orgID=" + getClassId() + "&FileType=" + type;
        sendRequest(url, null, requestCode, callback);
    }


    /**
     * Appends to the caller's list rather than replacing it. Items added before a JSONException
     * stay in the list while the parsing-error text is returned. The error key here is "ErrorMsg",
     * not the lowercase "errormsg" used by the login reply.
     */
    public String parseAlbumList(String response, List<AlbumItem> list) {
        try {
            JSONObject json = new JSONObject(response);
            if ("10000".equals(json.getString("success"))) {
                JSONArray array = json.getJSONArray("Data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new AlbumItem(o.getString("FileName"),
                            FileOpenHelper.getMimeType(o.getString("FileExt")),
                            o.getString("FileUrl"),
                            o.getString("ThumbnailUploadFileUrl"),
                            o.getString("DateTime"),
                            o.getString("Duration")));
                }
                return null;
            } else {
                return json.getString("ErrorMsg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return StudentApplication.getInstance().getString(R.string.toast_parsing_error);
        }
    }

    public void changePassword(int requestCode, final String newPassword, final ResponseCallback callback) {
        // The old password comes from the session and passes through DrawableUtils.encode; the new
        // one is sent exactly as given.
        final RequestBody body = new FormBody.Builder()
                .add("UserID", getUserId())
                .add("oldPassWord", DrawableUtils.encode(getPassword()))
                .add("newPassWord", newPassword)
                .build();
        String url = getServerApi() + "/Home/UpdateApiPassWord";
        // Wraps the caller's callback so the reply is checked first. The stored password changes
        // only when the server confirms, and the caller then gets onSuccess with null data.
        sendRequest(url, body, requestCode, new ResponseCallback() {
            @Override
            public void onStart(int requestCode) {
                if (callback != null) {
                    callback.onStart(requestCode);
                }
            }

            @Override
            public void onSuccess(int requestCode, String data) {
                String error = null;
                try {
                    JSONObject json = new JSONObject(data);
                    if (!"10000".equals(json.getString("success"))) {
                        error = json.getString("errormsg");
                    } else {
                        //密码修改成功
                        setPassword(newPassword).save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parsing problem is reported through onError, never as success.
                    error = StudentApplication.getInstance().getString(R.string.toast_parsing_error);
                }

                if (callback != null) {
                    if (error != null) {
                        callback.onError(requestCode, error);
                    } else {
                        callback.onSuccess(requestCode, null);
                    }
                }
            }

            @Override
            public void onError(int requestCode, String message) {
                if (callback != null) {
                    callback.onError(requestCode, message);
                }
            }
        });
    }

    public interface TimetableCallback {
        void onTimetable(TimeRange[] timeRanges, String[][] data);
    }

    public void getTimetable(final TimetableCallback callback) {
        // Uses request code 0 because this wrapper callback never passes it on. Every outcome ends
        // in exactly one onTimetable call.
        String url = getServerApi() + "/Home/GetLessonTable?orgID=" + getClassId() + "&OAID=" + getSchoolId() + "&UserID=" + getUserId();
        sendRequest(url, null, 0, new ResponseCallback() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, String data) {
                //更新本地缓存的内容
                setTimetableData(data);
                // The raw reply is cached before parsing, so even a reply that fails to parse
                // replaces the previous cache.
                parseTimetable(data, callback);
            }

            @Override
            public void onError(int requestCode, String message) {
                //返回本地缓存的数据
                parseTimetable(getTimetableData(), callback);
            }
        });
    }

    /**
     * Builds data[day][period]: seven rows from Monday to Sunday, one column per entry in Data,
     * with timeRanges[period] giving each period's times. Null day fields stay "". If the success
     * code does not match, or parsing throws, both arrays are passed as null. The callback is
     * called on every path.
     */
    private void parseTimetable(String response, TimetableCallback callback) {
        TimeRange[] timeRanges = null;
        String[][] data = null;
        try {
            JSONObject json = new JSONObject(response);
            if ("10000".equals(json.getString("success"))) {
                JSONArray array = json.getJSONArray("Data");
                timeRanges = new TimeRange[array.length()];
                // Every cell starts as "" so that the empty-row check and callers never see null
                // cells.
                data = new String[7][];
                for (int i = 0; i < data.length; i++) {
                    data[i] = new String[timeRanges.length];
                    for (int j = 0; j < timeRanges.length; j++) {
                        data[i][j] = "";
                    }
                }

                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    timeRanges[i] = new TimeRange(o.getString("StartTime"), o.getString("EndTime"));
                    if (!o.isNull("Monday")) data[0][i] = o.getString("Monday");
                    if (!o.isNull("Tuesday")) data[1][i] = o.getString("Tuesday");
                    if (!o.isNull("Wednesday")) data[2][i] = o.getString("Wednesday");
                    if (!o.isNull("Thursday")) data[3][i] = o.getString("Thursday");
                    if (!o.isNull("Friday")) data[4][i] = o.getString("Friday");
                    if (!o.isNull("Saturday")) data[5][i] = o.getString("Saturday");
                    if (!o.isNull("Sunday")) data[6][i] = o.getString("Sunday");
                }
                // Drop empty weekend rows from the end
                int last = data.length - 1;
                // Stops at index 5, so only Saturday and Sunday can be dropped and weekdays stay
                // even when empty. For example, with both weekend rows empty, last goes 6 to 5 to
                // 4, giving 5 rows. With only Sunday empty, 6 rows remain. With Saturday empty but
                // Sunday filled, all 7 stay.
                while (last >= 5 && isEmptyRow(data[last])) {
                    last--;
                }
                int len = last + 1;
                // Copies row references only; the dropped trailing rows are simply left out.
                if (data.length != len) {
                    String[][] tmp = new String[len][];
                    System.arraycopy(data, 0, tmp, 0, len);
                    data = tmp;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            timeRanges = null;
            data = null;
        }
        callback.onTimetable(timeRanges, data);
    }

    /**
     * A null or zero-length row counts as empty, as does one holding only null or "" cells.
     */
    private boolean isEmptyRow(String[] tr) {
        if (tr == null || tr.length == 0) return true;
        for (String s : tr) {
            if (!TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cookies are kept in memory only, so they are lost when the process ends. They are keyed by
     * host alone, without regard to path, expiry or scheme.
     */
    private static class CookieStore implements CookieJar {
        private final HashMap<String, List<Cookie>> cookies;

        private CookieStore() {
            cookies = new HashMap<>();
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            Log.e(url.toString(), "Set-Cookie");
            if (list != null) {
                Log.e("-->", "cookies: " + list.size());
            }
            // The whole list for the host is replaced, not merged, so each response's cookies
            // displace those saved earlier for that host.
            cookies.put(url.host(), list);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> tmp = cookies.get(url.host());
            // Hands OkHttp an empty list instead of null when nothing is stored for the host.
            return tmp == null ? new ArrayList<>() : tmp;
        }

        private List<Cookie> getCookies(String url) {
            try {
                // HttpUrl.get(URL) returns null for schemes other than http and https, which this
                // method also reports as null.
                HttpUrl httpUrl = HttpUrl.get(new URL(url));
                if (httpUrl != null) {
                    return cookies.get(httpUrl.host());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Holds the session fields in a map that is loaded once from the "smartclass_session" JSON.
     * putValue, getValue and clear touch only the map; flush serialises the whole map back into
     * preferences.
     */
    private static class SessionStore {
        private final SharedPreferences preferences;
        private final HashMap<String, String> values;

        SessionStore(SharedPreferences preferences) {
            this.preferences = preferences;
            String data = preferences.getString("smartclass_session", null);
            if (data != null) {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                // Gson rebuilds the HashMap<String, String> from the stored JSON; the TypeToken
                // supplies the generic type that the class literal alone would lose.
                values = new Gson().fromJson(data, type);
            } else {
                values = new HashMap<>();
            }
        }

        SessionStore putValue(String key, String value) {
            values.put(key, value);
            return this;
        }

        String getValue(String key) {
            return values.get(key);
        }

        void clear() {
            values.clear();
        }

        void flush() {
            // The lock on the store serialises concurrent flush calls.
            synchronized (this) {
                preferences.edit().putString("smartclass_session", new Gson().toJson(values)).apply();
            }
        }
    }
}
