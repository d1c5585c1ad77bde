/*
 * Login screen that pre-fills the last saved account and password, marks the stored session as
 * logged out, and sends a login through WebApi with the activity as the response callback. The
 * login button is marked activated while both trimmed fields are non-empty. attemptLogin does the
 * real validation before calling WebApi.login. The callbacks show a progress dialog on start and
 * hide it on error or success; the screen finishes only when parseLoginResponse reports no error.
 * The settings button opens ServerDialogFragment. It lists the known servers, sorted and reloaded
 * every second while resumed, and tapping one saves it as the current server.
 */
package com.rentevio.smartclass.student;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.fragment.ProgressDialogFragment;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.rentevio.common.utils.DrawableUtils;
import com.rentevio.smartclass.student.utils.ServerInfo;
import com.rentevio.smartclass.student.utils.WebApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserLoginActivity extends BaseActivity implements TextWatcher, WebApi.ResponseCallback {

    private EditText accountInput;
    private EditText passwordInput;
    private View loginButton;
    /**
     * Non-null only while a progress dialog shown by showProgress is open. The null checks in
     * showProgress and hideProgress keep a second dialog from stacking and make repeated hides
     * harmless.
     */
    private DialogFragment progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_user_login);
        accountInput = (EditText) findViewById(R.id.account);
        passwordInput = (EditText) findViewById(R.id.password);
        loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        Drawable accountDrawable = DrawableUtils.getTintedDrawable(this, R.mipmap.ic_login_account, R.color.login_edit);
        accountInput.setCompoundDrawablesWithIntrinsicBounds(accountDrawable, null, null, null);

        Drawable passwordDrawable = DrawableUtils.getTintedDrawable(this, R.mipmap.ic_login_password, R.color.login_edit);
        passwordInput.setCompoundDrawablesWithIntrinsicBounds(passwordDrawable, null, null, null);

        final WebApi webApi = WebApi.getInstance();
        // 上次登录的信息
        String account = webApi.getAccount();
        // Each field gets its cursor placed at the end. Focus is requested on the account field
        // and then the password field, so when both are saved the password field ends up focused.
        if (account != null) {
            accountInput.setText(account);
            accountInput.requestFocus();
            accountInput.setSelection(account.length());
        }
        String password = webApi.getPassword();
        if (password != null) {
            passwordInput.setText(password);
            passwordInput.requestFocus();
            passwordInput.setSelection(password.length());
        }
        // 退出登录
        webApi.setLogin(false).save();
        // The button is only marked activated here, not disabled; it stays clickable, and
        // attemptLogin still checks the fields.
        loginButton.setActivated(account != null && password != null);
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Any editor action on the password field, not just a specific IME action, starts
                // a login and consumes the event.
                attemptLogin();
                return true;
            }
        });
        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServerDialog();
            }
        });
        accountInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);

        int resId = DrawableUtils.getResourceId(this, "copyright_huixuejun", "string");
        if (resId > 0) {
            final TextView copyright = (TextView) findViewById(R.id.copyright);
            copyright.setText(resId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the watchers added in onCreate, the same instance from both fields.
        accountInput.removeTextChangedListener(this);
        passwordInput.removeTextChangedListener(this);
    }

    /**
     * List adapter for the server dialog. The dialog fills the data list directly, and
     * selectedServer, matched with equals, marks one row with a check icon. Each change of
     * selection calls notifyDataSetChanged.
     */
    private static class ServerAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return getServerAt(i);
        }

        private List<ServerInfo> data;
        private LayoutInflater inflater;
        private ServerInfo selectedServer;

        ServerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            this.data = new ArrayList<>(4);
        }

        void setSelectedServer(ServerInfo server) {
            this.selectedServer = server;
            notifyDataSetChanged();
        }

        ServerInfo getSelectedServer() {
            return this.selectedServer;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public ServerInfo getServerAt(int i) {
            return data.get(i);
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final View convertView;
            if (view == null) {
                convertView = inflater.inflate(R.layout.list_item_text1, null);
                // The row's TextView is kept in the view tag, so recycled rows skip findViewById.
                convertView.setTag(convertView.findViewById(R.id.text));
            } else {
                convertView = view;
            }
            ServerInfo info = getServerAt(i);
            TextView text = (TextView) convertView.getTag();
            text.setText(info.toString());
            // Every row either gets the check drawable or has its drawables cleared, so a recycled
            // row never keeps a stale check mark.
            if (selectedServer != null && selectedServer.equals(info)) {
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_list_check, 0);
            } else {
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return convertView;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    private void showServerDialog() {
        ServerDialogFragment.create(this, getSupportFragmentManager()).show();
    }

    public static class ServerDialogFragment extends SimpleDialogFragment {

        public static ServerDialogBuilder create(Context context, android.support.v4.app.FragmentManager fragmentManager) {
            return new ServerDialogBuilder(context, fragmentManager, ServerDialogFragment.class);
        }

        private static List<ServerInfo> getData() {
            // The sort runs on a copy, so WebApi.servers keeps its own order. Collections.sort
            // needs ServerInfo to be Comparable.
            List<ServerInfo> servers = new ArrayList<>(WebApi.servers);
            Collections.sort(servers);
            return servers;
        }

        static class ServerDialogBuilder extends SimpleDialogFragment.SimpleDialogBuilder {

            ServerDialogBuilder(Context context, android.support.v4.app.FragmentManager fragmentManager, Class<? extends SimpleDialogFragment> fragmentClass) {
                super(context, fragmentManager, fragmentClass);
            }

            @Override
            protected ServerDialogBuilder self() {
                return this;
            }
        }

        private ServerAdapter adapter;
        /**
         * Each message reloads the list only while the fragment is resumed and added and the
         * adapter exists, then re-posts itself 1000 ms later with the same what. After onResume at
         * t=0, reloads run at 0 s, 1 s, 2 s and so on until onPause removes message 1.
         */
        private final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (isResumed() && isAdded() && adapter != null) {
                    adapter.data.clear();
                    adapter.data.addAll(getData());
                    adapter.notifyDataSetChanged();
                }
                sendEmptyMessageDelayed(msg.what, 1000);
            }
        };

        @Override
        public void onResume() {
            super.onResume();
            // Starts the one-second reload loop, which onPause stops.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onPause() {
            super.onPause();
            handler.removeMessages(1);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder helper) {
            helper = super.build(helper);
            View contentView = getActivity().getLayoutInflater().inflate(R.layout.user_login_dialog_servers, null);
            helper
                    .setView(contentView)
                    .setTitle(R.string.select_server);
            ListView lv = (ListView) contentView.findViewById(R.id.listView);
            // The adapter is created here, inside build, before onResume starts the loop; the
            // handler's null check covers the time before that.
            adapter = new ServerAdapter(getActivity().getLayoutInflater());
            adapter.data.addAll(getData());
            adapter.setSelectedServer(WebApi.getServerInfo());
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position != -1) {
                        ServerInfo info = adapter.getServerAt(position);
                        // The comparison is by reference: the server is saved only when the tapped
                        // item is not the same object as the current selection. The dialog is
                        // dismissed in either case.
                        if (adapter.getSelectedServer() != info) {
                            adapter.setSelectedServer(info);
                            WebApi.saveServer(info);
                        }
                        dismiss();
                    }
                }
            });
            return helper;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Trimming means whitespace-only input counts as empty, matching the checks in
        // attemptLogin.
        loginButton.setActivated(account.length() > 0 && password.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onStart(int tag) {
        // Showing the progress dialog is deferred through runWhenActive, so it waits until the
        // activity is active.
        runWhenActive(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });
    }

    @Override
    public void onError(int tag, String error) {
        runWhenActive(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
        Toast.makeText(this, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int tag, String response) {
        runWhenActive(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
        // parseLoginResponse returns null on success, and the screen then closes. Otherwise the
        // returned text is shown as a toast and the user can try again.
        String error = WebApi.getInstance().parseLoginResponse(response);
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage(R.string.logining)
                    .setCancelableOnTouchOutside(false)
                    .setCancelable(false)
                    .show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Validates the login form and, if account and password are filled in,
     * starts the login request.
     */
    private void attemptLogin() {
        // The account is checked first; when it is empty only its error is set and the password is
        // not looked at. Trimmed values are sent, so "  bob " logs in as "bob".
        String account = accountInput.getText().toString().trim();
        if (account.length() == 0) {
            accountInput.setError(getString(R.string.hint_enter_account));
            return;
        }
        String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            passwordInput.setError(getString(R.string.hint_enter_password));
        } else {
            // The request uses tag 1, and this activity receives the onStart, onError and
            // onSuccess callbacks.
            WebApi.getInstance().login(1, account, password, this);
        }
    }
}
