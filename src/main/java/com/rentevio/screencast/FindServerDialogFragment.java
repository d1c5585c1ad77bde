/*
 * Shows a dialog that lists media servers found on the network and connects the remote controller
 * to one of them. The server can be one the user taps, one read from a scanned QR code, or the
 * last one used. Discovery runs from onShow to onDismiss through a BroadcastServerFinder. Its
 * callbacks are posted as messages to ServerHandler, which adds them to the list and also performs
 * the connect. ServerHandler's finished flag is the shared state: once a connect is handled, no
 * servers are added, no new discovery starts, and the dialog is dismissed at once or at its next
 * onResume.
 */
package com.rentevio.screencast;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.rentevio.ik.utils.BroadcastServerFinder;
import com.rentevio.ik.utils.ServerFinder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FindServerDialogFragment extends SimpleDialogFragment implements ServerFinder.OnServerFoundListener {

    /**
     * Created in build; onResume, onShow, refreshServers and onServerFound all dereference it, so
     * they rely on build having run first.
     */
    private ServerHandler serverHandler;
    private ServerListAdapter listAdapter;
    /**
     * Non-null only while a discovery run is active; refreshServers replaces it and onDismiss
     * clears it.
     */
    private ServerFinder serverFinder;

    /**
     * The enclosing fragment and ServerHandler edit data directly and then notify, so the list
     * contents are managed outside this adapter.
     */
    private static class ServerListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ServerFinder.ServerInfo> data;
        /**
         * The row drawn with a check mark; getView compares it with equals, while the item click
         * handler compares it by reference.
         */
        private ServerFinder.ServerInfo selectedServer;

        public ServerListAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            data = new ArrayList<>(4);
        }

        /**
         * Redraws the whole list so the check mark moves from the old row to the new one.
         */
        public void setSelected(ServerFinder.ServerInfo server) {
            selectedServer = server;
            notifyDataSetChanged();
        }

        public ServerFinder.ServerInfo getSelected() {
            return selectedServer;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return getServer(position);
        }

        public ServerFinder.ServerInfo getServer(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever a refresh clears and refills data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_text1, null);
                // Caches the TextView as the row's tag on first inflation so recycled rows skip
                // findViewById.
                convertView.setTag(convertView.findViewById(R.id.text));
            }
            ServerFinder.ServerInfo server = getServer(position);
            TextView text = (TextView) convertView.getTag();
            text.setText(server.getName());
            // A server reported again by discovery may be a different object; equals lets it still
            // show as selected.
            if (selectedServer != null && selectedServer.equals(server)) {
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_list_check, 0);
            } else {
                // Clearing is required because a recycled row may still carry the check of a
                // previously selected server.
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            return convertView;
        }
    }

    /**
     * Serializes list edits and connect actions onto the looper of the thread that constructs it,
     * the one running build, so finder callbacks and the auto-connect thread never touch the
     * adapter themselves.
     */
    private static class ServerHandler extends Handler {
        private static final int MSG_CONNECT = 1;
        private static final int MSG_DISCONNECT = 2;
        private static final int MSG_ADD_SERVER = 3;
        /**
         * Weak, so a queued message does not keep a dismissed fragment alive; the connect work
         * still runs when the fragment is gone, and only the UI steps are skipped.
         */
        private WeakReference<FindServerDialogFragment> fragmentRef;

        /**
         * Set by the first connect or disconnect message and never reset, so only one of them
         * takes effect per dialog instance.
         */
        private boolean finished;

        private ServerHandler(FindServerDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * isName decides how MSG_CONNECT hands the string to the remote controller: arg1 1 means
         * setDeviceName, 0 means setHost.
         */
        private void sendConnect(String server, boolean isName) {
            Message msg = Message.obtain();
            msg.what = MSG_CONNECT;
            msg.obj = server;
            msg.arg1 = isName ? 1 : 0;
            sendMessage(msg);
        }

        private void sendServer(ServerFinder.ServerInfo server) {
            Message msg = Message.obtain();
            msg.what = MSG_ADD_SERVER;
            msg.obj = server;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            FindServerDialogFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case MSG_ADD_SERVER: {
                    if (!finished && fragment != null) {
                        ServerFinder.ServerInfo server = (ServerFinder.ServerInfo) msg.obj;
                        // indexOf relies on ServerInfo.equals, so a server discovered again
                        // replaces its entry in place instead of adding a duplicate row.
                        int pos = fragment.listAdapter.data.indexOf(server);
                        if (pos == -1) {
                            fragment.listAdapter.data.add(server);
                        } else {
                            fragment.listAdapter.data.set(pos, server);
                        }
                        // While paused, the list changes without a notify; onResume calls
                        // notifyDataSetChanged to catch up.
                        if (fragment.isActive()) {
                            fragment.listAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                case MSG_CONNECT: {
                    if (!finished) {
                        finished = true;
                        final String server = (String) msg.obj;
                        // commit writes synchronously, so the key that autoConnectLastServer reads
                        // is stored before the remote controller is switched.
                        AppContext.getPreferences().edit().putString("last_server", server).commit();
                        RemoteController remoteController = AppContext.getRemoteService();
                        if (remoteController != null) {
                            if (msg.arg1 == 1) {
                                remoteController.setDeviceName(server);
                            } else {
                                remoteController.setHost(server);
                            }
                        }
                        // If the fragment is not resumed, the dismiss is left to onResume, which
                        // checks finished.
                        if (fragment != null && fragment.isActive()) {
                            fragment.dismiss();
                        }
                    }
                    break;
                }
                case MSG_DISCONNECT: {
                    if (!finished) {
                        finished = true;
                        RemoteController remoteController = AppContext.getRemoteService();
                        if (remoteController != null) {
                            remoteController.disconnect();
                        }
                        if (fragment != null && fragment.isActive()) {
                            fragment.dismiss();
                        }
                    }
                    break;
                }
            }
        }
    }

    public static FindServerDialogBuilder newBuilder(Context context, FragmentManager fragmentManager) {
        return new FindServerDialogBuilder(context, fragmentManager, FindServerDialogFragment.class);
    }

    /**
     * Gate for dismiss and list notifications, which are skipped while the fragment is paused or
     * detached.
     */
    protected boolean isActive() {
        return isResumed() && isAdded();
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_find_server, null);
        builder.setView(view);

        // 标题
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(R.string.useable_servers);

        // The handler and adapter must exist before onShow starts discovery and before onResume
        // runs, since both use them.
        serverHandler = new ServerHandler(this);
        listAdapter = new ServerListAdapter(getActivity().getLayoutInflater());
        RemoteController remote = AppContext.getRemoteService();
        // Seeds the list with the active connection, so it appears first and checked before
        // discovery reports anything.
        if (remote != null && remote.isConnected()) {
            ServerFinder.ServerInfo server = new ServerFinder.ServerInfo(remote.getServerAddress(), AppContext.mediaPort);
            server.setName(remote.getServerName());
            // 添加到头部
            listAdapter.data.add(server);
            // 选中第一个
            listAdapter.setSelected(server);
        }

        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long itemId) {
                // Tapping the already checked server does nothing; any other tap checks it at once
                // and connects by host, which finishes the handler and dismisses the dialog.
                if (pos != -1) {
                    ServerFinder.ServerInfo server = listAdapter.data.get(pos);
                    if (listAdapter.getSelected() != server) {
                        listAdapter.setSelected(server);
                        serverHandler.sendConnect(server.host, false);
                    }
                }
            }
        });

        // 刷新
        view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshServers();
            }
        });

        // 扫码连接
        View scanCode = view.findViewById(R.id.scanCode);
        scanCode.setActivated(true);
        scanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // forSupportFragment routes the scan result back to this fragment's
                // onActivityResult.
                IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(FindServerDialogFragment.this);
                intentIntegrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.setPrompt(getString(R.string.scan_qrcode_prompt));
                intentIntegrator.initiateScan();
            }
        });

        Bundle args = getArguments();
        // auto_connect is written by FindServerDialogBuilder.prepareArguments.
        if (args != null && args.getBoolean("auto_connect", false)) {
            autoConnectLastServer();
        }

        return builder;
    }

    /**
     * Runs probeServer on a new thread, off the thread that runs build; the connect is posted back
     * through serverHandler.
     */
    private void autoConnectLastServer() {
        final String lastServer = AppContext.getPreferences().getString("last_server", "");
        // With no saved server the default is returned and no probe is made.
        if (!TextUtils.isEmpty(lastServer)) {
            // 检测服务是否有效
            new Thread() {
                @Override
                public void run() {
                    ServerFinder.ServerInfo serverInfo = ServerFinder.probeServer(lastServer, AppContext.mediaPort);
                    // On a null result nothing is sent, and the dialog stays open for a manual
                    // choice.
                    if (serverInfo != null) {
                        Log.i("FindServerDialog", "连接最后一次使用的服务");
                        serverHandler.sendConnect(lastServer, false);
                    }
                }
            }.start();
        }
    }

    /**
     * Restarts discovery from scratch; the old finder is stopped and its listener cleared before
     * the list is emptied, so it cannot add servers to the new list.
     */
    private void refreshServers() {
        if (serverFinder != null) {
            serverFinder.stopAndWait(false);
            serverFinder.setOnFindServerListener(null);
            serverFinder = null;
        }
        listAdapter.data.clear();
        RemoteController remote = AppContext.getRemoteService();
        if (remote != null && remote.isConnected()) {
            ServerFinder.ServerInfo server = new ServerFinder.ServerInfo(remote.getServerAddress(), AppContext.mediaPort);
            server.setName(remote.getServerName());
            // 添加到头部
            listAdapter.data.add(server);
            // 选中第一个
            listAdapter.setSelected(server);
        } else {
            // setSelected already notifies in the other branch, so an explicit notify is needed
            // only here.
            listAdapter.notifyDataSetChanged();
        }
        // Once a connect has been handled, no new discovery is started.
        if (!serverHandler.finished) {
            serverFinder = new BroadcastServerFinder(AppContext.mediaPort);
            serverFinder.setOnFindServerListener(this);
            serverFinder.start();
        }
    }

    @Override
    public void onServerFound(ServerFinder.ServerInfo server) {
        serverHandler.sendServer(server);
    }

    @Override
    public void onResume() {
        super.onResume();
        listAdapter.notifyDataSetChanged();
        // Completes a dismiss that ServerHandler skipped because the fragment was not resumed when
        // the connect was handled.
        if (serverHandler.finished) {
            dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // Discovery starts only once the dialog is shown, and only if no connect has happened yet.
        if (!serverHandler.finished) {
            serverFinder = new BroadcastServerFinder(AppContext.mediaPort);
            serverFinder.setOnFindServerListener(this);
            serverFinder.start();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops discovery so no callbacks arrive after the dialog is gone.
        if (serverFinder != null) {
            serverFinder.stopAndWait(false);
            serverFinder.setOnFindServerListener(null);
            serverFinder = null;
        }
        FragmentActivity activity = getActivity();
        // Passes the dismissal on to the host activity when it implements OnDismissListener.
        if (activity != null && activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that did not come from the scanner, so
        // those are ignored here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                String content = String.valueOf(result.getContents());
                // 连接服务器
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("action") && obj.has("data")) {
                        // Valid JSON with an action other than connect is ignored without a
                        // message.
                        if ("connect".equals(obj.getString("action"))) {
                            Uri uri = Uri.parse(obj.getString("data"));
                            if (uri != null && "tcp".equals(uri.getScheme())) {
                                String host = uri.getHost();
                                int port = uri.getPort();
                                // A port that differs from the media port, or no port at all
                                // (getPort returns -1), is dropped silently. A match is sent with
                                // isName true, so ServerHandler passes the host to setDeviceName.
                                if (host != null && port == AppContext.mediaPort) {
                                    serverHandler.sendConnect(host, true);
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.toast_qr_code_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.toast_qr_code_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.toast_qr_code_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Adds the auto-connect flag to the SimpleDialogFragment arguments; newBuilder supplies this
     * fragment class to it.
     */
    public static class FindServerDialogBuilder extends SimpleDialogFragment.SimpleDialogBuilder {

        protected FindServerDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends SimpleDialogFragment> clazz) {
            super(context, fragmentManager, clazz);
        }

        @Override
        protected FindServerDialogBuilder self() {
            return this;
        }

        private boolean autoConnect;

        /**
         * When true, build probes the last saved server and connects to it without user input.
         */
        public FindServerDialogBuilder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return self();
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle bundle = super.prepareArguments();
            bundle.putBoolean("auto_connect", autoConnect);
            return bundle;
        }
    }
}
