/*
 * Starts a login through LoginRequester and handles the response in onLoginSuccess. The view first
 * gets onLoginSuccessRetry with the raw response, whatever its state. A ret of 200 with data
 * stores the session: several AppConfig statics, the user profile in SharedPrefs, and the token
 * and domain in UserSession. It then initialises FileProviderUtils, dismisses the update dialog,
 * resets the ApiClient and Retrofit clients, and finally calls onLoginSuccess on the view. A
 * non-200 ret logs the message and shows it as a toast, and a null response is only logged.
 */
package com.my.studenthdpad.content.presenter;

import android.util.Log;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.LoginSuccessCallback;
import com.my.studenthdpad.content.data.login.LoginRequester;
import com.my.studenthdpad.content.host.ApiClient;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.UserSession;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.Map;

public class LoginPresenter extends BasePresenter{

    private LoginRequester loginRepository;
    private Map<String,String> map;

    public LoginPresenter(LoginSuccessCallback viewCallback) {
        super(viewCallback);
        loginRepository = new LoginRequester();
    }

    public void login(Map<String,String> map){
        // The handle is stored before the map, but both are set by the time this method returns.
        this.disposable = this.loginRepository.login(this,map);
        this.map=map;
    }

    public void onLoginSuccess(LoginSuccessRsp rsp){
        super.onSuccess(rsp);
        ((LoginSuccessCallback)view).onLoginSuccessRetry(rsp);
        // A null response is only logged; the view still got onLoginSuccessRetry above.
        if(rsp!=null){
            if (rsp.getRet() == 200) {
                // A ret of 200 with no data returns early, so nothing is stored and onLoginSuccess
                // on the view never fires.
                if(rsp.getData()==null){
                    return;
                }
                // Copies fields of the response data into static AppConfig fields.
                AppConfig.schoolName=rsp.getData().getId();
                AppConfig.className=rsp.getData().getSchool_id();
                AppConfig.screenMode=rsp.getData().getMember_type();
                AppConfig.retryTimes=rsp.getData().getFirst_use();
                AppConfig.networkErrorCount=rsp.getData().getVip_time();
                // cache the logged-in user's profile
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("isLogin", true);
                // Concatenating with "" turns a null field into the text "null" in the stored
                // value.
                SharedPrefs.put("id", rsp.getData().getId() + "");
                SharedPrefs.put("realname", rsp.getData().getRealname() + "");
                SharedPrefs.put("picsrc", rsp.getData().getPicsrc() + "");
                SharedPrefs.put("username", rsp.getData().getUsername() + "");
                SharedPrefs.put("school_id", rsp.getData().getSchool_id() + "");
                // The token is kept in memory in UserSession, not in the preferences.
                UserSession.token=rsp.getData().getToken();
                // The log shows only whether the token is null, never its value.
                Log.e("loginpresenter", "token:------------- "+(UserSession.token == null ? "null" : "***"));
                SharedPrefs.put("class_id", rsp.getData().getClass_id() + "");
                SharedPrefs.put("stagecd", rsp.getData().getStagecd() + "");
                SharedPrefs.put("first_login", rsp.getData().getFirst_login() + "");
                SharedPrefs.put("classname", rsp.getData().getClassname() + "");
                UserSession.domain=rsp.getData().getDomain();
                SharedPrefs.put("is_remember",true);
                SharedPrefs.put("isFirstLogin",0);
                // Uses the view's activity, so the view must still have one at this point.
                FileProviderUtils.init(((LoginSuccessCallback) view).getActivity());
                DialogManager.getInstance().dismissUpdateInfoDialog();
                // Both clients are reset only after UserSession's token and domain are set; moving
                // the resets earlier would run them before those values change.
                ApiClient.getInstance().reset();
                RetrofitClient.resetRetrofit();
                ((LoginSuccessCallback)view).onLoginSuccess(rsp);
            }else{
                // A non-200 reply is reported to the user through a toast of the server's message.
                Log.e("loginerro","onerro: data: "+rsp.getMsg());
                ToastUtil.showToast(ApplicationHelper.context, rsp.getMsg());
            }
        }else {
            Log.e("loginerro","onerro: data=null");
        }
    }

    @Override
    public void onSuccess(Object data) {
        // The cast expects a LoginSuccessRsp; any other type throws ClassCastException.
        onLoginSuccess((LoginSuccessRsp) data);

    }
}
