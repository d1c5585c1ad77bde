/*
 * Attaches nineteen views of a ChatQuestionListActivity's layout to the activity's fields and
 * detaches them again. The constructor searches source for each resource id in turn and assigns
 * the cast view to the matching field. unbind nulls every such field and the stored target, and
 * any later call to unbind throws.
 */
package com.my.studenthdpad.content.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ChatQuestionListActivity_ViewBinding implements Unbinder {
    private ChatQuestionListActivity target;

    public ChatQuestionListActivity_ViewBinding(ChatQuestionListActivity target, View source) {
        this.target = target;

        // Every lookup throws an IllegalStateException naming the quoted field when the id is
        // missing or the view has another type, so the layout must contain all nineteen ids.
        target.chatquestItemTitle = Utils.findRequiredViewAsType(source, R.id.chatquest_item_title, "field 'chatquestItemTitle'", TextView.class);
        target.chatQuestionBtn = Utils.findRequiredViewAsType(source, R.id.chat_question_btn, "field 'chatQuestionBtn'", Button.class);
        target.updateResous = Utils.findRequiredViewAsType(source, R.id.updateResous, "field 'updateResous'", ImageView.class);
        target.chatQuestionRcy = Utils.findRequiredViewAsType(source, R.id.chat_question_rcy, "field 'chatQuestionRcy'", RecyclerView.class);
        target.chatToAnswer = Utils.findRequiredViewAsType(source, R.id.chat_to_answer, "field 'chatToAnswer'", LinearLayout.class);
        target.chatQuestionEdt = Utils.findRequiredViewAsType(source, R.id.chat_question_edt, "field 'chatQuestionEdt'", EditText.class);
        target.chatQuestionPutimgbtn = Utils.findRequiredViewAsType(source, R.id.chat_question_putimgbtn, "field 'chatQuestionPutimgbtn'", ImageView.class);
        // The field name does not follow the id here: mRecyclerView takes the view at
        // R.id.chat_question_putimgrecyc, so renaming either side must keep this pairing.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_question_putimgrecyc, "field 'mRecyclerView'", RecyclerView.class);
        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        // et_imageViewContent is looked up as a TextView, so the view at that id only needs to be
        // a TextView or one of its subclasses.
        target.iv_imageView = Utils.findRequiredViewAsType(source, R.id.iv_imageView, "field 'iv_imageView'", ImageView.class);
        target.et_imageViewContent = Utils.findRequiredViewAsType(source, R.id.et_imageViewContent, "field 'et_imageViewContent'", TextView.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
        target.ll_lookCaoGao = Utils.findRequiredViewAsType(source, R.id.ll_lookCaoGao, "field 'll_lookCaoGao'", LinearLayout.class);
        // tv_time_1 is filled from R.id.tv_time and must be a CheckedTextView.
        target.tv_time_1 = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time_1'", CheckedTextView.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        target.tv_space = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'tv_space'", TextView.class);
        target.llLookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'llLookTijiao'", LinearLayout.class);
        target.souse_rv = Utils.findRequiredViewAsType(source, R.id.souse_rv, "field 'souse_rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChatQuestionListActivity target = this.target;
        // The local copy lets the fields be cleared after this.target is nulled, so a repeat
        // unbind is rejected at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chatquestItemTitle = null;
        target.chatQuestionBtn = null;
        target.updateResous = null;
        target.chatQuestionRcy = null;
        target.chatToAnswer = null;
        target.chatQuestionEdt = null;
        target.chatQuestionPutimgbtn = null;
        target.mRecyclerView = null;
        target.ll_back = null;
        target.iv_imageView = null;
        target.et_imageViewContent = null;
        target.llTime = null;
        target.tv_setTile = null;
        target.ll_lookCaoGao = null;
        target.tv_time_1 = null;
        target.llRight = null;
        target.tv_space = null;
        target.llLookTijiao = null;
        target.souse_rv = null;
    }
}
