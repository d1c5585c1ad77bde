package com.rentevio.smartclass.student.event;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.rentevio.smartclass.msg.MsgHDRace;
import com.rentevio.smartclass.student.R;
import com.rentevio.smartclass.student.utils.WebApi;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

/**
 * 抢答：START时在屏幕上浮出抢答按钮，按下即发送ANSWER；STOP或公布WINNER时收起
 */
public class RaceEventHandler extends EventHandler {

    private View raceView;

    @Override
    public boolean onReceiveMessage(final NetClient client, String from, NetMessage msg) {
        if (msg instanceof MsgHDRace) {
            final MsgHDRace race = (MsgHDRace) msg;
            client.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context context = client.getContext();
                    if (race.action == MsgHDRace.START) {
                        show(client);
                    } else {
                        hide(context);
                        if (race.action == MsgHDRace.WINNER && race.name != null) {
                            Toast.makeText(context, context.getString(R.string.race_winner, race.name), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void stop2(Context context) {
        hide(context);
    }

    private void show(final NetClient client) {
        if (raceView != null) {
            return;
        }
        final Context context = client.getContext();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        raceView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.student_view_race, null);
        raceView.findViewById(R.id.race_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgHDRace answer = new MsgHDRace();
                answer.action = MsgHDRace.ANSWER;
                answer.uniqueId = String.valueOf(WebApi.getInstance().getUserId());
                client.sendMessage(null, answer);
                hide(context);
            }
        });
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).addView(raceView, lp);
    }

    private void hide(Context context) {
        if (raceView != null) {
            ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(raceView);
            raceView = null;
        }
    }
}
