/*
 * Hosts a settings screen with eight tabs: each tab button shows one fragment in the content
 * frame, and the fragments are kept alive and switched by hiding and showing. initData requests
 * runtime permissions, builds the fragment array and opens the tab index stored in shared
 * preferences. The activity can bind a Bluetooth LE pen service and a USB pen service; their
 * listeners forward dots and key bytes through a main-thread Handler to the pen tab fragment.
 * onActivityResult saves a camera thumbnail or a gallery image as a JPEG in a cache folder, and
 * leaving the screen can report RESULT_OK to the caller.
 */
package com.my.studenthdpad.content.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.setting.Tabfg.TabAboutUsFg;
import com.my.studenthdpad.content.activity.fragment.setting.Tabfg.TabBindAccountFg;
import com.my.studenthdpad.content.activity.fragment.setting.Tabfg.TabChangePassword;
import com.my.studenthdpad.content.activity.fragment.setting.Tabfg.TabEyeprotectionFg;
import com.my.studenthdpad.content.activity.fragment.setting.Tabfg.TabIntelligentPenFg;
import com.my.studenthdpad.content.activity.fragment.setting.Tabfg.TabMsgFg;
import com.my.studenthdpad.content.activity.fragment.setting.Tabfg.TabVersionCodeFg;
import com.my.studenthdpad.content.activity.fragment.setting.Tabfg.TabVersonKeBenFg;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.BluetoothLEService;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.UsbService;
import com.my.studenthdpad.content.utils.PermissionUtils;
import com.my.studenthdpad.content.widget.image.BitmapUtils;
import com.midera.tqlpenline.Dot;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * The activity owns the tab state (fragments, mIndex), the two service connections and the pen
 * listeners, and it is their only owner in this code.
 */
public class SettingDocumentAllActivity extends BaseActivity {
    /**
     * Butter Knife binds the eight tab buttons and the back arrow; onClick maps each tab button to
     * one slot of fragments.
     */
    @BindView(R.id.rb_UseMsg)
    RadioButton rb_UseMsg;
    @BindView(R.id.rb_BindAccount)
    RadioButton rb_BindAccount;
    @BindView(R.id.rb_Password)
    RadioButton rb_Password;
    @BindView(R.id.rb_verson)
    RadioButton rb_verson;
    @BindView(R.id.rb_Activation)
    RadioButton rb_Activation;
    @BindView(R.id.rb_Update)
    RadioButton rb_Update;
    @BindView(R.id.rb_AboutUs)
    RadioButton rb_AboutUs;
    @BindView(R.id.rb_IntelligentPen)
    RadioButton rb_IntelligentPen;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Tab fragments by slot: 0 message, 1 bind account, 2 password, 3 textbook version, 4 eye
     * protection, 5 version code, 6 pen, 7 about us; onClick and initFragments use these indices.
     */
    private Fragment[] fragments;
    /**
     * Tab index read from preferences at startup; onClick never changes it, so back navigation
     * tests this stored value and not the tab now showing.
     */
    private int selectedIndex;
    @BindView(R.id.content_fg)
    FrameLayout mContent;
    /**
     * Slot currently visible in the content frame; it starts at 0 because initFragments always
     * adds slot 0 first.
     */
    private int mIndex;
    /**
     * When true, or when the stored tab is the pen tab, leaving the screen sets RESULT_OK.
     */
    private boolean resultChanged = false;
    // 笔服务类
    private BluetoothLEService bluetoothService;
    /**
     * Set in onServiceConnected and cleared on disconnect or unbind, so it is null until the USB
     * service is bound and connected.
     */
    private UsbService usbService;

    /**
     * These record whether bindService succeeded, so unbindServices only unbinds connections that
     * were bound; Android throws IllegalArgumentException when unbinding a connection that is not
     * registered.
     */
    public boolean bluetoothBound = false;
    public boolean usbBound = false;

