/*
 * Starts a barcode scan in either orientation and reads the scanned text as JSON. If the action
 * matches and the scanned class id equals the stored one, it gives the scanned host to the student
 * client, or disconnects the client when the host is not valid. A wrong action or a class mismatch
 * shows a toast. The activity finishes after every scan result.
 */
package com.rentevio.smartclass.student;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rentevio.common.utils.NetUtils;
import com.rentevio.screencast.CaptureActivityAnyOrientation;
import com.rentevio.smartclass.student.utils.WebApi;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.json.JSONObject;

/**
 * 外部扫码
 */
public class ExternalScanQRCode extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setCaptureActivity(CaptureActivityAnyOrientation.class); //设置扫描类型，可以横屏或竖屏
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.initiateScan();    //启动扫描，需要在当前的Activity或Fragment中启动
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult res = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A cancelled scan yields no contents and goes straight to finish.
        if (res != null && res.getContents() != null) {
            String content = String.valueOf(res.getContents());
            try {
                JSONObject json = new JSONObject(content);
                // Both keys must be present, otherwise the scan-error toast shows.
                if (json.has("action") && json.has("data")) {
                    String action = json.getString("action");
                    if ("rentevio_smartclass_classroom_infomation".equals(action)) {
                        JSONObject jsonData = json.getJSONObject("data");
                        String classId = jsonData.getString("classId");
                        String className = jsonData.getString("className");
                        // The stored class id is turned into text so it can be compared with the
                        // scanned string.
                        String currentClassId = String.valueOf(WebApi.getInstance().getClassId());
                        // getString throws when classId, className or host is missing. That
                        // exception lands in the catch below, so such codes end with no toast.
                        if ((classId != null) && classId.equals(currentClassId) && (className != null)) {
                            StudentClient client = StudentApplication.getRemoteClient();
                            if (client != null) {
                                // 连接服务器
                                String serverHost = jsonData.getString("host");
                                // A valid host is passed to the client through setUserName; an
                                // invalid one disconnects the client.
                                if (NetUtils.isValidHost(serverHost)) {
                                    client.setUserName(serverHost);
                                } else {
                                    client.disconnect();
                                }
                            }
                        } else {
                            Toast.makeText(this, R.string.main_class_info_mismatch, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.main_saoyisao_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.main_saoyisao_error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
