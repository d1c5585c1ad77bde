/*
 * Reacts to vote messages from the network: START marks voting active and opens VoteActivity with
 * the candidate list, while STOP or a stop2 call end the vote through close, which acts only while
 * a vote is active.
 */
package com.rentevio.smartclass.student.event;

import android.content.Context;
import android.content.Intent;

import com.rentevio.smartclass.msg.MsgVote;
import com.rentevio.smartclass.student.BaseActivity;
import com.rentevio.smartclass.student.VoteActivity;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

/**
 * 投票：START打开VoteActivity显示候选人，STOP关闭它
 */
public class VoteEventHandler extends EventHandler {

    private boolean voting;

    @Override
    public boolean onReceiveMessage(NetClient client, String from, NetMessage msg) {
        if (msg instanceof MsgVote) {
            MsgVote vote = (MsgVote) msg;
            Context context = client.getContext();
            if (vote.action == MsgVote.START) {
                voting = true;
                Intent intent = new Intent(context, VoteActivity.class);
                // NEW_TASK lets a non-Activity context start the screen, and SINGLE_TOP reuses a
                // VoteActivity already on top instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // A missing list becomes an empty array, so the extra is present in both cases.
                intent.putExtra("candidates", vote.candidates != null ? vote.candidates : new MsgVote.Candidate[0]);
                context.startActivity(intent);
            } else if (vote.action == MsgVote.STOP) {
                close(context);
            }
            // Every vote message is consumed, including unknown actions, so later handlers never
            // receive it.
            return true;
        }
        return false;
    }

    @Override
    public void stop2(Context context) {
        close(context);
    }

    private void close(Context context) {
        if (voting) {
            voting = false;
            BaseActivity.startAndFinishPrevious(context, VoteActivity.class);
        }
    }
}
