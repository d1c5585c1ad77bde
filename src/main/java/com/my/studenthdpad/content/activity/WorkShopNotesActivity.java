/*
 * Hosts a smart-pen notes page: a NotesSmartPenFragment draws pen input, fed from a bound USB or
 * Bluetooth LE service, and the drawing is later uploaded. usbDataListener and
 * bluetoothDataListener post each pen callback through mHandler before calling the fragment.
 * Saving follows a fixed order. The save button writes the fragment's bitmap to a PNG, keeps its
 * path in savedImagePath and asks the presenter for a directory list. onWorkShopMsg shows that
 * list in a dialog, onConfirm uploads the saved file under the chosen pid, and a successful upload
 * posts a FinishEvent and closes the screen.
 */
package com.my.studenthdpad.content.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.workshop.NotesSmartPenFragment;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.dialog.ChooseWayDialog;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.WorkShopMsgPresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.BluetoothLEService;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.UsbService;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.midera.tqlpenline.Dot;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkShopNotesActivity extends BaseActivity implements ChooseWayDialog.ChooseWayListener, ViewCallbacks.WorkShopMsgCallback {

    @BindView(R.id.ll_title)
    ConstraintLayout llTitle;
    @BindView(R.id.iv_back)
    ImageView imgBack;
    @BindView(R.id.tv_setTile)
    TextView tvTitle;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.iv_record)
    ImageView imgRecord;
    @BindView(R.id.tv_record)
    TextView tvRecord;

    @BindView(R.id.content_fg)
    FrameLayout mContent;

    private NotesSmartPenFragment notesFragment;

    ViewCallbacks.IWorkShopMsgPresenter presenter;
    private String savedImagePath;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_shop_notes;
    }

    /**
     * 蓝牙是否已绑定
     */
    public boolean isBluetoothBound = false;
    /**
     * USB是否已绑定
     */
    public boolean isUsbBound = false;

    /**
     * 通信服务
     */
    private UsbService usbService;
    /**
     * The connection callbacks set both service references once a service connects, and set them
     * back to null on disconnect or unbind. The data listeners never read them.
     */
    private BluetoothLEService bluetoothService;



    @Override
    protected void initData() {
        // The record area on the right of the title bar acts as a text button. Its icon is set but
        // made INVISIBLE, so it keeps its space while only the text label shows.
        imgBack.setImageResource(R.drawable.back_white2);
        tvTitle.setText("学习笔记");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        llRecord.setVisibility(View.VISIBLE);
        imgRecord.setImageResource(R.drawable.godraught);
        imgRecord.setVisibility(View.INVISIBLE);
        tvRecord.setText("保存");
        tvRecord.setTextSize(16F);
        tvRecord.setTextColor(getResources().getColor(R.color.white));

        // The presenter receives this activity as its WorkShopMsgCallback, the interface whose
        // onWorkShopMsg opens the directory dialog.
        presenter = new WorkShopMsgPresenter(this);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkShopNotesActivity.this.finish();
            }
        });
        llRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until the fragment exists. The bitmap is written before the
                // directory request, so savedImagePath is set by the time the user confirms. A
                // null bitmap writes nothing and leaves any earlier path in place.
                if (null != notesFragment) {
                    //保存图片到本地
                    saveBitmap(notesFragment.getBitmap(), "smartpenone.png");
                    if (presenter != null) {
                        presenter.onMapResult(true, ApiParams.buildDirList("2"));
                    }

                }
            }
        });


        // The fragment is added to content_fg, tagged with its simple class name. The pen
        // listeners check notesFragment for null, so dots that arrive before this assignment are
        // dropped.
        notesFragment = new NotesSmartPenFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_fg, notesFragment, notesFragment.getClass().getSimpleName()).commit();

    }

    /**
     * 绑定服务
     */
    public void bindSmartPenServices() {
        // bindService returns whether the bind request was accepted. unbindSmartPenServices checks
        // these flags, so a service that was never bound is not unbound. Each connection attaches
        // its data listener in onServiceConnected.
        isBluetoothBound = bindService(new Intent(WorkShopNotesActivity.this, BluetoothLEService.class), bluetoothConnection, BIND_AUTO_CREATE);
        isUsbBound = bindService(new Intent(WorkShopNotesActivity.this, UsbService.class), usbConnection, BIND_AUTO_CREATE);
    }

    /**
     * 停止服务
     */
    public void unbindSmartPenServices() {
        // Both services are released here, so a Bluetooth connect failure also drops the USB
        // binding.
        if (isBluetoothBound) {
            unbindService(bluetoothConnection);
            bluetoothService = null;
        }

        if (isUsbBound) {
            unbindService(usbConnection);
            usbService = null;
        }
    }

    @Override
    public void onConfirm(String file, String pid) {
        // The file argument becomes the upload title and pid selects the target directory. If no
        // image path is saved, the confirmation does nothing.
        if (savedImagePath != null) {
            uploadNote("f", savedImagePath, pid, file);
        }
    }

    @Override
    public void onCancel2() {
        // Once the path is forgotten, a later confirm uploads nothing until the save button writes
        // a new image.
        savedImagePath = null;
    }

    @Override
    public void onFinish() {

    }


    List<WorkShopMsgBean.DataBean> workShopMsgs = new ArrayList<>();

    @Override
    public void onWorkShopMsg(WorkShopMsgBean workShopMsgBean) {
        // The list is rebuilt on every reply, and a reply with null data still opens the dialog
        // with an empty list. The dialog receives this activity as its ChooseWayListener, so
        // onConfirm and onCancel2 are the methods it can call back.
        workShopMsgs.clear();
        if (workShopMsgBean.getData() != null) {
            workShopMsgs.addAll(workShopMsgBean.getData());
        }

        DialogManager.getInstance().showWorkShopDialog(WorkShopNotesActivity.this, "true",
                workShopMsgs, WorkShopNotesActivity.this);


    }


    /**
     * 服务的连接
     */
    private final ServiceConnection usbConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to UsbService.UsbBinder to reach the service. If connect()
            // reports false, the activity finishes.
            usbService = ((UsbService.UsbBinder) iBinder).getService();
            Log.d(TAG, "onServiceConnected mService= " + usbService);
            if (!usbService.connect())
                finish();

            usbService.setOnDataReceiveListener(usbDataListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            usbService = null;
        }
    };

    private final ServiceConnection bluetoothConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bluetoothService = ((BluetoothLEService.BleBinder) iBinder).getService();
            // When the connect fails, the user sees a toast, both services are unbound, and the
            // method returns before the listener is attached. No Bluetooth dots then reach the
            // fragment.
            if (!bluetoothService.connect()) {
                showToast("设备不支持智能笔连接");
                unbindSmartPenServices();
                return;
            }

            bluetoothService.setOnDataReceiveListener(bluetoothDataListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bluetoothService = null;
        }
    };

    /**
     * This Handler is built without a looper argument, so it posts to the thread that constructs
     * the activity, which is the main thread. The listeners use it to move pen events onto that
     * thread before calling the fragment.
     */
    Handler mHandler = new Handler();

    /**
     * USB数据监听
     */
    UsbService.DataListener usbDataListener = new UsbService.DataListener() {
        // 点阵
        @Override

        public void onDotReceived(Dot dot) {
            // USB dots use the tqlpenline Dot type and go to the fragment's onDot. Bluetooth dots
            // use the tqlpencomm Dot type and go to onDotReceived.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != notesFragment) {
                        notesFragment.onDot(dot);
                    }
                }
            });
        }

        @Override
        public void onByteReceived(byte b) {
            // Byte values 1 to 7 each select one color code for setPenColor; for example, a
            // received 2 calls setPenColor(3). Any other byte leaves the color unchanged.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 按笔发来的信号切换笔的颜色
                    switch (b) {
                        case 1:
                            if (null != notesFragment) {
                                notesFragment.setPenColor(5);
                            }

                            break;
                        case 2:
                            if (null != notesFragment) {
                                notesFragment.setPenColor(3);
                            }
                            break;
                        case 3:
                            if (null != notesFragment) {
                                notesFragment.setPenColor(8);
                            }
                            break;
                        case 4:
                            if (null != notesFragment) {
                                notesFragment.setPenColor(1);
                            }
                            break;
                        case 5:
                            if (null != notesFragment) {
                                notesFragment.setPenColor(7);
                            }
                            break;
                        case 6:
                            if (null != notesFragment) {
                                notesFragment.setPenColor(2);
                            }
                            break;
                        case 7:
                            if (null != notesFragment) {
                                notesFragment.setPenColor(6);
                            }
                            break;
                    }
                }
            });
        }
    };

    /**
     * 蓝牙数据接收监听
     */
    BluetoothLEService.BleDataListener bluetoothDataListener = new BluetoothLEService.BleDataListener() {
        // 点阵
        @Override
        public void onDotReceived(com.midera.tqlpencomm.Dot dot) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != notesFragment) {
                        notesFragment.onDotReceived(dot);
                    }
                }
            });
        }

        // The Bluetooth service's removed dots, connection, state, battery and error reports are
        // all ignored; only new dots reach the fragment.
        @Override
        public void onDotRemoved(com.midera.tqlpencomm.Dot removeDot) {
        }

        @Override
        public void onConnectionChanged(boolean b) {
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public void onBatteryChanged(int BatteryValue) {
        }

        @Override
        public void onErrorCode(int errorCode) {
        }
    };


    /*保存图片*/
    public void saveBitmap(Bitmap bm, String picName) {
        // A null bitmap returns before savedImagePath is changed.
        if (bm == null) {
            return;
        }

        File appDir = new File(AppPaths.BASE_PATH + "images" + File.separator);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The save button always passes the same name, so each save overwrites the previous file
        // under AppPaths.BASE_PATH plus images.
        File file = new File(appDir, picName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so Android ignores the quality value of 90.
            bm.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.flush();
            stream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // onConfirm passes this absolute path to uploadNote.
        savedImagePath = file.getAbsolutePath();

    }

    /**
     * 以表单方式上传笔记，成功后通知刷新并关闭页面
     */
    private void uploadNote(String tp, String filePath, String pid, String file) {
        String token = AppConfig.token;


        try {

            // The multipart form carries the token, the service name, tp ("f" when called from
            // onConfirm), pid and the title. The file part is added only when the path is
            // non-empty, and it is sent under the name that FileUtils.toUploadFileName derives
            // from the file's name.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            builder.addFormDataPart("token", token);
            builder.addFormDataPart("service", "App.Knowledge.Newfile");
            builder.addFormDataPart("tp", tp);
            builder.addFormDataPart("pid", pid);
            builder.addFormDataPart("title", file);
            if (!StrUtils.isNullOrEmpty(filePath)) {
                File file1 = new File(filePath);
                RequestBody fileBody = RequestBody.create(MediaType.parse("*/*;charset=utf-8"), file1);
                builder.addFormDataPart("file", FileUtils.toUploadFileName(file1.getName()), fileBody);
            }

            // enqueue sends the request asynchronously, so uploadNote returns before the reply
            // arrives.
            RetrofitClient.uploadFile(builder.build().parts())
                    .enqueue(new Callback<UploadSourceImageRsp>() {


                        @Override
                        public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                            // Only ret 200 clears the path, hands a FinishEvent to the default
                            // EventBus and closes the screen. Other codes, and onFailure, show the
                            // failure toast and leave the screen open with the path kept.
                            if (response.body() != null && response.body().getRet() == 200) {
                                savedImagePath = null;
                                EventBus.getDefault().post(new FinishEvent(0, "myworkrefresh"));
                                WorkShopNotesActivity.this.finish();
                            } else {
                                ToastUtil.showToast(WorkShopNotesActivity.this, "上传失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                            ToastUtil.showToast(WorkShopNotesActivity.this, "上传失败");
                        }


                    });


        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the request are only printed; the
            // screen stays open and the path is kept.
            e.printStackTrace();
        }


    }

}
