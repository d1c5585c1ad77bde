/*
 * Connects a smart pen over Bluetooth and hosts a draw view over a dot-paper picture inside a
 * notes screen. setupViews loads the saved pen address, registers a Bluetooth state receiver and
 * starts a scan. Each scan result that matches the saved address is connected through
 * selectDevice, and the address is saved again on success. Two one-shot layout listeners measure
 * the drawing area and then scale the paper picture to its height, filling size and offset fields
 * declared in the base class. The activity must be attached before setupViews, and onDestroyView
 * undoes the receiver, binding and EventBus registrations.
 */
package com.my.studenthdpad.content.activity.fragment.workshop;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.collect.ArrayListMultimap;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.WorkShopNotesActivity;
import com.my.studenthdpad.content.activity.fragment.BSmartPenBaseFragment;
import com.my.studenthdpad.content.entry.Eventbusbean;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.utils.PrefStore;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.smartpen.DrawView;
import com.midera.tqlpencomm.PenScanner;
import com.midera.tqlpencomm.PenCommAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotesSmartPenFragment extends BSmartPenBaseFragment{

    private String TAG = getClass().getSimpleName();

    View rootView;
    Unbinder unbinder;
    WorkShopNotesActivity activity;

    private BluetoothAdapter bluetoothAdapter;
    private BlueToothReceiver bluetoothReceiver;
    /**
     * True while the adapter is turning on or off. While it is set, selectDevice, disconnectPen
     * and scanForDevices return at once. The receiver clears it on STATE_ON and STATE_OFF.
     */
    private boolean bluetoothBusy = false;

    private PenCommAgent penManager;

    /**
     * Set to each newly found device during a scan, and to the device that selectDevice connected.
     */
    private BluetoothDevice selectedDevice;
    private ArrayList<BluetoothDevice> deviceList;
    /**
     * Pen address kept in PrefStore under smartpenmacaddress. It is read in setupViews and
     * overwritten after each successful connect, so a later scan reconnects to the same pen
     * without user action.
     */
    private String macAddress;
    private CommonAdapter deviceAdapter;
    private RelativeLayout drawLayout;
    private TextView playbackText;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is non-null only after setupViews has run, so unregistering is skipped when
        // it never was registered.
        if (bluetoothReceiver != null) {
            activity.unregisterReceiver(bluetoothReceiver);
        }
        if (unbinder!=null){
            unbinder.unbind();
            // Nulling the unbinder lets the next setupViews bind the new view and request the pen
            // services again.
            unbinder = null;
        }
        disconnectPen();
        EventBus.getDefault().unregister(this);
        // This removes sticky events from the default bus for every subscriber, not only for this
        // fragment.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected View createContentView() {
        rootView = View.inflate(getContext(), R.layout.fragment_notes_smartpen, null);
        drawLayout = (RelativeLayout) rootView.findViewById(R.id.tabrelative);
        settingImage = (ImageView)rootView.findViewById(R.id.setting_image);

        playbackText = (TextView)rootView.findViewById(R.id.tv_huifang);

        // Paired with the unregister in onDestroyView; registering the same object twice on one
        // bus makes EventBus throw.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void setupViews() {
        // The null check makes binding and bindSmartPenServices happen once per view. activity
        // comes from onAttach, so the fragment must be attached first.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
            activity.bindSmartPenServices();
        }

        deviceList = new ArrayList<>();
        // the pens a scan finds, as the pen settings list them (this screen shows no list)
        deviceAdapter = new CommonAdapter<BluetoothDevice>(activity, R.layout.item_notification, deviceList) {
            @Override
            protected void convert(ViewHolder holder, BluetoothDevice device, int position) {
                holder.setText(R.id.tv_infos, device.getAddress());
            }
        };

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        macAddress = PrefStore.getDefault().getString("smartpenmacaddress");

        // Only adapter on/off changes and ACL disconnects reach BlueToothReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        bluetoothReceiver = new BlueToothReceiver();
        activity.registerReceiver(bluetoothReceiver, filter);

        initPenManager();

        // Runs after the first layout pass to record the drawing area's size, then removes itself.
        drawLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                drawLayoutWidth = drawLayout.getWidth();
                drawLayoutHeight = drawLayout.getHeight();
                drawLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        settingImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // the dot paper's picture gives the base size that the sizing below keeps the ratio of
        baseWidth = settingImage.getDrawable().getIntrinsicWidth();
        baseHeight = settingImage.getDrawable().getIntrinsicHeight();

        settingImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // imageSizeSet is set before the work, so the sizing runs only while it is still
                // false.
                if (!imageSizeSet) {
                    imageSizeSet = true;

                    // Scales the picture to the area's height, keeping its ratio. For example, an
                    // area 1000 by 800 with a 600 by 400 picture gives prop 2 and a 1200 by 800
                    // picture. drawLayoutHeight is the value the first listener recorded.
                    float prop = drawLayoutHeight / baseHeight;

                    scaledWidth = (int) (prop * baseWidth);
                    scaledHeight = (int) drawLayoutHeight;

                    ViewGroup.LayoutParams params = settingImage.getLayoutParams();
                    params.width = scaledWidth;
                    params.height = scaledHeight;

                    //设置图片大小
                    settingImage.setLayoutParams(params);

                    // Centres the picture: in the example offsetX is (1000 - 1200) / 2 = -100.
                    // offsetY comes out 0, because scaledHeight is the area's own height.
                    offsetX = (int) (drawLayoutWidth - scaledWidth) / 2;
                    offsetY = (int) (drawLayoutHeight - scaledHeight) / 2;


                    settingImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        if (strokeMap == null)
            strokeMap = ArrayListMultimap.create();
        // A fresh draw view is built only when no strokes are held; otherwise the existing draw
        // views stay.
        if (strokeMap.isEmpty()) {
            drawViews[0] = new DrawView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Keeps the layout's first two children and drops any earlier draw view, so exactly
            // one draw view is stacked on top.
            while (drawLayout.getChildCount() > 2) {
                drawLayout.removeViewAt(2);
            }
            drawLayout.addView(drawViews[0], params);
            initPenView();
        }

        playbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback mode and a delay of 20 are set before startPlayback is called.
                playbackMode = true;
                playbackDelay = 20;
                startPlayback();
            }
        });

    }


    /**
     * Uses the shared agent for the application. A scan starts only when no pen is connected yet,
     * and an existing connection is left as it is.
     */
    private void initPenManager() {
        penManager = PenCommAgent.getInstance(activity.getApplication());
        penManager.init();

        if (!penManager.isConnected()) {
            scanForDevices();
        }
    }

    /**
     * Connects to d; on success the address is stored and d leaves the list, which lets the scan
     * callback tell a fresh connect apart. A failed connect changes nothing.
     */
    public void selectDevice(BluetoothDevice d) {
        if (bluetoothBusy){
            return;
        }
        if (penManager.connect(d.getAddress())) {
            macAddress = d.getAddress();
            PrefStore.getDefault().put("smartpenmacaddress", macAddress);

            deviceList.remove(d);
            selectedDevice = d;
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stops a running device scan, and only when Bluetooth is on; nothing is done while the
     * adapter is switching.
     */
    public void disconnectPen() {

        if (bluetoothBusy){
            return;
        }

        if (penManager != null && penManager.isBluetoothEnabled()) {
            penManager.stopFindAllDevices();
        }

    }

    /**
     * Results arrive through the listener below. Nothing starts when the agent is missing,
     * Bluetooth is off or the adapter is switching.
     */
    public void scanForDevices() {

        if (bluetoothBusy){
            return;
        }

        if (penManager != null && penManager.isBluetoothEnabled()) {
            penManager.FindAllDevices(new PenScanner.OnScanListener() {
                @Override
                public void onScanResult(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                    // Devices already listed are skipped, so each device appears once.
                    if (!deviceList.contains(bluetoothDevice)) {
                        selectedDevice = bluetoothDevice;
                        deviceList.add(bluetoothDevice);
                    }
                    deviceAdapter.notifyDataSetChanged();

                    // Only the saved pen is connected without user action. After a successful
                    // selectDevice the device is gone from the list, so the toast and the
                    // Eventbusbean(1) post happen just then. A failed connect leaves the device
                    // listed, and nothing is shown.
                    if (bluetoothDevice.getAddress().equals(macAddress) && !penManager.isConnected()) {
                        selectDevice(bluetoothDevice);
                        if (!deviceList.contains(bluetoothDevice)) {
                            ToastUtil.showToast(activity,bluetoothDevice.getAddress() + "已连接");

                            EventBus.getDefault().post(new Eventbusbean(1));
                        }
                    }
                }

                @Override
                public void onScanFailed(com.midera.tqlpencomm.PenScanException e) {
                    // Scan failures are only logged; no retry is made here.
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
        // The cast throws ClassCastException unless the host is a WorkShopNotesActivity.
        this.activity = (WorkShopNotesActivity) activity;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        if ("usbconn".equals(event.getType())) {
            "true".equals(AppConfig.loginFlag);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        connectPen();
    }

    /**
     * Draws the whole drawing area, children included, into a new bitmap through captureView.
     */
    public Bitmap getBitmap(){
        drawLayout.setDrawingCacheEnabled(false);
        drawLayout.buildDrawingCache();
        Bitmap bitmap = captureView(drawLayout,true);
        drawLayout.setDrawingCacheEnabled(true);
        return bitmap;
    }

    private Runnable drawCacheRunnable = new Runnable() {
        @Override
        public void run() {

            drawLayout.setDrawingCacheEnabled(false);
            drawLayout.buildDrawingCache();
            Bitmap bitmap = captureView(drawLayout,true);
            drawLayout.setDrawingCacheEnabled(true);
        }
    };
    /**
     * Creates an RGB_565 bitmap, which has no alpha, at the view's current size and draws the view
     * into it. The view is shifted by its scroll so that the visible part lands at the origin. A
     * null view gives null, and zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException, so the view must be laid out first.
     */
    public static Bitmap captureView(View view,boolean freeMemory){
        if(view==null) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Handles the two actions registered in setupViews.
     */
    public class BlueToothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action){
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    ToastUtil.showToast(activity,macAddress + "连接断开");
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing state yields ERROR, which matches no case and is ignored.
                    int extra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (extra){
                        case BluetoothAdapter.STATE_OFF:
                            bluetoothBusy = false;
                            // With the adapter off, earlier scan results are dropped.
                            deviceList.clear();
                            deviceAdapter.notifyDataSetChanged();
                            break;
                        // while the adapter is switching, pen operations are skipped
                        case BluetoothAdapter.STATE_TURNING_ON:
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            bluetoothBusy = true;
                            break;
                        case BluetoothAdapter.STATE_ON:
                            bluetoothBusy = false;
                            // Once Bluetooth is back on, a new scan can reconnect the saved pen.
                            scanForDevices();
                            break;
                    }

                    break;
            }
        }
    }
}
