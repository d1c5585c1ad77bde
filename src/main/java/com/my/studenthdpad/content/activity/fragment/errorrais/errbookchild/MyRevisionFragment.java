/*
 * Shows the student's correction of a question: the second answer text and a single image loaded
 * with Glide. The whole stu_answer_src2 string is loaded as one image source, while
 * MyAnswerResultFragment splits that same field on commas. With the no-argument constructor,
 * onResume returns early and both views keep their layout defaults.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.ErrBookListBean;

/**
 * @Class: MyRevisionFragment
 * @Description: 我的订正 界面
 */
public class MyRevisionFragment extends Fragment {

    TextView revisionTextView;//我的订正文本
    ImageView revisionImageView;//我的订正图片
    private ErrBookListBean.DataEntities.DataEntity questionEntity;

    public MyRevisionFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyRevisionFragment(ErrBookListBean.DataEntities.DataEntity questionEntity) {
        this.questionEntity = questionEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_eb_myrevision, null);

        revisionTextView = view.findViewById(R.id.tv_eb_myrevision);
        revisionImageView = view.findViewById(R.id.image_eb_myrevision);

        return view;
    }


    /**
     * Both views are refreshed on every resume from questionEntity when it is set; it is set through
     * the one-argument constructor.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (questionEntity == null) {
            return;
        }

        // Null text clears the view, so a stale value cannot stay on screen.
        if (questionEntity.getAnswerbody2() != null) {
            revisionTextView.setText(questionEntity.getAnswerbody2());
        } else {

            revisionTextView.setText("");
        }
        if (questionEntity.getStu_answer_src2() != null) {
            revisionImageView.setVisibility(View.VISIBLE);
            // thumbnail(0.3f) shows a copy at 30 percent size while the full image loads.
            Glide.with(getActivity()).load(questionEntity.getStu_answer_src2()).thumbnail(0.3f).into(revisionImageView);
        } else {
            // The image is hidden only when the source is null. An empty string still leaves it
            // visible.
            revisionImageView.setVisibility(View.GONE);

        }
    }

}
