/*
 * Shows the logged-in student's profile on a settings tab and handles the avatar change, class
 * selection, the privacy-protocol dialog and logout. onCreateView binds the views and listeners,
 * then initPresenter requests the user info. TabMsgPresenter answers in onTabMsg, which fills the
 * fields; when ret is not 200 it also shows an error dialog, and confirming that dialog on ret 411
 * clears stored credentials and returns to LoginActivity. The avatar popup needs infoRsp to be
 * set, because its grid is filled from that response's head list. Choosing a class connects
 * ConnectionManager when a token exists, and the connect callback registers listeners that forward
 * the teacher name over EventBus.
 */
package com.my.studenthdpad.content.activity.fragment.setting.Tabfg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentevio.control.ConnectionManager;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.adapter.Setting_HeadAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.config.application.PadApplication;
import com.my.studenthdpad.content.dialog.ClassSelectDialog;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.Eventbusbean;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;
import com.my.studenthdpad.content.entry.setting.TabMsgFgRsp;
import com.my.studenthdpad.content.entry.setting.UploadEditHeadRsp;
import com.my.studenthdpad.content.presenter2.GenericReportPresenter;
import com.my.studenthdpad.content.presenter.TabMsgPresenter;
import com.my.studenthdpad.content.presenter.ZongheReportPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppInfoUtils;
import com.my.studenthdpad.content.utils.DialogActions;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;
import com.my.studenthdpad.content.widget.image.ZQRoundOvalImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the view for three presenter callback interfaces and as the listener for the class
 * list dialog, so all results and selections come back to this one fragment.
 */
public class TabMsgFg extends Fragment implements View.OnClickListener,ClassSelectDialog.ClassSelectListener ,ViewCallbacks.BaseResultCallback,ViewCallbacks.ZongheResultCallback,ViewCallbacks.TabMsgCallback {


    View rootView;
    TextView userNameView;
    TextView realNameView;
    TextView sexView;
    TextView cityView;
    TextView schoolView;
    TextView periodView;//学段
    TextView gradeView;
    TextView permissionView;
    LinearLayout headLayout;
    RelativeLayout classLayout;
    public ZQRoundOvalImageView headImageView;


    /**
     * Rebuilt on every tap of the permission text, so each tap sends a fresh request.
     */
    private ViewCallbacks.ZongheRequest permissionPresenter;
    private TextView tv_versionenvirement;

    /**
     * Latest user-info response, or null until onTabMsg runs; showHeadPopup and the avatar preview
     * both read the head list from it.
     */
    private TabMsgFgRsp infoRsp;
    private ViewCallbacks.TabMsgRequest infoPresenter;       //获取用户信息

    private boolean initialized = false;

    private Button exitButton;
    private GenericReportPresenter exitPresenter;
    /**
     * Kept in a field so the dialog's confirm listener can still read ret and msg after onTabMsg
     * has returned.
     */
    private TabMsgFgRsp errorRsp;
    /**
     * Held so the upload response in uploadHead can dismiss the popup that started it.
     */
    private PopupWindow headPopup;

