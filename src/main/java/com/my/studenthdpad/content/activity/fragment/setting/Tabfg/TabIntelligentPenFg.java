/*
 * Runs the smart-pen Bluetooth settings tab: it lists nearby pens found by a PenCommAgent scan,
 * connects to a tapped one, and shows the connection state in two labels. initViews does the setup
 * once the view exists: it binds views, registers a receiver for adapter state and link-loss
 * broadcasts, starts the agent, sizes a background image and builds the device list. The devices
 * list, selectedDevice, connectedAddress and bluetoothTransitioning are shared by the list
 * adapter, the scan callback, the broadcast receiver and connectDevice. The last connected address
 * is saved in PrefStore, and a later scan reconnects to it automatically. onDestroyView undoes the
 * registrations made in createContentView and initViews.
 */
package com.my.studenthdpad.content.activity.fragment.setting.Tabfg;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.collect.ArrayListMultimap;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.SettingDocumentAllActivity;
import com.my.studenthdpad.content.activity.fragment.BSmartPenBaseFragment;
import com.my.studenthdpad.content.entry.Eventbusbean;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.utils.PrefStore;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.smartpen.DrawView;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.midera.tqlpencomm.PenScanner;
import com.midera.tqlpencomm.PenCommAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabIntelligentPenFg extends BSmartPenBaseFragment {

    private String TAG = getClass().getSimpleName();
    View rootView;
    SettingDocumentAllActivity activity;
    private RelativeLayout tabLayout;
    Unbinder unbinder;
    @BindView(R.id.smartpen_recyclerview_pens)
    RecyclerView mRecyclerViewPens;
    @BindView(R.id.smartpen_bluetooth_switch)
    Switch mSwitch;
    @BindView(R.id.smartpen_bluetooth_curconnect)
    TextView tvCurAddress;
    @BindView(R.id.clearsmartname)
    TextView clearsmartname;
    @BindView(R.id.youxianpen_connect)
    TextView tvYXPenConn;

    private BluetoothAdapter bluetoothAdapter;
    private CommonAdapter adapter;
    /**
     * Backs the list adapter and holds discovered pens other than the connected one: connectDevice
     * removes the device it connects, and the clear button and item click put it back.
     */
    private ArrayList<BluetoothDevice> devices;
    /**
     * Starts as the address saved in PrefStore under smartpenmacaddress and changes only when
     * connectDevice succeeds; scan results matching it trigger the automatic reconnect.
     */
    private String connectedAddress;
    private BlueToothReceiver receiver;
    /**
     * True from a TURNING_ON or TURNING_OFF broadcast until STATE_ON or STATE_OFF arrives; while
     * set, connectDevice, startScan and stopScan return at once without touching the agent.
     */
    private boolean bluetoothTransitioning = false;
    /**
     * Set both to each newly discovered device and to the device connectDevice succeeded with, so
     * it holds whichever happened last; the clear button and item click pass it to disconnect.
     */
    private BluetoothDevice selectedDevice;

    /**
     * Shared agent obtained in initBluetooth; it is null before then, which is why startScan and
     * stopScan check for null.
     */
    private PenCommAgent penManager;

    @OnClick({R.id.smartpen_bluetooth_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.smartpen_bluetooth_refresh:
                try {
                    startScan();
                } catch (Exception e) {
                    Log.e(TAG, "exception: " + e.toString());
                }
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the receiver that initViews registered on the host activity. Setting unbinder to
        // null lets the next initViews bind the new view and call bindServices again.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Stops any running scan; this is skipped while the adapter is switching state.
        stopScan();
        EventBus.getDefault().unregister(this);
        // removeAllStickyEvents clears sticky events on the default bus for every subscriber, not
        // only for this fragment.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected View createContentView() {
        // The layout is inflated without a parent. The EventBus registration here is paired with
        // the unregister in onDestroyView.
        rootView = View.inflate(getContext() , R.layout.fragment_tabintelligentpen_fg, null);
        tabLayout = rootView.findViewById(R.id.tabrelative);
        settingImage = rootView.findViewById(R.id.setting_image);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void initViews() {
        // Binding and bindServices run only while unbinder is null, that is, once per view until
        // onDestroyView clears it. Binding must come before initBluetooth, which writes to the
        // bound labels.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this ,
                                                rootView);
            activity.bindServices();
        }
        devices = new ArrayList<>();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        connectedAddress = PrefStore.getDefault().getString("smartpenmacaddress");
        // Watch adapter state changes and pen disconnects
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // The receiver is kept in a field so onDestroyView can unregister it.
        activity.registerReceiver(receiver = new BlueToothReceiver() ,
                                  filter);
        initBluetooth();
        // Records the tab area's size after its first layout and then removes itself, so it fires
        // once; the image listener below reads these values.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabLayoutWidth = tabLayout.getWidth();
                tabLayoutHeight = tabLayout.getHeight();
                tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        settingImage.setScaleType(ImageView.ScaleType.FIT_XY);
        settingImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // imageScaled keeps the scaling from being applied more than once; the listener
                // removes itself only inside this branch.
                if (!imageScaled) {
                    imageScaled = true;
                    // Scale the image to the layout height, keeping its aspect ratio, and center it
                    float ratio = (float) tabLayoutHeight / (float) imageHeight;
                    // Example: tabLayoutHeight 600, imageHeight 400 and imageWidth 300 give a
                    // ratio of 1.5, scaledImageWidth 450 and scaledImageHeight 600; with
                    // tabLayoutWidth 800, imageOffsetX is (800 - 450) / 2 = 175 and imageOffsetY
                    // is 0.
                    scaledImageWidth = (int) (imageWidth * ratio);
                    scaledImageHeight = (int) tabLayoutHeight;
                    ViewGroup.LayoutParams layoutParams = settingImage.getLayoutParams();
                    layoutParams.width = scaledImageWidth;
                    layoutParams.height = scaledImageHeight;
                    settingImage.setLayoutParams(layoutParams);
                    imageOffsetX

                            = (int) (tabLayoutWidth - scaledImageWidth) / 2;
                    imageOffsetY

                            = (int) (tabLayoutHeight - scaledImageHeight) / 2;
                    settingImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The map is created lazily, and a drawing view is built and added only while the map
        // holds no entries; otherwise the existing drawViews entry and layout are left as they
        // are.
        if (dotMap == null) {
            dotMap = ArrayListMultimap.create();
        }
        if (dotMap.isEmpty()) {
            drawViews[0] = new DrawView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,
                                                                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Keep only the first two children before adding the drawing view
            while (tabLayout.getChildCount() > 2) {
                // Removing index 2 repeatedly leaves the earlier children in place and drops any
                // drawing view added on a previous pass, so drawing views do not stack up.
                tabLayout.removeViewAt(2);
            }
            tabLayout.addView(drawViews[0] ,
                              params);
            initPenView();
        }
        mRecyclerViewPens.setLayoutManager(new LinearLayoutManager(activity ,LinearLayoutManager.VERTICAL,false));
        // The adapter wraps the devices list directly, so any add, remove or clear on that list
        // must be followed by notifyDataSetChanged for the rows to update.
        mRecyclerViewPens.setAdapter(adapter = new CommonAdapter<BluetoothDevice>(activity, R.layout.item_notification, devices) {
            @Override
            protected void convert(ViewHolder holder, BluetoothDevice device, int position) {
                // Skips any null entry in the list.
                if (device != null) {
                    // Each row shows only the device's hardware address.
                    holder.setText(R.id.tv_infos
                            , device.getAddress());
                }
            }
        });
        // position indexes devices, the list the adapter shows. If a pen is already connected, the
        // tapped device goes to connectDevice, then disconnect gets selectedDevice's string form,
        // and that device is re-added if absent.
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (penManager.isConnected()) {
                    connectDevice(devices.get(position));
                    penManager.disconnect(String.valueOf(selectedDevice));
                    if (!devices.contains(selectedDevice)) {
                        devices.add(selectedDevice);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    connectDevice(devices.get(position));
                }
            }
        });
        // The switch takes the adapter's current state before its listener is attached, so this
        // initial setChecked does not call enable().
        if (bluetoothAdapter.isEnabled()) {
            mSwitch.setChecked(true);
        } else {
            mSwitch.setChecked(false);
        }
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking asks the adapter to turn on, and the later STATE_ON broadcast starts a
                // scan. Unchecking while the adapter is already off does nothing.
                if (isChecked) {
                    bluetoothAdapter.enable();
                } else if (bluetoothAdapter.isEnabled()) {
                    // While the adapter is on, unchecking is refused: the switch is checked again
                    // and a toast is shown.
                    // That call re-enters this listener with isChecked true, which calls enable()
                    // on an adapter that is already on.
                    mSwitch.setChecked(true);
                    ToastUtil.showToast(activity,"\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u624b\u52a8\u5173\u95ed\u84dd\u7259\uff01");
                }
            }
        });
        clearsmartname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCurAddress.setVisibility(View.GONE);
                tvYXPenConn.setText("\u667a\u80fd\u7b14\u672a\u8fde\u63a5");
                tvYXPenConn.setTextColor(getResources().getColor(R.color.black));
                Log.e(TAG,"onClick: "+selectedDevice);
                // The null check keeps a never-set selectedDevice out of the list before the agent
                // is asked to disconnect.
                if(selectedDevice != null && !devices.contains(selectedDevice)){
                    devices.add(selectedDevice);
                }
                penManager.disconnect(String.valueOf(selectedDevice));
            }
        });
    }

    private void initBluetooth() {
        // The agent is fetched with the Application context and initialised here, before any scan
        // or connect call uses it.
        penManager = PenCommAgent.getInstance(activity.getApplication());
        penManager.init();
        // When a pen is connected, the label shows connectedAddress as read from PrefStore, not an
        // address queried from the agent.
        if (penManager.isConnected()) {
            tvCurAddress.setVisibility(View.VISIBLE);
            tvCurAddress.setText("\u5f53\u524d\u8fde\u63a5\uff1a" +
                                         connectedAddress);
            tvYXPenConn.setText("\u667a\u80fd\u7b14\u5df2\u8fde\u63a5");
            tvYXPenConn.setTextColor(getResources().getColor(R.color.green_03BA81));
        } else {
            startScan();
            tvYXPenConn.setText("\u667a\u80fd\u7b14\u672a\u8fde\u63a5");
            tvYXPenConn.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * A receiver registered with registerReceiver and no handler runs on the main thread, so it
     * updates views directly.
     */
    public class BlueToothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context , Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing state extra yields ERROR, which matches no case and is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            bluetoothTransitioning = false;
                            mSwitch.setChecked(false);
                            // When the adapter turns off, every listed device is dropped and both
                            // labels return to the not-connected state.
                            devices.clear();
                            adapter.notifyDataSetChanged();
                            tvCurAddress.setVisibility(View.GONE);
                            tvYXPenConn.setText("\u667a\u80fd\u7b14\u672a\u8fde\u63a5");
                            tvYXPenConn.setTextColor(getResources().getColor(R.color.black));
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // bluetoothTransitioning is cleared before startScan, because
                            // startScan returns early while it is true.
                            bluetoothTransitioning = false;
                            mSwitch.setChecked(true);
                            startScan();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            bluetoothTransitioning = true;
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // The device in the intent is not read, so any ACL disconnect resets the
                    // labels and the toast names connectedAddress.
                    tvCurAddress.setVisibility(View.GONE);
                    tvYXPenConn.setText("\u667a\u80fd\u7b14\u672a\u8fde\u63a5");
                    tvYXPenConn.setTextColor(getResources().getColor(R.color.black));
                    ToastUtil.showToast(activity ,
                                               connectedAddress + "\u8fde\u63a5\u65ad\u5f00");
                    break;
            }
        }
    }

    /**
     * Precondition: device is non-null. On success the address is saved, the labels switch to
     * green, and the device moves from the list into selectedDevice. If connect returns false,
     * nothing changes.
     */
    public void connectDevice(BluetoothDevice device) {
        if (bluetoothTransitioning) {
            return;
        }
        if (penManager.connect(device.getAddress())) {
            connectedAddress = device.getAddress();
            // The address is persisted only after connect accepts it. initViews reads it back for
            // auto-reconnect.
            PrefStore.getDefault().put("smartpenmacaddress",connectedAddress);
            tvCurAddress.setVisibility(View.VISIBLE);
            tvCurAddress.setText("\u5f53\u524d\u8fde\u63a5\uff1a" +
                                         connectedAddress);
            tvYXPenConn.setText("\u667a\u80fd\u7b14\u5df2\u8fde\u63a5");
            tvYXPenConn.setTextColor(getResources().getColor(R.color.green_03BA81));
            devices.remove(device);
            this.selectedDevice = device;
            adapter.notifyDataSetChanged();
        }
    }

    public void stopScan() {
        if (bluetoothTransitioning) {
            return;
        }
        // Discovery is stopped only when the agent exists and reports Bluetooth enabled; otherwise
        // this does nothing.
        if (penManager != null && penManager.isBluetoothEnabled()) {
            penManager.stopFindAllDevices();
        }
    }

    public void startScan() {
        if (bluetoothTransitioning) {
            return;
        }
        if (penManager != null && penManager.isBluetoothEnabled()) {
            // Results arrive through this listener. BluetoothDevice equality compares addresses,
            // so contains drops repeat sightings of the same pen.
            penManager.FindAllDevices(new PenScanner.OnScanListener() {
                @Override
                public void onScanResult(BluetoothDevice device ,
                                                                      int rssi ,
                                                                      byte[] scanRecord) {
                    if (!devices.contains(device)) {
                        // Each newly found device becomes selectedDevice, replacing any earlier
                        // value.
                        selectedDevice = device;
                        devices.add(device);
                    }
                    adapter.notifyDataSetChanged();
                    // Reconnect automatically to the last saved pen
                    if (device.getAddress().equals(connectedAddress) && !penManager.isConnected()) {
                        // Example: the saved address matches a scanned pen and no pen is
                        // connected, so connectDevice runs, then a toast names the address and an
                        // Eventbusbean with value 1 is posted on the default bus.
                        connectDevice(device);
                        ToastUtil.showToast(activity ,
                                                   device.getAddress() + "\u5df2\u8fde\u63a5");
                        EventBus.getDefault().post(new Eventbusbean(1));
                    }
                }

                @Override
                public void onScanFailed(com.midera.tqlpencomm.PenScanException e) {
                    // A failed scan is only logged; nothing retries it, and the refresh button
                    // starts a new one.
                    Log.d(TAG, "onScanFailed() called with: e = [" + e + "]");
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SettingDocumentAllActivity, or this cast throws ClassCastException;
        // initViews, the receiver and the listeners all use this field.
        this.activity= (SettingDocumentAllActivity) activity;
    }
    /**
     * Runs on the main thread. Only events of type usbconn update the label, which turns green
     * when AppConfig.loginFlag is the string true and black otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        if ("usbconn".equals(event.getType())) {
            if ("true".equals(AppConfig.loginFlag)){
                tvYXPenConn.setText("\u667a\u80fd\u7b14\u5df2\u8fde\u63a5");
                tvYXPenConn.setTextColor(getResources().getColor(R.color.green_03BA81));
            }else {
                tvYXPenConn.setText("\u667a\u80fd\u7b14\u672a\u8fde\u63a5");
                tvYXPenConn.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // connectPen runs on every resume, after the superclass has resumed.
        connectPen();
    }
}
