package com.rentevio.smartclass.student.event;

import android.content.Context;
import android.content.Intent;

import com.rentevio.smartclass.msg.MsgHDQAStart;
import com.rentevio.smartclass.msg.MsgHDQAStop;
import com.rentevio.smartclass.student.QAActivity;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

/**
 * 答题：开始时打开QAActivity的答题卡，结束时让它自动提交（答题中题目图片的更新由QAActivity自己处理）
 */
public class QAEventHandler extends EventHandler {

    @Override
    public boolean onReceiveMessage(NetClient client, String from, NetMessage msg) {
        Context context = client.getContext();
        if (msg instanceof MsgHDQAStart) {
            MsgHDQAStart start = (MsgHDQAStart) msg;
            Intent intent = new Intent(context, QAActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("qa_session_id", start.id);
            intent.putExtra("qa_type_index", start.type);
            intent.putExtra("qa_option_count", start.optionCount);
            intent.putExtra("qa_question_count", start.questionCount);
            intent.putExtra("content_url", start.contentUrl);
            context.startActivity(intent);
            return true;
        } else if (msg instanceof MsgHDQAStop) {
            // 不带会话号的intent让正在答题的页面结束答题
            Intent intent = new Intent(context, QAActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