    private boolean headChanged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tabmsg_fg,container,false);

        userNameView = (TextView) rootView.findViewById(R.id.tv_userName);
        headLayout = (LinearLayout) rootView.findViewById(R.id.ll_img);
        headImageView = (ZQRoundOvalImageView) rootView.findViewById(R.id.iv_img);
        classLayout = (RelativeLayout) rootView.findViewById(R.id.relative_class);
        realNameView = (TextView) rootView.findViewById(R.id.tv_realName);
        sexView = (TextView) rootView.findViewById(R.id.tv_sex);
        cityView = (TextView) rootView.findViewById(R.id.tv_city);
        schoolView = (TextView) rootView.findViewById(R.id.tv_school);
        periodView = (TextView) rootView.findViewById(R.id.tv_period);
        gradeView = (TextView) rootView.findViewById(R.id.tv_grade);
        permissionView= (TextView) rootView.findViewById(R.id.tv_userpermiss);
        tv_versionenvirement= (TextView) rootView.findViewById(R.id.tv_versionenvirement);
        // The label gets a PRO- or TEST- prefix plus the version name only when AppConfig.baseUrl
        // equals one of the three compared addresses; for any other base URL it keeps whatever
        // text the layout gives it.
        if ("https://app.example/".equals(AppConfig.baseUrl)) {
            tv_versionenvirement.setText("PRO-" + AppInfoUtils.getVersionName(getActivity()));
        } else if ("http://test.app.example:90/".equals(AppConfig.baseUrl))
        {
            tv_versionenvirement.setText("TEST-" + AppInfoUtils.getVersionName(getActivity()));
        }else if ("http://app.example/".equals(AppConfig.baseUrl))
        {
            tv_versionenvirement.setText("PRO-" + AppInfoUtils.getVersionName(getActivity()));
        }
        //用户权限
        permissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back through onZonghe, which shows the returned protocol text
                // in a toggle dialog.
                permissionPresenter = new ZongheReportPresenter(TabMsgFg.this);
                if (permissionPresenter != null) {
                    permissionPresenter.onMapResult(true, ApiParams.buildPrivacyProtocol());
                }
            }
        });
        exitButton = (Button) rootView.findViewById(R.id.tabmsg_goExit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the session before leaving: the saved password is removed unless the
                // remember checkbox was stored as checked, backlogin is set, token and domain are
                // removed, and the ConnectionManager connection is released.
                AppConfig.isUpdating = true;
                SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
                boolean isChecked = (boolean) SharedPrefs.get("cb_CheckBox", false);
                if (!isChecked) {
                    SharedPrefs.remove("PadpassWord");
                }
                SharedPrefs.put("backlogin","true");
                SharedPrefs.remove("token");
                SharedPrefs.remove("domain");
                ConnectionManager.getInstance().release();
                // After the local state is cleared, the logout request is queued, LoginActivity is
                // started, and the whole application is closed through PadApplication.
                Log.e("updateGoexit", "updateGoexit: goexit wswswssuccess");

                //向服务器发送登出请求
                logout();
                // 进入登录页面
                startActivity(new Intent(getContext(), LoginActivity.class));

                //关闭应用
                PadApplication.getInstance2().exit();
            }
        });


        //选择班级
        classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment is passed as the listener, so picking a class calls
                // onClassSelected and cancelling calls onCancel3.
                DialogManager.getInstance().showListDialog(getContext(), TabMsgFg.this);

            }
        });

        // Runs on every view creation, so the user info is requested again each time the view is
        // rebuilt.
        initPresenter();
        return rootView;
    }


    /**
     * 退出登录
     */
    public void logout() {
        // A new presenter is created on each logout; its result arrives in onBaseResult.
        exitPresenter= new GenericReportPresenter(this);
        exitPresenter.requestData(ApiParams.logout());

    }



    private void initPresenter() {
        infoPresenter = new TabMsgPresenter(this);
        // TabMsgPresenter delivers the result to onTabMsg; the avatar row's clicks go to this
        // fragment's onClick(View).
        infoPresenter.onMapResult(true, ApiParams.buildUserInfo());

        headLayout.setOnClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void showKickedOutDialog() {

    }

    public void onTabMsgFinished() {

    }

    @Override
    public void onBaseResult(BaseBean mResult) {
        mResult.getRet();
    }

    @Override
    public void onZonghe(ZongheBean mResult) {
        // With no data, no dialog is shown; both button callbacks are empty, so the dialog only
        // displays the text.
        if (mResult.getData() == null)
            return;
        DialogManager.getInstance().showToggleDialog(getActivity(), false, mResult.getData(), new DialogActions.ConfirmCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
    }

    @Override
    public void onTabMsg(TabMsgFgRsp mResult) {
        // infoRsp is overwritten even with null, which turns the avatar popup off again. The two
        // checks are independent, so a response that has data and a ret other than 200 both fills
        // the fields and shows the error dialog.
        infoRsp = mResult;
        if(mResult!=null&& mResult.getData()!=null) {

            showUserInfo();
        }
        if(mResult!=null && mResult.getRet()!=200) {

            errorRsp = mResult;
            showErrorDialog();
        }



    }

    public void showErrorDialog() {

        // Made non-cancelable so the user has to press confirm; the message shown is the server's
        // msg.
        final QuestionRemindDialog questionDialog=new QuestionRemindDialog(getContext(),"提示",errorRsp.getMsg());
        questionDialog.setCancelable(false);
        questionDialog.show();
        questionDialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                questionDialog.dismiss();
                // Only ret 411 does more than dismiss: it starts LoginActivity, finishes the host
                // activity with result code 3, and clears token, password, domain and the remember
                // flag. Unlike the exit button, it removes the password whether or not the box was
                // checked.
                if(errorRsp.getRet() == 411){
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().setResult(3, new Intent());
                    getActivity().finish();

                    AppConfig.isUpdating = true;
                    SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
                    SharedPrefs.remove("token");
                    SharedPrefs.remove("PadpassWord");
                    SharedPrefs.remove("domain");
                    SharedPrefs.remove("cb_CheckBox");
                    ConnectionManager.getInstance().release();
                    Log.e("updateGoexit", "updateGoexit: goexit wswswssuccess");
                }
            }
        });
    }

    private void showUserInfo() {

        // Appending "" makes a null field show the text null instead of failing. The grade view
        // shows AppConfig.schoolId, not a value from this response.
        userNameView.setText(infoRsp.getData().getUsername()+"");
        realNameView.setText(infoRsp.getData().getRealname()+"");
        cityView.setText(infoRsp.getData().getWhere()+"");
        schoolView.setText(infoRsp.getData().getSchool()+"");
        periodView.setText(infoRsp.getData().getStagecd()+"");
        gradeView.setText(AppConfig.schoolId+"");
        sexView.setText(infoRsp.getData().getSex()+"");
        // An empty or null picsrc falls back to the default head drawable; otherwise a thumbnail
        // is loaded from the URL.
        if (TextUtils.isEmpty(infoRsp.getData().getPicsrc())) {
            headImageView.setImageResource(R.drawable.default_head_boy);
        } else {
            ImageLoader.loadUrlThumbnail(getContext(),infoRsp.getData().getPicsrc(),headImageView);
        }


    }



    @Override
    public void onClick(View v) {

        // Only the avatar row is handled; any other id is ignored.
        switch (v.getId()){
            case R.id.ll_img:
                showHeadPopup();
                break;

            default:
                break;
        }
    }
    private void showHeadPopup() {
        // Without a user-info response there is no head list, so the tap does nothing.
        if (infoRsp == null) return;


        View popView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_head, null);
        // A focusable popup sized to its content; it is shown before the RecyclerView gets its
        // adapter, and the grid fills in once the adapter is set.
        headPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        headPopup.showAtLocation(popView, Gravity.CENTER_HORIZONTAL, 0, 0);
        RecyclerView headRcv = popView.findViewById(R.id.popup_head_recyc);
        Setting_HeadAdapter headAdapter = new Setting_HeadAdapter(getContext());
        headAdapter.setOnItemClickListener(new Setting_HeadAdapter.OnItemClickListener() {
            public void onItemClick(String headName, int position) {//表示选中第几个
                // The preview loads the URL at the tapped position from the same head list the
                // adapter displays, as a 30% thumbnail, before the server confirms; the upload
                // sends the adapter's headName instead. For example, tapping the third cell
                // previews getHeadList().get(2).
                Glide.with(getContext()).load(infoRsp.getData().getHeadList().get(position)).thumbnail(0.3f).into(headImageView);


                uploadHead(headName);
            }
        });
        // Four columns, so a list of 10 heads fills three rows with 4, 4 and 2 cells.
        headRcv.setLayoutManager(new GridLayoutManager(getContext(),4));
        headAdapter.setImageUrls(infoRsp.getData().getHeadList());
        headRcv.setAdapter(headAdapter);
    }
    private void uploadHead(final String headName) {
        // Sends the token from AppConfig, the fixed service name and the chosen head name as a
        // parameter map through RetrofitClient; the result is handled asynchronously in the
        // callback below.
        SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
        String token= AppConfig.token;

        Map<String,String> param = new HashMap<>();
        param.put("token",token);
        param.put("service","App.Student.EditHead");;
        param.put("head",headName);
        RetrofitClient.uploadEditHead(param).enqueue(new Callback<UploadEditHeadRsp>() {
            @Override
            public void onResponse(Call<UploadEditHeadRsp> call, Response<UploadEditHeadRsp> response) {
                // headChanged is set only when the response carries data. The toast, the stored
                // name and the dismissal happen for any successful HTTP response with a body.
                if (!response.isSuccessful() || response.body() == null) {
                    // On failure the popup stays open, so another head can be picked, while the
                    // preview already shows the tapped image.
                    ToastUtil.showToast(getContext(),"更换头像失败");
                    return;
                }
                if (!TextUtils.isEmpty(response.body().getData()))
                    headChanged = true;
                ToastUtil.showToast(getContext(),"更换头像成功");
                SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
                // Stores the head name, not its URL, under picsrc.
                SharedPrefs.put("picsrc",headName);
                headPopup.dismiss();
            }

            @Override
            public void onFailure(Call<UploadEditHeadRsp> call, Throwable t) {
                // A network failure only shows the toast; the popup stays open and the local
                // preview is not reverted.
                ToastUtil.showToast(getContext(),"更换头像失败");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter reference and closes the class list dialog, which DialogManager
        // would otherwise keep showing for a destroyed fragment.
        this.infoPresenter = null;
        DialogManager.getInstance().dismissListDialog();
    }


    /**
     * Passed to ConnectionManager.connect from onClassSelected; onConnected wires the state and
     * system listeners and then starts the session.
     */
    private final ConnectionManager.ConnectionCallback connectionCallback = new ConnectionManager.ConnectionCallback() {
        @Override
        public void onConnected(final ConnectionManager mgr) {
            mgr.setConnectionStateLisener(new ConnectionManager.ConnectionStateListener() {
                @Override
                public void onStateEventWithCode(ConnectionManager manager, String event, int code) {

                    // Coded state events post event 107 with the teacher name; nothing is posted
                    // when the name is null.
                    String teacherName = mgr.getTeacherName();
                    if (teacherName != null) {
                        EventBus.getDefault().post(new Eventbusbean(107, teacherName));
                    }
                }
                @Override
                public void onStateEvent(ConnectionManager manager, String event) {

                    // Plain state events post 108 with the teacher name and then release the
                    // manager, ending the connection.
                    String teacherName = mgr.getTeacherName();
                    if (teacherName != null) {
                        EventBus.getDefault().post(new Eventbusbean(108, teacherName));
                    }
                    if (mgr != null) {
                        mgr.release();
                    }
                }

                @Override
                public void onDeviceEvent(ConnectionManager manager, String s, int i) {

                }
            });
            mgr.setSystemActionListener(systemActionListener);
            // With a non-empty token, the manager is released first, then sent the student, school
            // and class identity from AppConfig, and only then started.
            if (!"".equals(AppConfig.token)) {
                mgr.release();
                mgr.sendUserInfo(AppConfig.studentId,AppConfig.studentName,AppConfig.schoolName,AppConfig.className,AppConfig.schoolId);
                mgr.startMainFunction();
            }
        }

        @Override
        public void onDisconnected2(ConnectionManager mgr) {

        }
    };

    @Override
    public void onCancel3() {
    }

    @Override
    public void onClassSelected(String classId, String className) {
        // A connection is made only when a token exists. The grade view is refreshed from
        // AppConfig.schoolId; the selected classId and className are not used here.
        ConnectionManager.getInstance();
        if(!StrUtils.isNullOrEmpty(AppConfig.token)) {
            ConnectionManager.getInstance().connect(getContext().getApplicationContext(), connectionCallback);
        }
        gradeView.setText(AppConfig.schoolId+"");
    }


    /**
     * Each callback only writes a log line; mode changes are ignored.
     */
    private final ConnectionManager.SystemActionListener systemActionListener = new ConnectionManager.SystemActionListener() {
        @Override
        public void onModesChanged(boolean wifiEnabled, boolean btEnabled, boolean cellEnabled) {

        }

        @Override
        public void onRefresh() {
            Log.e("System Action","shutdown");
        }

        @Override
        public void onToggle(boolean notificationEnabled) {
            Log.e("System Action",notificationEnabled?"Statusbar enabled":"Statusbar disabled");
        }

        @Override
        public void onAction(String pkg) {
            Log.e("System Action","请求把"+pkg+"添加进网络访问白名单");
        }
    };
}