    /**
     * BaseActivity uses this resource id as the layout for the screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_all_document;
    }

    /**
     * initData runs the permission request, builds the tabs and wires the back arrow.
     */
    @Override
    protected void initData() {
        // On Marshmallow and later, asks at runtime for settings, location, Bluetooth and storage
        // permissions through PermissionUtils; the tabs are built right after the request without
        // waiting for its outcome.
        if (PermissionUtils.isMarshmallowOrLater()) {
            PermissionUtils.requestPermissionsArray(SettingDocumentAllActivity.this, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {

                }
            }, Manifest.permission.WRITE_SETTINGS, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        initFragments();
        // The back arrow follows the same rule as onBackPressed, so both ways out report the same
        // result.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultChanged || selectedIndex == 6) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    /**
     * BIND_AUTO_CREATE creates each service if it is not running; each connection's
     * onServiceConnected fires later, asynchronously, so the service fields are still null when
     * this returns.
     */
    public void bindServices() {
        bluetoothBound = bindService(new Intent(this, BluetoothLEService.class), bluetoothConnection, Context.BIND_AUTO_CREATE);
        usbBound = bindService(new Intent(this, UsbService.class), usbConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only what is marked bound and clears the flag and reference, so calling it twice
     * (for example from the Bluetooth failure path and again from onDestroy) does nothing the
     * second time.
     */
    public void unbindServices() {
        if (bluetoothBound) {
            unbindService(bluetoothConnection);
            bluetoothBound = false;
            bluetoothService = null;
        }
        if (usbBound) {
            unbindService(usbConnection);
            usbBound = false;
            usbService = null;
        }
    }

    /**
     * Unbinding comes first; the USB service is then stopped only if a reference is still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindServices();
        if (usbService != null) {
            usbService.stopSelf();
            usbService = null;
        }
        if (penFragment != null) {
            Log.i("SettingDocumentAllActiv", "onDestroy");
        }
    }

    /**
     * Reads the stored tab index, creates all eight fragments once, adds slot 0 to the frame, then
     * switches to and highlights the stored tab for the three values handled in the switch.
     */
    private void initFragments() {
        // The shared-preference store must be initialised with this file name before the get below
        // can read the stored index.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // The value read is 0 when the key is absent.
        selectedIndex = (int) SharedPrefs.get("indexSelected", 0);
        TabMsgFg Fyong = new TabMsgFg();
        TabBindAccountFg Fban = new TabBindAccountFg();
        TabChangePassword Fpass = new TabChangePassword();
        TabVersonKeBenFg Fver = new TabVersonKeBenFg();
        TabEyeprotectionFg Feye = new TabEyeprotectionFg();
        TabVersionCodeFg FUpd = new TabVersionCodeFg();
        // The pen fragment is also kept in a field so the service listeners can reach it directly.
        penFragment = new TabIntelligentPenFg();
        TabAboutUsFg FAbo = new TabAboutUsFg();
        fragments = new Fragment[]{Fyong, Fban, Fpass, Fver, Feye, FUpd, penFragment, FAbo};
        // Slot 0 is added first so hide(fragments[mIndex]) in showFragment always has an added
        // fragment to hide.
        getSupportFragmentManager().beginTransaction().add(R.id.content_fg, Fyong, Fyong.getClass().getSimpleName()).commit();
        // A stored value of 6 calls showFragment(6), which hides slot 0, adds the pen fragment and
        // sets mIndex to 6; any value other than 0, 1 or 6 leaves slot 0 showing with no button
        // highlighted.
        switch (selectedIndex) {
            case 6:
                showFragment(6);
                rb_IntelligentPen.setBackgroundResource(R.drawable.ic_1);
                rb_IntelligentPen.setTextColor(Color.parseColor("#ffffff"));
                break;
            // With mIndex still 0, showFragment(0) returns at once, because slot 0 was already
            // added above; only the highlight changes.
            case 0:
                showFragment(0);
                rb_UseMsg.setBackgroundResource(R.drawable.ic_1);
                rb_UseMsg.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                showFragment(1);
                rb_BindAccount.setBackgroundResource(R.drawable.ic_1);
                rb_BindAccount.setTextColor(Color.parseColor("#ffffff"));
                break;

        }

    }

    /**
     * Each case shows one slot, gives the chosen button the ic_1 background, clears the background
     * of the other seven and sets all eight texts white, so only the background marks the active
     * tab.
     */
    @OnClick({R.id.rb_UseMsg, R.id.rb_BindAccount, R.id.rb_Password, R.id.rb_Activation, R.id.rb_Update, R.id.rb_verson, R.id.rb_AboutUs,R.id.rb_IntelligentPen})
    public void onClick(View view) {
        switch (view.getId()) {
            // Shows slot 0, the message tab.
            case R.id.rb_UseMsg:
                showFragment(0);
                rb_UseMsg.setBackgroundResource(R.drawable.ic_1);
                rb_BindAccount.setBackgroundResource(0);
                rb_Password.setBackgroundResource(0);
                rb_verson.setBackgroundResource(0);
                rb_Activation.setBackgroundResource(0);
                rb_Update.setBackgroundResource(0);
                rb_IntelligentPen.setBackgroundResource(0);
                rb_AboutUs.setBackgroundResource(0);
                rb_UseMsg.setTextColor(Color.parseColor("#ffffff"));
                rb_BindAccount.setTextColor(Color.parseColor("#ffffff"));
                rb_Password.setTextColor(Color.parseColor("#ffffff"));
                rb_verson.setTextColor(Color.parseColor("#ffffff"));
                rb_Activation.setTextColor(Color.parseColor("#ffffff"));
                rb_Update.setTextColor(Color.parseColor("#ffffff"));
                rb_IntelligentPen.setTextColor(Color.parseColor("#ffffff"));
                rb_AboutUs.setTextColor(Color.parseColor("#ffffff"));
                break;

            // Shows slot 1, the bind account tab.
            case R.id.rb_BindAccount:
                showFragment(1);
                rb_BindAccount.setBackgroundResource(R.drawable.ic_1);
                rb_UseMsg.setBackgroundResource(0);
                rb_Password.setBackgroundResource(0);
                rb_verson.setBackgroundResource(0);
                rb_Activation.setBackgroundResource(0);
                rb_Update.setBackgroundResource(0);
                rb_IntelligentPen.setBackgroundResource(0);
                rb_AboutUs.setBackgroundResource(0);
                rb_UseMsg.setTextColor(Color.parseColor("#ffffff"));
                rb_BindAccount.setTextColor(Color.parseColor("#ffffff"));
                rb_Password.setTextColor(Color.parseColor("#ffffff"));
                rb_verson.setTextColor(Color.parseColor("#ffffff"));
                rb_Activation.setTextColor(Color.parseColor("#ffffff"));
                rb_Update.setTextColor(Color.parseColor("#ffffff"));
                rb_IntelligentPen.setTextColor(Color.parseColor("#ffffff"));
                rb_AboutUs.setTextColor(Color.parseColor("#ffffff"));
                break;

            // Shows slot 2, the password tab.
            case R.id.rb_Password:
                showFragment(2);
                rb_Password.setBackgroundResource(R.drawable.ic_1);
                rb_BindAccount.setBackgroundResource(0);
                rb_UseMsg.setBackgroundResource(0);
                rb_verson.setBackgroundResource(0);
                rb_Activation.setBackgroundResource(0);
                rb_Update.setBackgroundResource(0);
                rb_IntelligentPen.setBackgroundResource(0);
                rb_AboutUs.setBackgroundResource(0);
                rb_UseMsg.setTextColor(Color.parseColor("#ffffff"));
                rb_BindAccount.setTextColor(Color.parseColor("#ffffff"));
                rb_Password.setTextColor(Color.parseColor("#ffffff"));
                rb_verson.setTextColor(Color.parseColor("#ffffff"));
                rb_Activation.setTextColor(Color.parseColor("#ffffff"));
                rb_Update.setTextColor(Color.parseColor("#ffffff"));
                rb_IntelligentPen.setTextColor(Color.parseColor("#ffffff"));
                rb_AboutUs.setTextColor(Color.parseColor("#ffffff"));
                break;

            // Shows slot 3, the textbook version tab.
            case R.id.rb_verson:
                showFragment(3);
                rb_verson.setBackgroundResource(R.drawable.ic_1);
                rb_Password.setBackgroundResource(0);
                rb_BindAccount.setBackgroundResource(0);
                rb_UseMsg.setBackgroundResource(0);
                rb_Activation.setBackgroundResource(0);
                rb_Update.setBackgroundResource(0);
                rb_IntelligentPen.setBackgroundResource(0);
                rb_AboutUs.setBackgroundResource(0);
                rb_UseMsg.setTextColor(Color.parseColor("#ffffff"));
                rb_BindAccount.setTextColor(Color.parseColor("#ffffff"));
                rb_Password.setTextColor(Color.parseColor("#ffffff"));
                rb_verson.setTextColor(Color.parseColor("#ffffff"));
                rb_Activation.setTextColor(Color.parseColor("#ffffff"));
                rb_Update.setTextColor(Color.parseColor("#ffffff"));
                rb_IntelligentPen.setTextColor(Color.parseColor("#ffffff"));
                rb_AboutUs.setTextColor(Color.parseColor("#ffffff"));
                break;

            // This button opens slot 4, which holds the eye protection fragment.
            case R.id.rb_Activation:
                showFragment(4);
                rb_Activation.setBackgroundResource(R.drawable.ic_1);
                rb_Password.setBackgroundResource(0);
                rb_BindAccount.setBackgroundResource(0);
                rb_UseMsg.setBackgroundResource(0);
                rb_verson.setBackgroundResource(0);
                rb_Update.setBackgroundResource(0);
                rb_IntelligentPen.setBackgroundResource(0);
                rb_AboutUs.setBackgroundResource(0);
                rb_UseMsg.setTextColor(Color.parseColor("#ffffff"));
                rb_BindAccount.setTextColor(Color.parseColor("#ffffff"));
                rb_Password.setTextColor(Color.parseColor("#ffffff"));
                rb_verson.setTextColor(Color.parseColor("#ffffff"));
                rb_Activation.setTextColor(Color.parseColor("#ffffff"));
                rb_Update.setTextColor(Color.parseColor("#ffffff"));
                rb_IntelligentPen.setTextColor(Color.parseColor("#ffffff"));
                rb_AboutUs.setTextColor(Color.parseColor("#ffffff"));
                break;

            // Shows slot 5, the version code tab.
            case R.id.rb_Update:
                showFragment(5);
                rb_Update.setBackgroundResource(R.drawable.ic_1);
                rb_Activation.setBackgroundResource(0);
                rb_Password.setBackgroundResource(0);
                rb_BindAccount.setBackgroundResource(0);
                rb_UseMsg.setBackgroundResource(0);
                rb_verson.setBackgroundResource(0);
                rb_IntelligentPen.setBackgroundResource(0);
                rb_AboutUs.setBackgroundResource(0);
                rb_UseMsg.setTextColor(Color.parseColor("#ffffff"));
                rb_BindAccount.setTextColor(Color.parseColor("#ffffff"));
                rb_Password.setTextColor(Color.parseColor("#ffffff"));
                rb_verson.setTextColor(Color.parseColor("#ffffff"));
                rb_Activation.setTextColor(Color.parseColor("#ffffff"));
                rb_Update.setTextColor(Color.parseColor("#ffffff"));
                rb_IntelligentPen.setTextColor(Color.parseColor("#ffffff"));
                rb_AboutUs.setTextColor(Color.parseColor("#ffffff"));
                break;
            // About us is slot 7, after the pen tab in slot 6, so its index does not follow the
            // order of the cases.
            case R.id.rb_AboutUs:
                showFragment(7);
                rb_AboutUs.setBackgroundResource(R.drawable.ic_1);
                rb_IntelligentPen.setBackgroundResource(0);
                rb_Update.setBackgroundResource(0);
                rb_Activation.setBackgroundResource(0);
                rb_Password.setBackgroundResource(0);
                rb_BindAccount.setBackgroundResource(0);
                rb_UseMsg.setBackgroundResource(0);
                rb_verson.setBackgroundResource(0);
                rb_UseMsg.setTextColor(Color.parseColor("#ffffff"));
                rb_BindAccount.setTextColor(Color.parseColor("#ffffff"));
                rb_Password.setTextColor(Color.parseColor("#ffffff"));
                rb_verson.setTextColor(Color.parseColor("#ffffff"));
                rb_Activation.setTextColor(Color.parseColor("#ffffff"));
                rb_Update.setTextColor(Color.parseColor("#ffffff"));
                rb_IntelligentPen.setTextColor(Color.parseColor("#ffffff"));
                rb_AboutUs.setTextColor(Color.parseColor("#ffffff"));
                break;

            // Shows slot 6, the pen tab, which the USB and Bluetooth listeners feed.
            case R.id.rb_IntelligentPen:
                showFragment(6);
                rb_IntelligentPen.setBackgroundResource(R.drawable.ic_1);
                rb_Update.setBackgroundResource(0);
                rb_Activation.setBackgroundResource(0);
                rb_Password.setBackgroundResource(0);
                rb_BindAccount.setBackgroundResource(0);
                rb_UseMsg.setBackgroundResource(0);
                rb_verson.setBackgroundResource(0);
                rb_AboutUs.setBackgroundResource(0);
                rb_UseMsg.setTextColor(Color.parseColor("#ffffff"));
                rb_BindAccount.setTextColor(Color.parseColor("#ffffff"));
                rb_Password.setTextColor(Color.parseColor("#ffffff"));
                rb_verson.setTextColor(Color.parseColor("#ffffff"));
                rb_Activation.setTextColor(Color.parseColor("#ffffff"));
                rb_Update.setTextColor(Color.parseColor("#ffffff"));
                rb_IntelligentPen.setTextColor(Color.parseColor("#ffffff"));
                rb_AboutUs.setTextColor(Color.parseColor("#ffffff"));
                break;

        }


    }

    /**
     * Switches tabs in one transaction: hide the visible slot, then add the target on first use or
     * just show it later, so each fragment keeps its state across switches. Example: from mIndex 0
     * to slot 3, slot 0 is hidden and slot 3 is added and shown; going back to 0 hides slot 3 and
     * shows slot 0 again, already added.
     */
    private void showFragment(int i) {
        // Selecting the visible tab returns early; without this, the same fragment would be hidden
        // and shown in one transaction.
        if (mIndex == i) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //隐藏当前的fragment，add下一个到Activity中
        transaction.hide(fragments[mIndex]);
        // isAdded keeps a fragment from being added twice, which would throw IllegalStateException
        // in the fragment manager.
        if (!fragments[i].isAdded()) {
            transaction.add(R.id.content_fg, fragments[i], fragments[i].getClass().getSimpleName()).show(fragments[i]);
        } else {
            transaction.show(fragments[i]);

        }
        //提交事务
        transaction.commit();
        // mIndex is updated only after commit, so the next call hides the fragment that is now
        // visible.
        mIndex = i;
    }

    /**
     * Sets RESULT_OK before finishing when resultChanged is set or the stored tab was the pen tab;
     * otherwise the caller gets the default result.
     */
    @Override
    public void onBackPressed() {
        if (resultChanged || selectedIndex == 6) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Handles two request codes, each only with RESULT_OK and non-null data: 1 saves a camera
     * thumbnail, 2 saves an image picked from the gallery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("SettingDocumentAllActiv", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // For the camera case, nothing is saved and no message is shown when external storage
            // is not mounted.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            // hh is the hour on a 12-hour clock, so a picture taken at 15:05:09 gets a name ending
            // in _030509.jpg, and each save goes to a new file.
            String timeFormat = "yyyyMMdd_hhmmss";
            CharSequence nowTime = DateFormat.format(timeFormat, Calendar.getInstance(Locale.CHINA)) + ".jpg";
            // The "data" extra holds the small bitmap the camera returns in the intent, not a
            // full-size file.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            String cameraPath = null;
            try {
                cameraPath = BitmapUtils.getCachePath(getActivity()) + "/" + nowTime;
            } catch (IOException e) {
            }
            FileOutputStream b = null;
            // Writes the bitmap as JPEG at quality 100; a failure to open the file shows the
            // failure toast.
            try {
                b = new FileOutputStream(cameraPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
            } catch (FileNotFoundException e) {
                ToastUtil.showToast(getActivity(), "上传失败！");
            } finally {
                try {
                    if (b != null) {
                        b.flush();
                        b.close();
                    }
                } catch (IOException e) {
                    ToastUtil.showToast(getActivity(), "上传失败！");
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // Any exception in the gallery path, including a missing row or an unreadable file,
            // ends in the single catch below with the failure toast.
            try {
                Uri selectedImage = data.getData();
                // Asks MediaStore for the DATA column, which holds the file path of the chosen
                // image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Moves to the first row so getString reads the picked image's path; the cursor is
                // closed before the image is decoded.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                Bitmap bitmap = BitmapUtils.scaleAndCompress(BitmapFactory.decodeFile(picturePath));
                // The gallery image is always saved under the same fixed name, so each new pick
                // replaces the previous file.
                String imageName = BitmapUtils.getCachePath(getActivity()) + "/stscname.jpg";
                saveBitmap(bitmap, imageName);
            } catch (Exception e) {
                ToastUtil.showToast(getActivity(), "上传失败！");
            }
        }
    }

    /**
     * Writes bm as a quality-100 JPEG to the path picName through a buffered stream; an
     * IOException is only printed and the caller is not told.
     */
    public void saveBitmap(Bitmap bm, String picName) {
        File f = new File(picName);
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /******************建立蓝牙连接*******************/
    /**
     * usb连接
     */

    private final ServiceConnection usbConnection = new ServiceConnection() {

        // Takes the service from the binder and opens the USB connection; if connect() returns
        // false the activity finishes.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            usbService = ((UsbService.UsbBinder) service).getService();
            Log.d("SettingDocumentAllActiv", "onServiceConnected mService= " + usbService);
            if (!usbService.connect()) {
                finish();
            }
            // Registers usbDataListener so dots and key bytes from the USB pen reach the pen tab.
            usbService.setOnDataReceiveListener(usbDataListener);
        }

        // Called when the service process stops unexpectedly; the binding itself stays registered,
        // so usbBound is left unchanged.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            usbService = null;
        }
    };

    /**
     * 蓝牙连接
     */

    private final ServiceConnection bluetoothConnection = new ServiceConnection() {

        // If initialize() fails, shows a toast that the device cannot connect the pen, unbinds
        // both services and returns before a listener is set.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            bluetoothService = ((BluetoothLEService.BleBinder) service).getService();
            if (!bluetoothService.initialize()) {
                showToast("设备不支持智能笔连接");
                unbindServices();
                return;
            }
            // Registers bluetoothDataListener only after initialize() succeeds.
            bluetoothService.setOnDataReceiveListener(bluetoothDataListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bluetoothService = null;
        }

    };

    /**
     * Assigned in initFragments; the listeners check it for null, so input that arrives before the
     * tabs are built is dropped.
     */
    private TabIntelligentPenFg penFragment;
    /**
     * Created with the activity on the main thread, so its posts run there and the fragment is
     * only called on the UI thread, whatever thread a service calls back on.
     */
    Handler mHandler = new Handler();
    /******************USB*********************/
    UsbService.DataListener usbDataListener = new UsbService.DataListener() {

        // Each USB dot is posted to the main thread and handed to the pen tab's onDot.
        @Override
        public void onDotReceived(final Dot dot) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (penFragment != null) {
                        penFragment.onDot(dot);
                    }
                }
            });
        }

        // 按键值对应笔的颜色
        @Override
        public void onByteReceived(final byte key) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (key) {
                        case 1:
                            if (penFragment != null) {
                                penFragment.setPenColor(5);
                            }
                            break;
                        case 2:
                            if (penFragment != null) {
                                penFragment.setPenColor(3);
                            }
                            break;
                        case 3:
                            if (penFragment != null) {
                                penFragment.setPenColor(8);
                            }
                            break;
                        case 4:
                            if (penFragment != null) {
                                penFragment.setPenColor(1);
                            }
                            break;
                        case 5:
                            if (penFragment != null) {
                                penFragment.setPenColor(7);
                            }
                            break;
                        case 6:
                            if (penFragment != null) {
                                penFragment.setPenColor(2);
                            }
                            break;
                        case 7:
                            if (penFragment != null) {
                                penFragment.setPenColor(6);
                            }
                            break;
                    }
                }
            });
        }
    };

    /**
     * Only main Bluetooth dots are forwarded; secondary dots, status, value, code and state events
     * are received with no action here.
     */
    BluetoothLEService.BleDataListener bluetoothDataListener = new BluetoothLEService.BleDataListener() {

        // Each Bluetooth dot, a different Dot type from the USB one, goes through the main-thread
        // Handler to the pen tab's onBleDot.
        @Override
        public void onBleDotReceived(final com.midera.tqlpencomm.Dot rawDot) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (penFragment != null) {
                        penFragment.onBleDot(rawDot);
                    }
                }
            });
        }

        @Override
        public void onSecondaryDotReceived(com.midera.tqlpencomm.Dot dot) {

        }

        @Override
        public void onStatusReceived(int value) {

        }

        @Override
        public void onValueReceived(int value) {

        }

        @Override
        public void onCodeReceived(int value) {

        }

        @Override
        public void onStateChanged(boolean state) {

        }
    };
}
