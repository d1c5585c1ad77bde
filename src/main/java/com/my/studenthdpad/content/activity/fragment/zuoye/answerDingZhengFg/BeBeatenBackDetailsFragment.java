/*
 * Shows one homework question, taken from the SetEntity passed to the constructor, and lets the
 * student enter or attach a new answer to it. createContentView binds the views and picks widgets
 * from the question's auto flag and basetype. It then seeds an empty UploadAnswerAll under the
 * question id in GlobalData.answerCache and calls bindRatingListeners and setupListeners. Text
 * watchers, the two check boxes, image, audio and video uploads, and smart-pen snapshots all write
 * back into that one cache entry. Image state is shared through imageUrls, imageNames and
 * stu_answer_src, while pendingImagePaths holds local files until uploadImages sends them.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerDingZhengFg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.ArrayListMultimap;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ChatQuestionListActivity;
import com.my.studenthdpad.content.activity.LzVideoActivity;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.fragment.BSmartPenBaseFragment;
import com.my.studenthdpad.content.adapter.ImageShowAdapter;
import com.my.studenthdpad.content.adapter.VideoListAdapter;
import com.my.studenthdpad.content.config.GlobalData;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadImagesRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.GlideImageEngine;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.utils.smartpen.DrawView;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.Dots;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.WeakValueCache;
import com.my.studenthdpad.content.widget.DialogManager;
import com.my.studenthdpad.content.widget.SmartpenAlertDialog;
import com.nishant.math.MathView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class BeBeatenBackDetailsFragment extends BSmartPenBaseFragment implements View.OnClickListener {


    /**
     * Called by the base class to build the content; it reads the question field throughout, so
     * the constructor must have run with a non-null question. Only auto equal to "1" branches on
     * basetype. Any other auto value, null included, takes the subjective layout in the outer
     * else.
     */
    @Override
    protected View createContentView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_viewpager_dingzheng_details, null);
        sl_keguan_layout = (ScrollView) rootView.findViewById(R.id.sl_keguan_layout);
        ll_zhuguan_layout = (LinearLayout) rootView.findViewById(R.id.ll_zhuguan_layout);
        wvWebView = (WebView) rootView.findViewById(R.id.wvWebView);
        wvWebView_zhuguan = (WebView) rootView.findViewById(R.id.wvWebView_zhuguan);
        gvFragmentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gv_fragment);
        moreImageRecyclerDz = (RecyclerView) rootView.findViewById(R.id.dz_moreimage_recyc);//图片显示
        blankLayout = (LinearLayout) rootView.findViewById(R.id.ll_blank);//填空题
        complexBlankLayout = (LinearLayout) rootView.findViewById(R.id.ll_complex_answer_blank);//复杂填空题
        questionLayout = (LinearLayout) rootView.findViewById(R.id.ll_quesiton);//单行编辑框
        blankEdit = (EditText) rootView.findViewById(R.id.blank_edit);
        complexBlankEdit = (EditText) rootView.findViewById(R.id.complex_blank_edtx);
        complexBlankRecycler = (RecyclerView) rootView.findViewById(R.id.complex_blank_recyclerview);

        fuheLayout= (LinearLayout) rootView.findViewById(R.id.fuhe_layout);
        englishRecycler = (RecyclerView) rootView.findViewById(R.id.english_recyc);
        smartZhiImage = (ImageView) rootView.findViewById(R.id.smartzhi);
        smartPenLayout = (LinearLayout) rootView.findViewById(R.id.smartpen);
        blueLayout = (LinearLayout) rootView.findViewById(R.id.lin_blue);
        saveButtonLayout = (LinearLayout) rootView.findViewById(R.id.lin_save);
        cancelLayout = (LinearLayout) rootView.findViewById(R.id.lin_cancel);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.lin_delete);
        moreImageRecycler = (RecyclerView) rootView.findViewById(R.id.moreimage_recyc);
        webProgress = (ProgressBar) rootView.findViewById(R.id.pb_ProgressBar_1);
        zhuguanProgress = (ProgressBar) rootView.findViewById(R.id.pb_ProgressBar_2);
        answerOneText = (TextView) rootView.findViewById(R.id.tv_answerOne);
        answerThreeText = (TextView) rootView.findViewById(R.id.tv_answerThree);
        jiexiTextLayout = (LinearLayout) rootView.findViewById(R.id.ll_jiexi_text);
        jiexiLayout = (LinearLayout) rootView.findViewById(R.id.ll_jiexi);
        xuanZheProgress = (ProgressBar) rootView.findViewById(R.id.pb_ProgressBar_XuanZhe);
        wvWebView_XuanZhe = (WebView) rootView.findViewById(R.id.wvWebView_XuanZhe);
        zhuguanQuestionLayout = (LinearLayout) rootView.findViewById(R.id.rl_zhuguanQ);
        smartLayout = (RelativeLayout) rootView.findViewById(R.id.smartlayout);
        gongnengLayout = (RelativeLayout) rootView.findViewById(R.id.gongneng);
        shibieLayout = (LinearLayout) rootView.findViewById(R.id.lin_shibie);
        smartPenShibieLayout = (RelativeLayout) rootView.findViewById(R.id.smartpenshibie);
        shibieSaveButton = (Button) rootView.findViewById(R.id.shibie_save);
        mathView = (MathView) rootView.findViewById(R.id.Mathview);
        huifangLayout = (LinearLayout) rootView.findViewById(R.id.lin_huifang);
        shibieBackView = (ImageView) rootView.findViewById(R.id.shibieback);
        answerOne2Text = (TextView) rootView.findViewById(R.id.tv_answerOne2);
        answer2Text = (TextView) rootView.findViewById(R.id.tv_answer2);
        answerThree2Text = (TextView) rootView.findViewById(R.id.tv_answerThree2);
        answerMy2Text = (TextView) rootView.findViewById(R.id.tv_answer_my2);
        answerErrorMyText = (TextView) rootView.findViewById(R.id.tv_answer_errorMy);
        answerErrorText = (TextView) rootView.findViewById(R.id.tv_answer_error);
        videoRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_video);
        questionTypeText = (TextView) rootView.findViewById(R.id.tv_qtype);
        typeMyText = (TextView) rootView.findViewById(R.id.tv_typemy);
        answerText2 = (TextView) rootView.findViewById(R.id.tv_answer);
        tv_piyue = (TextView) rootView.findViewById(R.id.tv_piyue);
        piyueImage = (ImageView) rootView.findViewById(R.id.iv_piyue);
        tv_piyue_hide = (TextView) rootView.findViewById(R.id.tv_piyue_hide);
        ll_dingzhengHistory = (LinearLayout) rootView.findViewById(R.id.ll_dingzhengHistory);
        radioRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_radio);
        showImageLayout = (LinearLayout) rootView.findViewById(R.id.ll_showImage);
        iv_imageView = (ImageView) rootView.findViewById(R.id.iv_imageView);
        et_imageViewContent = (TextView) rootView.findViewById(R.id.et_imageViewContent);
        contentDetailsEdit = (EditText) rootView.findViewById(R.id.et_contentDetails);
        smartPenLayout = (LinearLayout) rootView.findViewById(R.id.smartpen);
        uploadImageLayout = (LinearLayout) rootView.findViewById(R.id.tv_uploadImage);
        uploadVideoLayout = (LinearLayout) rootView.findViewById(R.id.tv_uploadVideo);
        checkDui = (CheckBox) rootView.findViewById(R.id.cb_CheckBox_Dui);
        checkCuo = (CheckBox) rootView.findViewById(R.id.cb_CheckBox_Cuo);
        duiCuoLayout = (LinearLayout) rootView.findViewById(R.id.rl_duiCuo);
        // tea_mark_src is read from the question before teaMarkAdapter is built, so the adapter
        // starts on that list. The setDataWithTag calls further down then switch it between the
        // teacher's images and the student's stu_answer_src images.
        tea_mark_src = question.getTea_mark_src();
        teaMarkAdapter = new ImageShowAdapter(getContext(), tea_mark_src);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        moreImageRecyclerDz.setLayoutManager(gridLayoutManager);

        teaMarkAdapter.setOnItemClickListener(new ImageShowAdapter.OnImageActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (tea_mark_src == null || tea_mark_src.isEmpty() || position < 0 || !(tea_mark_src.size() > position)) {
                    return;
                }
            }

            // Removes the same index from imageUrls and imageNames, which uploadImages fills in
            // step, then rebuilds stu_answer_src from the names left. For example, names a.jpg and
            // b.jpg with position 0 deleted leave "b.jpg". This needs uploadAnswer to have been
            // assigned by an earlier upload or media delete.
            @Override
            public void onDeleteClick(int position) {
                //删除
                imageUrls.remove(position);
                imageNames.remove(position);
                stu_answer_src = joinWithComma(imageNames);
                uploadAnswer.setStu_answer_src(stu_answer_src);
                teaMarkAdapter.notifyDataSetChanged();
            }

        });
        teaMarkAdapter.setDisplayMode(1);
        moreImageRecyclerDz.setAdapter(teaMarkAdapter);

        // String equality on the "1" literal keeps a null auto or basetype out of every matched
        // branch. Such values fall through to the last else at each level.
        if ("1".equals(question.getAuto())) {
            // Basetypes "1" and "2" are set up identically. They show the option layout and scroll
            // view, load the question body into wvWebView, and show the saved answerbody1 in
            // answerText2, or a notice when it is null or empty.
            if ("1".equals(question.getBasetype())) {//单选题
                gvFragmentLayout.setVisibility(View.VISIBLE);
                sl_keguan_layout.setVisibility(View.VISIBLE);
                ll_zhuguan_layout.setVisibility(View.GONE);
                duiCuoLayout.setVisibility(View.GONE);
                setupWebView();
                answerText2.setVisibility(View.VISIBLE);
                // With no saved answer, answerOneText is removed from layout but answerThreeText
                // is only made INVISIBLE, so it keeps its space.
                if (StrUtils.isNullOrEmpty(question.getAnswerbody1())) {
                    answerOneText.setVisibility(View.GONE);
                    answerThreeText.setVisibility(View.INVISIBLE);
                    answerText2.setText("您没有作答本题的答案!");
                } else {
                    answerOneText.setVisibility(View.VISIBLE);
                    answerThreeText.setVisibility(View.VISIBLE);
                    answerText2.setText(question.getAnswerbody1());
                }
            } else if ("2".equals(question.getBasetype())) {//多选题
                gvFragmentLayout.setVisibility(View.VISIBLE);
                sl_keguan_layout.setVisibility(View.VISIBLE);
                ll_zhuguan_layout.setVisibility(View.GONE);
                duiCuoLayout.setVisibility(View.GONE);
                setupWebView();
                answerText2.setVisibility(View.VISIBLE);
                if (StrUtils.isNullOrEmpty(question.getAnswerbody1())) {
                    answerOneText.setVisibility(View.GONE);
                    answerThreeText.setVisibility(View.INVISIBLE);
                    answerText2.setText("您没有作答本题的答案!");
                } else {
                    answerOneText.setVisibility(View.VISIBLE);
                    answerThreeText.setVisibility(View.VISIBLE);
                    answerText2.setText(question.getAnswerbody1());
                }
            } else if ("3".equals(question.getBasetype())) {
                gvFragmentLayout.setVisibility(View.GONE);
                sl_keguan_layout.setVisibility(View.GONE);
                ll_zhuguan_layout.setVisibility(View.VISIBLE);
                zhuguanQuestionLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.GONE);
                fuheLayout.setVisibility(View.GONE);
                duiCuoLayout.setVisibility(View.GONE);
                answerText2.setVisibility(View.GONE);
                setupZhuguanWebView();

                //填空题。单行输入的
                if ("1".equals(question.getOptioncount())) {//1行
                    // An optioncount of exactly "1" uses the single blankEdit. Any other value
                    // goes to the list branch and must parse as an integer there.
                    blankLayout.setVisibility(View.VISIBLE);
                    complexBlankLayout.setVisibility(View.GONE);
                    // Each text change builds a fresh UploadAnswerAll holding the full text and an
                    // empty stu_answer_src, and puts it under the question id. Anything an earlier
                    // writer stored in that entry, such as images, is no longer in the entry
                    // afterwards.
                    blankEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            String fillEmptyStr = blankEdit.getText().toString();
                            Logger.debug("LogUtils:AnswerAfterclassZYFragment",
                                    question.getQuestion_id() + "输入的答案是: " + fillEmptyStr);
                            UploadAnswerAll answerFillEmpty = new UploadAnswerAll();
                            answerFillEmpty.setPid(question.getId());
                            answerFillEmpty.setAnswerbody1(fillEmptyStr);
                            answerFillEmpty.setStu_answer_src("");
                            GlobalData.answerCache.put(question.getQuestion_id(), answerFillEmpty);
                            answerChanged = true;
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }

                    });
                } else {//多行
                    blankLayout.setVisibility(View.GONE);
                    complexBlankLayout.setVisibility(View.VISIBLE);
                    complexBlankRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));

                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                    // Integer.parseInt throws NumberFormatException for a non-numeric optioncount.
                    // A value of "0" gives an empty array, no loop passes and an empty placeholder
                    // string.
                    final String[] optionValues = new String[Integer.parseInt(question.getOptioncount())];
                    final StringBuilder fillEmptyStr = new StringBuilder();
                    // Builds a placeholder with one space per blank, and adds "0", "1", … to
                    // blankList so the adapter has one row per blank. For example, optioncount "3"
                    // gives "[ , , ]": m=0 adds "[ ,", m=1 adds " ,", and m=2 adds " ]".
                    for (int m = 0, n = Integer.parseInt(question.getOptioncount()); m < n; m++) {
                        optionValues[m] = "";
                        if ( m == 0) {
                            fillEmptyStr.append("[");
                        }
                        fillEmptyStr.append(" ");
                        if (m != n - 1) {
                            fillEmptyStr.append(",");
                        } else {
                            fillEmptyStr.append("]");
                        }
                        blankList.add(m + "");
                    }

                    final UploadAnswerAll answerFillEmpty = new UploadAnswerAll();
                    answerFillEmpty.setPid(questionId);
                    answerFillEmpty.setStu_answer_src("");
                    answerFillEmpty.setAnswerbody1(fillEmptyStr.toString());
                    // The placeholder goes under questionId, which the constructor copied from
                    // question.getQuestion_id(). The reset near the end of createContentView puts
                    // an empty answer under that same key, so the bracketed form only returns once
                    // a blank loses focus.
                    GlobalData.answerCache.put(questionId,answerFillEmpty);

                    blankAdapter = new CommonAdapter<String>(context,R.layout.include_complex_answer_blank_test,blankList) {
                        @Override
                        protected void convert(ViewHolder holder, final String data, final int position) {
                            // Rows are rebound as the list scrolls, so each bind restores the text
                            // from optionValues rather than trusting the recycled EditText. Every
                            // row shares the one answerFillEmpty object and re-puts it.
                            TextView blankIndex = (TextView) holder.getView(R.id.blank_order_number);
                            blankIndex.setText((position+1) + "、");
                            final EditText blankEditText = (EditText) holder.getView(R.id.blank_edit);
                            final StringBuffer answerBuilder = new StringBuffer();
                            blankEditText.setText(optionValues[position]);

                            blankEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View view, boolean hasFocus) {
                                    // 离开焦点时保存该空的答案，拼成 [a,b,...] 形式
                                    if (!hasFocus) {
                                        // Only focus loss saves, so text in the blank that still
                                        // has focus is not yet in the cache. The whole array is
                                        // joined again each time; for example, values x, empty and
                                        // y give "[x,,y]".
                                        String s = blankEditText.getText().toString();
                                        optionValues[position] = s;
                                        answerBuilder.setLength(0);
                                        for (int i = 0, n = optionValues.length; i < n; i++) {
                                            if ( i == 0) {
                                                answerBuilder.append("[");
                                            }
                                            answerBuilder.append(optionValues[i]);
                                            if (i != optionValues.length - 1) {
                                                answerBuilder.append(",");
                                            } else {
                                                answerBuilder.append("]");
                                            }
                                        }
                                        answerFillEmpty.setAnswerbody1(answerBuilder.toString());
                                        GlobalData.answerCache.put(question.getQuestion_id(),answerFillEmpty);
                                        Log.e("BeBeatenBackDetails","onFocusChange:"+answerBuilder);
                                    }
                                }
                            });
                        }
                    };
                    complexBlankRecycler.setAdapter(blankAdapter);
                    blankAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
                        @Override
                        public void onSingleItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                            if (blankList == null || blankList.isEmpty() || position < 0 || !(blankList.size() > position)) {
                                return;
                            }
                        }
                    });
                }

            } else if ("4".equals(question.getBasetype())) {//单行编辑框
                gvFragmentLayout.setVisibility(View.GONE);
                sl_keguan_layout.setVisibility(View.GONE);
                ll_zhuguan_layout.setVisibility(View.VISIBLE);
                zhuguanQuestionLayout.setVisibility(View.GONE);
                blankLayout.setVisibility(View.GONE);
                complexBlankLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.VISIBLE);
                fuheLayout.setVisibility(View.GONE);
                duiCuoLayout.setVisibility(View.GONE);
                answerText2.setVisibility(View.GONE);
                setupZhuguanWebView();
                // Basetype "4" shows questionLayout and writes complexBlankEdit's text exactly as
                // the single-blank watcher does. Each change replaces the cache entry with one
                // that has an empty stu_answer_src.
                complexBlankEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        String s = complexBlankEdit.getText().toString();
                        Logger.debug("LogUtils:AnswerAfterclassZYFragment",
                                question.getQuestion_id() + "输入的答案是: " + s);
                        UploadAnswerAll answerFillEmpty = new UploadAnswerAll();
                        answerFillEmpty.setPid(question.getId());
                        answerFillEmpty.setAnswerbody1(s);
                        answerFillEmpty.setStu_answer_src("");
                        GlobalData.answerCache.put(question.getQuestion_id(), answerFillEmpty);
                        answerChanged = true;
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }

                });
            } else if ("5".equals(question.getBasetype())) {//判断题
                // Basetype "5" shows the duiCuoLayout check boxes beside the body in wvWebView.
                // The boxes' answer logic lives in bindRatingListeners, and the saved answerbody1
                // is shown as for basetypes "1" and "2".
                gvFragmentLayout.setVisibility(View.GONE);
                sl_keguan_layout.setVisibility(View.VISIBLE);
                ll_zhuguan_layout.setVisibility(View.GONE);
                duiCuoLayout.setVisibility(View.VISIBLE);//判断题
                answerText2.setVisibility(View.VISIBLE);
                setupWebView();
                if (StrUtils.isNullOrEmpty(question.getAnswerbody1())) {
                    answerOneText.setVisibility(View.GONE);
                    answerThreeText.setVisibility(View.INVISIBLE);
                    answerText2.setText("您没有作答本题的答案!");
                } else {
                    answerOneText.setVisibility(View.VISIBLE);
                    answerThreeText.setVisibility(View.VISIBLE);
                    answerText2.setText(question.getAnswerbody1());
                }
            } else if ("9".equals(question.getBasetype())) {//复合类型
                // Basetype "9" shows fuheLayout and the question body in wvWebView_zhuguan, with
                // every other answer layout hidden.
                gvFragmentLayout.setVisibility(View.GONE);
                sl_keguan_layout.setVisibility(View.GONE);
                ll_zhuguan_layout.setVisibility(View.VISIBLE);
                zhuguanQuestionLayout.setVisibility(View.GONE);
                blankLayout.setVisibility(View.GONE);
                complexBlankLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.GONE);
                fuheLayout.setVisibility(View.VISIBLE);
                answerText2.setVisibility(View.GONE);
                duiCuoLayout.setVisibility(View.GONE);
                setupZhuguanWebView();
            } else {//主观题
                gvFragmentLayout.setVisibility(View.GONE);
                sl_keguan_layout.setVisibility(View.GONE);
                ll_zhuguan_layout.setVisibility(View.VISIBLE);
                zhuguanQuestionLayout.setVisibility(View.VISIBLE);
                blankLayout.setVisibility(View.GONE);
                complexBlankLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.GONE);
                fuheLayout.setVisibility(View.GONE);
                answerText2.setVisibility(View.GONE);
                duiCuoLayout.setVisibility(View.GONE);
                setupZhuguanWebView();

                // The student's own answerbody1 and stu_answer_src images are shown only when
                // markingbody is exactly "" and tea_mark_src is null or empty. A null markingbody
                // fails the equals and shows the teacher's marking instead. historyShown is set
                // true so that the first tap on tv_piyue_hide switches to the marking view.
                if ("".equals(question.getMarkingbody()) && (question.getTea_mark_src() == null || question.getTea_mark_src().isEmpty())) {
                    ll_dingzhengHistory.setVisibility(View.VISIBLE);
                    tv_piyue_hide.setText("隐藏批阅痕迹");
                    historyShown = true;

                    tv_piyue.setText(question.getAnswerbody1());
                    stuAnswerSrcList = question.getStu_answer_src();
                    teaMarkAdapter.setDataWithTag(stuAnswerSrcList, "nohead");
                } else {//显示原有的批阅痕迹
                    tv_piyue.setText(question.getMarkingbody());
                    tea_mark_src = question.getTea_mark_src();
                    teaMarkAdapter.setDataWithTag(tea_mark_src, "nohead");
                }
                // answerTextWatcher is attached only on the subjective paths. It keeps answerText
                // current, and the media upload and delete handlers copy that text into the
                // entries they write.
                contentDetailsEdit.addTextChangedListener(answerTextWatcher);
            }
        } else {//非自动批阅的主观题
            // Questions whose auto flag is not "1", null included, get the same layout and
            // marking-history logic as the subjective branch above.
            gvFragmentLayout.setVisibility(View.GONE);
            sl_keguan_layout.setVisibility(View.GONE);
            ll_zhuguan_layout.setVisibility(View.VISIBLE);
            zhuguanQuestionLayout.setVisibility(View.VISIBLE);
            blankLayout.setVisibility(View.GONE);
            complexBlankLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            fuheLayout.setVisibility(View.GONE);
            answerText2.setVisibility(View.GONE);
            duiCuoLayout.setVisibility(View.GONE);
            setupZhuguanWebView();
            if ("".equals(question.getMarkingbody()) && (question.getTea_mark_src() == null || question.getTea_mark_src().isEmpty())) {
                ll_dingzhengHistory.setVisibility(View.VISIBLE);
                tv_piyue_hide.setText("隐藏批阅痕迹");
                historyShown = true;

                tv_piyue.setText(question.getAnswerbody1());
                stuAnswerSrcList = question.getStu_answer_src();
                teaMarkAdapter.setDataWithTag(stuAnswerSrcList, "nohead");
            } else {
                //显示原有的批阅痕迹
                tv_piyue.setText(question.getMarkingbody());
                tea_mark_src = question.getTea_mark_src();
                teaMarkAdapter.setDataWithTag(tea_mark_src, "nohead");
            }
            contentDetailsEdit.addTextChangedListener(answerTextWatcher);
        }


        // 智能笔
        smartPenLayout.setOnClickListener(this);
        //上传图片
        uploadImageLayout.setOnClickListener(this);
        //上传视频
        uploadVideoLayout.setOnClickListener(this);

        // answerChanged is reset just before the test, so the first branch is the one taken. An
        // empty answer is put under the question id, in place of anything written there earlier
        // during this setup, such as the multi-blank placeholder.
        answerChanged = false;
        if (!answerChanged) {//初始化答案信息
            UploadAnswerAll answer = new UploadAnswerAll();
            answer.setPid(question.getQuestion_id());
            answer.setAnswerbody1("");
            answer.setStu_answer_src("");
            GlobalData.answerCache.put(question.getQuestion_id(), answer);
        } else {
            uploadAnswer.setStu_answer_src(stu_answer_src);
        }
        // Both wiring methods run after the layout branches. setupListeners sets new click
        // listeners on smartPenLayout, uploadImageLayout and uploadVideoLayout, and a View keeps
        // one OnClickListener, so these replace the fragment-level listener set just above.
        bindRatingListeners();

        setupListeners();

        return rootView;
    }

    /**
     * Wires the smart-pen tool bar, the attachment popups and the three attachment lists. It also
     * creates imageAdapter, radioAdapter and videoAdapter, so any upload callback that notifies
     * those adapters depends on this having run.
     */
    @Override
    public void setupListeners() {
        shibieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View shibiePopView = getLayoutInflater().inflate(R.layout.shibie_popup, null);
                // The popup is 150 by 200 pixels and sits with its right edge at the anchor's left
                // edge, level with the anchor's top. For example, an anchor at x 900 puts the
                // popup at x 750.
                final PopupWindow popupWindow = new PopupWindow(shibiePopView, 150, 200);

                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]-popupWindow.getWidth(), location[1]);
                TextView shibieText = (TextView) shibiePopView.findViewById(R.id.shibie_text);
                TextView shibieMath = (TextView) shibiePopView.findViewById(R.id.shibie_math);
                shibieBackView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        zhuguanQuestionLayout.setVisibility(View.GONE);
                        smartLayout.setVisibility(View.VISIBLE);
                        smartZhiImage.setVisibility(View.VISIBLE);
                        smartPenShibieLayout.setVisibility(View.GONE);
                        gongnengLayout.setVisibility(View.VISIBLE);
                    }
                });
                // The strokes are read once, when the popup opens, and parked in WeakValueCache
                // under "value" before being read back into dotsList. Both recognition options
                // send this snapshot, so strokes drawn after opening the popup are left out.
                List<Dots> strokeDots = getDotsList(canvasWidth, canvasHeight);
                WeakValueCache.getInstance().put("value", strokeDots);
                dotsList = (List<Dots>) WeakValueCache.getInstance().get("value");
                shibieText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        zhuguanQuestionLayout.setVisibility(View.GONE);
                        smartLayout.setVisibility(View.GONE);
                        smartZhiImage.setVisibility(View.GONE);
                        smartPenShibieLayout.setVisibility(View.VISIBLE);
                        gongnengLayout.setVisibility(View.VISIBLE);
                        //将手写信息上传到服务器，并将所识别的文字渲染到MathView中
                        String jsonContent = buildDotsPayload(dotsList);
                        // postScript and parseResult run on a new thread, and only setText is
                        // posted back through runOnUiThread, since views may only be changed on
                        // the main thread. The text and formula options differ only in the payload
                        // builder and in how the result reaches mathView.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String response = postScript("https://handwriting.example/script", jsonContent);
                                final StringBuilder parseResult = new StringBuilder().append(parseResult(response));
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mathView.setText(parseResult.toString());
                                    }
                                });
                            }
                        }).start();

                    }
                });
                shibieMath.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        zhuguanQuestionLayout.setVisibility(View.GONE);
                        smartLayout.setVisibility(View.GONE);
                        smartZhiImage.setVisibility(View.GONE);
                        smartPenShibieLayout.setVisibility(View.VISIBLE);
                        gongnengLayout.setVisibility(View.VISIBLE);
                        //将手写信息上传到服务器，并将所识别的公式渲染到MathView中
                        String jsonContent = buildMathPayload(dotsList);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String response = postScript("https://handwriting.example/script", jsonContent);
                                final StringBuilder parseResult = new StringBuilder().append(parseResult(response));
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The formula result is wrapped in backticks before
                                        // mathView gets it, while the text option passes the
                                        // parsed result unwrapped.
                                        mathView.setText("`" + parseResult.toString() + "`");
                                    }
                                });
                            }
                        }).start();
                    }
                });
            }
        });
        //保存
        saveButtonLayout.setVisibility(View.GONE);
        // count only ever increases in this class. Clicks 1 and 2 toast and save, and click 3
        // saves without a toast. From click 4 on, count is greater than 3, so the handler only
        // shows the limit toast and saves nothing.
        saveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                if (count == 1) {
                    ToastUtil.showToast(getActivity(), "保存成功");
                }
                if (count == 2) {
                    ToastUtil.showToast(getActivity(), "保存成功，最多保存三张,还能保存一张哦！！！");
                }
                if (count > 3) {
                    ToastUtil.showToast(getActivity(), "已经保存三张了，不能保存了哦！！！");
                } else {
                    // The capture is not taken here; saveSnapshotTask runs it 1000 ms later
                    // through mHandler.
                    smartLayout.getDrawingCache();
                    mHandler.postDelayed(saveSnapshotTask, 1000);
                }
            }
        });
        //取消

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number of captured dots picks the dialog. Any strokes produce a save
                // question with flag true, and none produce a notice with flag false.
                List<Dots> dotsList = getDotsList(canvasWidth, canvasHeight);
                boolean flag;
                String content;
                if (dotsList.size() > 0) {
                    flag = true;
                    content = "需要保存书写的数据吗！！！";
                } else {
                    flag = false;
                    content = "未书写数据，请取消智能笔界面！！！";
                }
                final SmartpenAlertDialog upSuccessDialog = new SmartpenAlertDialog(getActivity(), content, flag);
                upSuccessDialog.setCancelable(false);
                upSuccessDialog.show();
                upSuccessDialog.setListener(new SmartpenAlertDialog.Listener() {
                    // Confirm hides the pen UI and schedules saveSnapshotTask, which saves
                    // smartLayout as an image and uploads it. Cancel calls saveSmartPen instead.
                    // Both clear AppConfig.isFullscreen, which the pen button sets.
                    @Override
                    public void onConfirm() {
                        AppConfig.isFullscreen = false;
                        upSuccessDialog.dismiss();
                        zhuguanQuestionLayout.setVisibility(View.VISIBLE);
                        smartLayout.setVisibility(View.GONE);
                        gongnengLayout.setVisibility(View.GONE);
                        smartPenShibieLayout.setVisibility(View.GONE);

                        smartLayout.getDrawingCache();
                        mHandler.postDelayed(saveSnapshotTask, 1000);
                    }

                    @Override
                    public void onCancel() {
                        AppConfig.isFullscreen = false;
                        saveSmartPen();
                        upSuccessDialog.dismiss();
                        zhuguanQuestionLayout.setVisibility(View.VISIBLE);
                        smartLayout.setVisibility(View.GONE);
                        gongnengLayout.setVisibility(View.GONE);
                        smartPenShibieLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        //清除
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Data is cleared only after the user confirms; dismissing the dialog leaves the
                // strokes as they are.
                final SmartpenAlertDialog upSuccessDialog = new SmartpenAlertDialog(getActivity(), "确定清除数据吗！！！", true);
                upSuccessDialog.setCancelable(false);
                upSuccessDialog.show();
                upSuccessDialog.setListener(new SmartpenAlertDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        clearData();
                        upSuccessDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        upSuccessDialog.dismiss();
                    }
                });
            }
        });

        // Sets AppConfig.isFullscreen before starting the pen; onPause and both branches of the
        // cancel dialog set it back to false. The pen UI replaces zhuguanQuestionLayout while it
        // is open.
        smartPenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启用智能笔
                AppConfig.isFullscreen = true;
                prepareSmartPen();
                startSmartPen();
                zhuguanQuestionLayout.setVisibility(View.GONE);
                smartLayout.setVisibility(View.VISIBLE);
                gongnengLayout.setVisibility(View.VISIBLE);
                // layoutMeasured is set only inside the image listener, after its one callback.
                // Once it is true, later opens skip registering both size listeners, and each
                // listener removes itself after it runs.
                if (!layoutMeasured) {
                    // 获取 smartLayout 的尺寸
                    smartLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            layoutWidth = smartLayout.getWidth();
                            layoutHeight = smartLayout.getHeight();
                            // 移除监听器，避免重复回调
                            smartLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    // 设置 smartZhiImage 保持原始比例并居中显示
                    smartZhiImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    // 获取 smartZhiImage 的宽高 ，设置居中
                    smartZhiImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Fits the page image to the layout height, scales the width by the
                            // same factor and centres the image. For example, layoutHeight 1600
                            // and sourceHeight 800 give scale 2, so sourceWidth 500 becomes
                            // scaledWidth 1000. With layoutWidth 1200, offsetX is (1200 - 1000) /
                            // 2 = 100 and offsetY is (1600 - 1600) / 2 = 0. This relies on
                            // layoutWidth and layoutHeight from the smartLayout listener above.
                            float scale = layoutHeight / sourceHeight;
                            scaledWidth = (int) (sourceWidth * scale);
                            scaledHeight = (int) layoutHeight;

                            // 设置 ImageView 的大小为等比例缩放后的宽度
                            ViewGroup.LayoutParams imageLayoutParams = smartZhiImage.getLayoutParams();
                            imageLayoutParams.width = scaledWidth;
                            imageLayoutParams.height = scaledHeight;
                            smartZhiImage.setLayoutParams(imageLayoutParams);

                            // 计算 X 坐标偏移量
                            offsetX = (int) (layoutWidth - scaledWidth)/2; // 按实际显示宽度计算
                            offsetY = (int) (layoutHeight - scaledHeight)/2;

                            // 移除监听器，避免重复回调
                            smartZhiImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            layoutMeasured = true; // 标记布局已完成
                        }
                    });
                }
                // strokeMultimap is created on first use. While it holds no strokes, each open
                // removes every child after the first two, adds a new full-size DrawView in
                // drawViews[0] and calls drawSmartPen. When strokes are already held, the current
                // DrawView is left in place.
                if (strokeMultimap == null) {
                    strokeMultimap = ArrayListMultimap.create();
                }
                if (strokeMultimap.isEmpty()) {
                    drawViews[0] = new DrawView(getContext());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    while (smartLayout.getChildCount() > 2) {
                        smartLayout.removeViewAt(2);
                    }
                    smartLayout.addView(drawViews[0], params);
                    drawSmartPen();
                }
            }
        });
        //显示popwindow
        uploadImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showImagePopup creates a new PopupWindow and layout on each call, so the
                // animation and showAtLocation here act on the instances it just built.
                showImagePopup();
                imagePopupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                imagePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

            }
        });
        uploadVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideoPopup();
                videoPopupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                videoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        moreImageRecycler.setLayoutManager(layoutManager);
        imageAdapter = new ImageShowAdapter(getContext(), imageUrls);
        imageAdapter.setOnItemClickListener(new ImageShowAdapter.OnImageActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (imageUrls == null || imageUrls.isEmpty() || position < 0 || !(imageUrls.size() > position)) {
                    return;
                }

            }

            // Removes the same index from imageUrls and imageNames, which stay aligned because
            // uploadImages adds to both in one loop. stu_answer_src is then rebuilt. For example,
            // names a.jpg, b.jpg and c.jpg with index 1 deleted give "a.jpg,c.jpg". This needs
            // uploadAnswer to have been assigned by an earlier upload or media delete.
            @Override
            public void onDeleteClick(int position) {
                //删除
                imageUrls.remove(position);
                imageNames.remove(position);
                // 图片名称,图片名称,
                stu_answer_src = joinWithComma(imageNames);
                uploadAnswer.setStu_answer_src(stu_answer_src);
                imageAdapter.notifyDataSetChanged();

            }
        });
        moreImageRecycler.setAdapter(imageAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        radioRecycler.setLayoutManager(layoutManager2);
        // radioAdapter and videoAdapter are built over radioUrls and videoUrls. The upload
        // callbacks clear each list before adding, so each list holds at most one server name.
        radioAdapter = new VideoListAdapter(getActivity(), radioUrls, "radio", "aazyf");
        radioAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (radioUrls == null || radioUrls.isEmpty() || position < 0 || !(radioUrls.size() > position)) {
                    return;
                }

                // Both branches open the same dialog on the host plus "tmpsource/" plus the stored
                // name. The else branch only creates audioRecorder first when none exists yet.
                if (audioRecorder != null) {
                    DialogManager.getInstance().showTwoFieldDialog(mContext, AppConfig.getHost() + "tmpsource/" + radioUrls.get(position), null);

                } else {
                    audioRecorder = new AudioPlayer(getContext());
                    DialogManager.getInstance().showTwoFieldDialog(mContext, AppConfig.getHost() + "tmpsource/" + radioUrls.get(position), null);
                }
            }

            @Override
            public void onItemDelete(int position) {
                //删除音频
                if (radioUrls == null || radioUrls.isEmpty() || position < 0 || !(radioUrls.size() > position)) {
                    return;
                }
                // Deleting the recording clears stu_radio_src and writes a fresh entry that
                // carries the current text, images and video with an empty radio field. The
                // recording list is hidden once it is empty.
                radioUrls.remove(position);
                radioAdapter.notifyDataSetChanged();
                stu_radio_src = "";

                uploadAnswer = new UploadAnswerAll();
                uploadAnswer.setPid(questionId);
                uploadAnswer.setStu_answer_src(stu_answer_src);
                if (answerText != null && !answerText.equals("")) {
                    uploadAnswer.setAnswerbody1(answerText);

                } else {
                    uploadAnswer.setAnswerbody1("");
                }
                uploadAnswer.setStu_video_src(stu_video_src);
                uploadAnswer.setStu_radio_src("");
                GlobalData.answerCache.put(questionId, uploadAnswer);

                if (audioRecorder != null) {
                    audioRecorder.stop();
                }
                if (radioUrls.size() <= 0) {
                    radioRecycler.setVisibility(View.GONE);
                }

            }
        });
        radioRecycler.setAdapter(radioAdapter);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        videoRecycler.setLayoutManager(layoutManager3);
        videoAdapter = new VideoListAdapter(getActivity(), videoUrls, "video", "aazyf");
        videoAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (videoUrls == null || videoUrls.isEmpty() || position < 0 || !(videoUrls.size() > position)) {
                    return;
                }
                // A stored name of zero length shows a toast instead of opening VideoMainActivity
                // on a bare host path.
                if (videoUrls.get(position).length() > 0) {
                    Intent intent = new Intent(getContext(), VideoMainActivity.class);
                    intent.putExtra("uri", AppConfig.getHost() + "tmpsource/" + videoUrls.get(position));
                    startActivity(intent);
                } else {

                    ToastUtil.showToast(getActivity(), "视频地址为空！");
                }
            }

            @Override
            public void onItemDelete(int position) {
                if (videoUrls == null || videoUrls.isEmpty() || position < 0 || !(videoUrls.size() > position)) {
                    return;
                }
                // Deleting the video clears stu_video_src and writes a fresh entry with the
                // current text, images and audio and an empty video field. The video list is
                // hidden once it is empty.
                videoUrls.remove(position);
                videoAdapter.notifyDataSetChanged();
                stu_video_src = "";

                uploadAnswer = new UploadAnswerAll();
                uploadAnswer.setPid(questionId);
                uploadAnswer.setStu_answer_src(stu_answer_src);
                if (answerText != null && !answerText.equals("")) {
                    uploadAnswer.setAnswerbody1(answerText);

                } else {
                    uploadAnswer.setAnswerbody1("");
                }
                uploadAnswer.setStu_radio_src(stu_radio_src);
                uploadAnswer.setStu_video_src("");
                GlobalData.answerCache.put(questionId, uploadAnswer);

                if (videoUrls.size() <= 0) {
                    videoRecycler.setVisibility(View.GONE);

                }
            }
        });
        videoRecycler.setAdapter(videoAdapter);
    }
    /**
     * Names the file as the prefix, then a random number from 0 to 10, then ".jpg", for example
     * "pic7.jpg". That allows at most 11 names per prefix, and a repeated number writes over the
     * earlier file. The bytes are PNG despite the extension, and PNG ignores the quality value of
     * 90. Returns null when creating or writing the file throws.
     */
    private static String saveBitmap(Bitmap bitmap, String filePrefix) {
        try {
            Random random = new Random();
            int randomNumber = random.nextInt(11);
            String filePath = AppPaths.DINGZHENG_ANSWERPICTURE_PATH + filePrefix + randomNumber + ".jpg";
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

            return filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Puts a comma between items and none at the end; for example, a.jpg and b.jpg give
     * "a.jpg,b.jpg". A null or empty list gives "", and a null element is written as "null".
     */
    public static String joinWithComma(List<String> list) {
        // 使用 StringBuilder 来构建字符串，效率更高
        StringBuilder result = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    result.append(list.get(i) + ",");
                } else {
                    result.append(list.get(i));
                }
            }
        }
        // 使用逗号分隔符拼接列表中的字符串元素
        return result.toString();
    }

    /**
     * Wires the marking-history toggle and the two basetype "5" check boxes, whose listeners write
     * "1", "2" or an empty answer for the question id.
     */
    private void bindRatingListeners() {
        //批阅痕迹隐藏和显示
        tv_piyue_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When historyShown is false the marking view is showing, so a tap switches to the
                // student's answerbody1 and stu_answer_src images and labels the toggle to hide
                // them. Otherwise the tap switches back to markingbody and tea_mark_src. The
                // history layout is made visible in both cases.
                if (!historyShown) {
                    ll_dingzhengHistory.setVisibility(View.VISIBLE);
                    tv_piyue_hide.setText("隐藏批阅痕迹");
                    historyShown = true;
                    tv_piyue.setText(question.getAnswerbody1());
                    stuAnswerSrcList = question.getStu_answer_src();
                    teaMarkAdapter.setDataWithTag(stuAnswerSrcList, "nohead");
                } else {
                    ll_dingzhengHistory.setVisibility(View.VISIBLE);
                    tv_piyue_hide.setText("显示批阅痕迹");
                    historyShown = false;
                    tv_piyue.setText(question.getMarkingbody());
                    tea_mark_src = question.getTea_mark_src();
                    teaMarkAdapter.setDataWithTag(tea_mark_src, "nohead");
                }
            }
        });
        //对于判断题类型
        checkDui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking stores an empty answer only when checkCuo is also off. Checking
                // stores "1" and then unchecks checkCuo. That re-enters checkCuo's listener with
                // false while checkDui is already on, so that listener returns without writing.
                if (!b) {
                    checkDui.setBackgroundResource(R.drawable.stroke_round_panduan);
                    if (!checkCuo.isChecked()) {
                        UploadAnswerAll emptyAnswer = new UploadAnswerAll();
                        emptyAnswer.setPid(question.getQuestion_id());
                        emptyAnswer.setAnswerbody1("");
                        emptyAnswer.setStu_answer_src("");
                        GlobalData.answerCache.put(question.getQuestion_id(), emptyAnswer);
                    }
                    return;
                }
                String judgeStr = "对";
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择:  " + judgeStr);
                UploadAnswerAll answerFillEmpty = new UploadAnswerAll();
                answerFillEmpty.setPid(question.getQuestion_id());
                answerFillEmpty.setAnswerbody1("1");
                answerFillEmpty.setStu_answer_src("");
                GlobalData.answerCache.put(question.getQuestion_id(), answerFillEmpty);
                answerChanged = true;
                checkDui.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                checkCuo.setBackgroundResource(R.drawable.stroke_round_panduan);
                checkCuo.setChecked(false);
            }
        });
        checkCuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Returns only for an uncheck while checkDui is on, which is the call made from
                // checkDui's listener. Every other event stores "2" and forces checkCuo back on,
                // so tapping a checked checkCuo leaves it checked. Unchecking checkDui here fires
                // its listener with false; that listener sees checkCuo on and writes nothing.
                if (!b && checkDui.isChecked()) {
                    return;
                }
                String judgeStr = "错";
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择:  " + judgeStr);
                UploadAnswerAll answerFillEmpty = new UploadAnswerAll();
                answerFillEmpty.setPid(question.getQuestion_id());
                answerFillEmpty.setAnswerbody1("2");
                answerFillEmpty.setStu_answer_src("");
                GlobalData.answerCache.put(question.getQuestion_id(), answerFillEmpty);
                answerChanged = true;
                checkDui.setBackgroundResource(R.drawable.stroke_round_panduan);
                checkCuo.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                checkCuo.setChecked(true);
                checkDui.setChecked(false);
            }
        });
    }

    /**
     * Loads question.getBody() as HTML into wvWebView with JavaScript enabled and a null base URL.
     * The progress bar is shown on page start, follows onProgressChanged and is hidden on page
     * finish.
     */
    private void setupWebView() {
        WebSettings ws = wvWebView.getSettings();
        ws.setJavaScriptEnabled(true);

        wvWebView.requestFocus();
        wvWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webProgress.setProgress(newProgress);
            }

        });

        wvWebView.setWebViewClient(new WebViewClient() {

            // Returning true after loadUrl keeps followed links inside this WebView instead of
            // passing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                wvWebView.loadUrl(str);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                webProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                webProgress.setVisibility(View.GONE);
            }

        });
        // JavaScript timers are process-wide, so a pause left elsewhere in the process would
        // freeze this page too. Each setup therefore resumes them before loading.
        wvWebView.resumeTimers();
        wvWebView.loadDataWithBaseURL(null, question.getBody(), "text/html", "utf-8", null);
    }

    /**
     * Applies setupWebView's settings to wvWebView_zhuguan and zhuguanProgress. Each layout branch
     * in createContentView calls exactly one of the two setup methods.
     */
    private void setupZhuguanWebView() {
        WebSettings ws = wvWebView_zhuguan.getSettings();
        ws.setJavaScriptEnabled(true);

        wvWebView_zhuguan.requestFocus();

        wvWebView_zhuguan.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                zhuguanProgress.setProgress(newProgress);
            }

        });

        wvWebView_zhuguan.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                wvWebView_zhuguan.loadUrl(str);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                zhuguanProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                zhuguanProgress.setVisibility(View.GONE);
            }

        });
        // Timers are process-wide, as in setupWebView. A pause left elsewhere in the process
        // has to be undone here before the question body loads.
        wvWebView_zhuguan.resumeTimers();
        wvWebView_zhuguan.loadDataWithBaseURL(null, question.getBody(), "text/html", "utf-8", null);
    }

    /**
     * Stores the pager position and the question list on the fragment; createContentView works
     * from the constructor's question alone.
     */
    public void setPositionAndList(int position, List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList) {
        this.position = position;
        this.questionList = questionList;
    }

    /**
     * Being static, this field is shared by every instance of the class, and each
     * createContentView points it at its own view.
     */
    static EditText contentDetailsEdit;
    private LinearLayout smartPenLayout;
    private LinearLayout uploadImageLayout;
    private LinearLayout uploadVideoLayout;
    private RecyclerView moreImageRecycler;
    private RecyclerView moreImageRecyclerDz;
    private RecyclerView radioRecycler;
    private RecyclerView videoRecycler;
    private LinearLayout videoPopupLayout;
    private LinearLayout imagePopupLayout;
    View rootView;
    /**
     * Server names of uploaded images, index-aligned with imageUrls; joined with commas they form
     * stu_answer_src.
     */
    private List<String> imageNames = new ArrayList<>();
    private ImageShowAdapter imageAdapter;
    private ImageShowAdapter teaMarkAdapter;
    private VideoListAdapter videoAdapter, radioAdapter;
    private PopupWindow videoPopup;
    TextView stopRecordingText;
    private AnimationDrawable recordAnimation;
    private boolean recordingAudio;
    private PopupWindow imagePopup;
    Uri  mUri;
    TextView questionTypeText, typeMyText, tv_piyue;
    ImageView piyueImage;
    private RelativeLayout smartLayout, gongnengLayout;
    private LinearLayout blueLayout, saveButtonLayout, cancelLayout, deleteLayout;

    private LinearLayout blankLayout;
    private LinearLayout complexBlankLayout, questionLayout,fuheLayout;
    private EditText blankEdit, complexBlankEdit;
    private RecyclerView complexBlankRecycler,englishRecycler;
    private CommonAdapter blankAdapter;
    RelativeLayout gvFragmentLayout;
    ProgressBar webProgress, zhuguanProgress, xuanZheProgress;
    WebView wvWebView, wvWebView_zhuguan, wvWebView_XuanZhe;
    ScrollView sl_keguan_layout;
    LinearLayout ll_zhuguan_layout;
    private RelativeLayout smartPenShibieLayout;
    private Button shibieSaveButton;
    private MathView mathView;
    private LinearLayout huifangLayout, shibieLayout;
    TextView answerOne2Text, answer2Text, answerThree2Text, answerMy2Text, answerErrorText, answerErrorMyText;
    LinearLayout jiexiTextLayout, jiexiLayout;
    TextView answerOneText, answerText2, answerThreeText;
    private LinearLayout zhuguanQuestionLayout;//主观题解析
    TextView tv_piyue_hide;//批阅痕迹的隐藏显示
    LinearLayout ll_dingzhengHistory;//原有批阅历史


    CheckBox checkDui;
    CheckBox checkCuo;
    LinearLayout duiCuoLayout;
    private ImageView shibieBackView;
    //uri存放到selectedUris里面
    private List<Uri> selectedUris = new ArrayList<>();
    // 标记变量，用于确保布局大小只获取一次
    private boolean layoutMeasured = false;
    // 用于存储图片路径的变量,之后要上传到服务器
    private List<String> pendingImagePaths = new ArrayList<>();//封装存放image路径
    /**
     * radioUrls and videoUrls each hold at most one server name, because the upload callbacks
     * clear a non-empty list before adding.
     */
    private List<String> radioUrls = new ArrayList<>();
    private List<String> videoUrls = new ArrayList<>();
    /**
     * Holds the same names as imageNames with "tmpsource/" in front, in the same order. Its size
     * is what caps camera and gallery additions at 4.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Holds "0", "1", … one entry per blank; only its size matters, giving the multi-blank adapter
     * one row per blank.
     */
    private List<String> blankList = new ArrayList<>();
    private List<String> stuAnswerSrcList = new ArrayList<>();
    /**
     * Counts presses of the pen save button and is never reset here, so the limit applies for the
     * life of the fragment.
     */
    private int count = 0;

    /**
     * The teacher's marking images, re-read from the question each time the history toggle shows
     * the marking view.
     */
    private List<String> tea_mark_src = new ArrayList<String>();

    /**
     * Stroke dots captured when the recognition popup opens, read by both the text and the formula
     * recognition paths.
     */
    private List<Dots> dotsList = new ArrayList<>();
    /**
     * Built with the looper of the thread that constructs the fragment; saveSnapshotTask is posted
     * here with a 1000 ms delay.
     */
    private Handler mHandler = new Handler();
    /**
     * Swaps in the p0 drawable as the background, captures smartLayout into a bitmap, saves it
     * with the "pic" prefix and queues the path for uploadImages. The upload is started from the
     * handler's thread, and the dialog background is restored afterwards.
     */
    private Runnable saveSnapshotTask = new Runnable() {
        @Override
        public void run() {
            smartLayout.setBackground(getContext().getDrawable(R.drawable.p0));
            smartLayout.setDrawingCacheEnabled(false);
            smartLayout.buildDrawingCache();
            // captureView draws the view straight onto its own canvas, so the bitmap does not come
            // from the drawing cache toggled around this call.
            String fileUrl = BeBeatenBackDetailsFragment.saveBitmap(captureView(smartLayout, true), "pic");
            pendingImagePaths.add(fileUrl);
            Log.e("url", fileUrl);
            uploadImages();
            //完成绘制图片的更新
            smartLayout.setDrawingCacheEnabled(true);
            smartLayout.setBackground(getContext().getDrawable(R.drawable.shape_dialog_bg_noborder));
        }
    };


    ArrayList list = new ArrayList();
    /**
     * True while the toggle is showing the student's own answer, false while it shows the
     * teacher's marking.
     */
    Boolean historyShown = false;
    /**
     * Set true by the answer writers and reset to false at the end of createContentView.
     */
    Boolean answerChanged = false;
    /**
     * Last text from contentDetailsEdit. The media upload and delete handlers copy it into the
     * entries they build and fall back to "" when it is null or empty.
     */
    String answerText = null;
    private AfterClassQuestionRsp.DataEntity.SetEntity question;
    private String questionId;
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList;
    /**
     * Comma-joined image names from joinWithComma, rebuilt after each successful image upload or
     * image delete.
     */
    String stu_answer_src;


    //开启自动监听
    private TextWatcher answerTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            answerText = charSequence.toString();
            if (!GlobalData.answerCache.containsKey(question.getQuestion_id())) {
                UploadAnswerAll answer = new UploadAnswerAll();
                answer.setPid(question.getQuestion_id());
                answer.setAnswerbody1(answerText + "");

                if (stu_answer_src == null || "".equals(stu_answer_src)) {
                    answer.setStu_answer_src("");
                }
                answer.setStu_answer_src(stu_answer_src);
                GlobalData.answerCache.put(question.getQuestion_id(), answer);
                answerChanged = true;
            } else {
                GlobalData.answerCache.get(question.getQuestion_id()).setStu_answer_src(stu_answer_src);
                GlobalData.answerCache.get(question.getQuestion_id()).setAnswerbody1(answerText + "");
                answerChanged = true;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    };

    /**
     * Key in the activity's private preferences under which the last cropped image path is kept.
     */
    private String KEY_FILE_PATH = "file_path";

    private final int TYPE_A = 1;
    private final int TYPE_B = 2;
    private final int TYPE_C = 3;
    /**
     * Each holds a local file path while recording or before upload, then the server name once an
     * upload succeeds; the delete handlers reset them to "".
     */
    String stu_radio_src = "", stu_video_src = "";
    private int position;
    /**
     * Appended to the audio file name so that each recording for a question gets its own file; it
     * is bumped after every stop.
     */
    private int recordIndex = 0;   //录音序号

    /**
     * question must be non-null, since its id is read here and cached as questionId for the upload
     * and delete handlers.
     */
    public BeBeatenBackDetailsFragment(AfterClassQuestionRsp.DataEntity.SetEntity question) {
        this.question = question;
        questionId = question.getQuestion_id();
    }

    /**
     * Builds a full-width, bottom-anchored popup on each call. Taps on the parent area or on
     * cancel dismiss it and clear the slide-in animation.
     */
    public void showImagePopup() {
        imagePopup = new PopupWindow(getActivity());
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        imagePopupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
        imagePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        imagePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        imagePopup.setBackgroundDrawable(new BitmapDrawable());
        imagePopup.setFocusable(true);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button cameraPhoto = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button galleryPhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePopup.dismiss();
                imagePopupLayout.clearAnimation();
            }
        });
        // Both the camera and gallery options check the CAMERA permission. When it is denied, they
        // request it with code 1 and leave the popup open without acting.
        cameraPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //执行拍照界面跳转
                if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    takePhotoIfAllowed();
                    imagePopup.dismiss();
                    imagePopupLayout.clearAnimation();
                }
            }
        });
        galleryPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //执行相册界面跳转
                if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    openGallery();
                    imagePopup.dismiss();
                    imagePopupLayout.clearAnimation();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePopup.dismiss();
                imagePopupLayout.clearAnimation();
            }
        });
    }

    public void showVideoPopup() {
        videoPopup = new PopupWindow(getActivity());
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows_toshowvideo, null);
        videoPopupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
        videoPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        videoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        videoPopup.setBackgroundDrawable(new BitmapDrawable());
        videoPopup.setFocusable(true);
        videoPopup.setOutsideTouchable(true);
        videoPopup.setContentView(view);
        ImageView recordImage = (ImageView) view.findViewById(R.id.img_video);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button microphone = (Button) view.findViewById(R.id.item_popupwindows_microphone);
        Button video = (Button) view.findViewById(R.id.item_popupwindows_video);
        Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        // recordImage's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        recordAnimation = (AnimationDrawable) recordImage.getDrawable();

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPopup.dismiss();
                videoPopupLayout.clearAnimation();
            }
        });

        // The first tap records to externalCacheDir/resource/<questionId><recordIndex>.mp3; for
        // example, questionId q5 and index 0 give "q50.mp3". The second tap stops the recorder,
        // bumps recordIndex, uploads the file and closes the popup.
        microphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开始或结束录音
                if (!recordingAudio) {
                    recordingAudio = true;
                    microphone.setText("结束录制");
                    stu_radio_src = getContext().getExternalCacheDir() + File.separator + "resource" + File.separator + questionId + recordIndex + ".mp3";
                    File outAudioFile = new File(stu_radio_src);
                    if (!outAudioFile.exists()) {
                        //不存在新建文件
                        outAudioFile.getParentFile().mkdirs();
                        try {
                            outAudioFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    audioRecorder = new AudioPlayer(getContext());
                    audioRecorder.startRecord(stu_radio_src);

                    recordImage.setVisibility(View.VISIBLE);
                    recordAnimation.start();

                } else {
                    recordingAudio = false;
                    microphone.setText("录制音频");
                    audioRecorder.stopRecord();
                    recordImage.setVisibility(View.GONE);
                    if (recordAnimation != null && recordAnimation.isRunning()) {
                        recordAnimation.stop();
                    }
                    recordIndex++;
                    uploadRecording();
                    videoPopup.dismiss();
                }
            }
        });

        // The video path has no counter, so every recording for this question reuses
        // <questionId>.mp4. The empty file is created before LzVideoActivity starts, and its
        // result comes back under request code 201.
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //执行录像界面跳转
                stu_video_src = getContext().getExternalCacheDir() + File.separator + "video" + File.separator + questionId + ".mp4";

                File outAudioFile = new File(stu_video_src);
                if (!outAudioFile.exists()) {

                    if (!outAudioFile.getParentFile().exists()) {

                        outAudioFile.getParentFile().mkdirs();
                    }
                    try {
                        outAudioFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                Intent intent = new Intent(getContext(), LzVideoActivity.class);
                intent.putExtra("videopath", stu_video_src);
                startActivityForResult(intent, 201);
                videoPopup.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPopup.dismiss();
                videoPopupLayout.clearAnimation();

                if (recordAnimation != null && recordAnimation.isRunning()) {
                    recordAnimation.stop();
                }

                if (audioRecorder != null) {
                    audioRecorder.stopRecord();
                }
                // Deletes the file at stu_radio_src and then falls back to the last uploaded name
                // in radioUrls, or "" when there is none.
                File outAudioFile = new File(stu_radio_src);
                if (outAudioFile.exists()) {

                    outAudioFile.delete();
                }
                stu_radio_src = radioUrls.isEmpty() ? "" : radioUrls.get(radioUrls.size() - 1);
                if (stopRecordingText != null) {
                    stopRecordingText.setVisibility(View.GONE);
                }
            }
        });
        // Runs on every dismissal, including the one after a finished recording, where stopRecord
        // has already been called once.
        videoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recordingAudio = false;
                if (recordAnimation != null && recordAnimation.isRunning()) {
                    recordAnimation.stop();
                }

                if (audioRecorder != null) {
                    audioRecorder.stopRecord();
                }
            }
        });
    }

    /**
     * Sends the file at stu_radio_src as "audio/mp3", with the global token, to the
     * App.Task.UploadSource service. A null body or a failure only shows a toast and leaves
     * stu_radio_src holding the local path.
     */
    private void uploadRecording() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("token", token);
        multipartBuilder.addFormDataPart("service", "App.Task.UploadSource");
        File file = new File(stu_radio_src);
        RequestBody requestBody = RequestBody.create(MediaType.parse("audio/mp3"), file);
        multipartBuilder.addFormDataPart("file", FileUtils.encodeFileName(file.getName()), requestBody);
        RetrofitClient.uploadSourceImage(multipartBuilder.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
            @Override
            public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                if (response.body() == null) {
                    ToastUtil.showToast(getActivity(), "音频上传失败");
                    return;
                }
                // On success the server name replaces the local path in stu_radio_src and becomes
                // the only radioUrls entry. A fresh cache entry then collects the text, images,
                // audio and video.
                stu_radio_src = response.body().getData().getImg();
                ToastUtil.showToast(getActivity(), "音频上传成功");
                if (radioUrls.size() > 0) {
                    radioUrls.clear();
                    radioUrls.add(stu_radio_src);
                } else {
                    radioUrls.add(stu_radio_src);
                }

                uploadAnswer = new UploadAnswerAll();
                uploadAnswer.setPid(questionId);
                uploadAnswer.setStu_answer_src(stu_answer_src);
                if (answerText != null && !answerText.equals("")) {
                    uploadAnswer.setAnswerbody1(answerText);

                } else {
                    uploadAnswer.setAnswerbody1("");
                }
                uploadAnswer.setStu_video_src(stu_video_src);
                uploadAnswer.setStu_radio_src(stu_radio_src);
                GlobalData.answerCache.put(questionId, uploadAnswer);
                if (radioUrls.size() > 0) {
                    radioRecycler.setVisibility(View.VISIBLE);
                    radioAdapter.notifyDataSetChanged();
                }
                answerChanged = true;
            }

            @Override
            public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                ToastUtil.showToast(getActivity(), "音频上传失败");
            }
        });

    }


    private AudioPlayer audioRecorder;


    /**
     * Handles four results: gallery picks under request code 2, recorded video under 201, and
     * crops under 203. Each one ends in a background upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //相册
        if (requestCode == 2) {
            // Each Matisse URI is resolved to a file path and queued in pendingImagePaths; a
            // cancelled pick adds nothing.
            if (resultCode == Activity.RESULT_OK) {
                selectedUris = Matisse.obtainResult(data);
                for (int i = 0; i < selectedUris.size(); i++) {
                    String selectedPath = ChatQuestionListActivity.resolveFilePath(getContext(), selectedUris.get(i));
                    pendingImagePaths.add(selectedPath);
                }
            }
            Log.d("Matisse", "mSelected: " + selectedUris);
            // The upload thread starts whatever the result code was, so uploadImages sends any
            // paths still pending.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (pendingImagePaths != null) {
                        uploadImages();
                    }
                }
            }.start();
        } else if (requestCode == 201 && resultCode == 203) {
            // Only resultCode 203 from the video screen is handled here; it carries the "videourl"
            // path, which is uploaded on a new thread.
            final String videoUrl = data.getStringExtra("videourl");
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    uploadVideo(videoUrl);
                }
            }.start();
        }
        // Reads the crop result from the Intent with CropImage.getActivityResult. RESULT_OK copies
        // and uploads the image, and resultCode 204 shows a failure toast.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // Copies the cropped file from its content URI into the public Downloads folder
                // with a channel transfer. The name is the current time in milliseconds, an
                // underscore, then the URI's last path segment, such as "_test.jpg" for the camera
                // file.
                String albumPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                String filename = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());
                File f = new File(albumPath, filename);
                FileInputStream inStream = null;
                FileOutputStream outputStream = null;
                FileChannel fileChannel = null;
                FileChannel outChannel = null;
                try {
                    inStream = new ParcelFileDescriptor.AutoCloseInputStream(getContext().getContentResolver().openFileDescriptor(resultUri, "r"));
                    outputStream = new FileOutputStream(f);
                    fileChannel = inStream.getChannel();
                    outChannel = outputStream.getChannel();
                    fileChannel.transferTo(0, fileChannel.size(), outChannel);
                    // The copy's path is saved in preferences and shown in iv_imageView before it
                    // is queued for upload.
                    saveImagePath(f.getAbsolutePath());
                    loadSavedImage();
                    tempList = new ArrayList<>();
                    pendingImagePaths.add(f.getAbsolutePath());
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            uploadImages();
                        }
                    }.start();

                    // et_imageViewContent is hidden and given stu_answer_src as it stands now,
                    // before the background upload changes that field.
                    et_imageViewContent.setVisibility(View.GONE);
                    et_imageViewContent.setText(stu_answer_src);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        outChannel.close();
                        outputStream.close();
                        fileChannel.close();
                        inStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == 204) {
                result.getError();
                Toast.makeText(getContext(), "裁切图片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends every path in pendingImagePaths to the App.Task.UploadImages service with the global
     * token. Callers include the handler task and new background threads.
     */
    private void uploadImages() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        try {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            multipartBuilder.addFormDataPart("token", token);
            multipartBuilder.addFormDataPart("service", "App.Task.UploadImages");
            // Each pending file is first compressed by ImageCompressor within 1200 by 1200 and
            // then added as a "file[]" part.
            for (int i = 0; i < pendingImagePaths.size(); i++) {
                File file = new File(pendingImagePaths.get(i));
                File imageFiles = ImageCompressor.compressImage(pendingImagePaths.get(i), 1200.0F, 1200.0F, file.getName());
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), imageFiles);
                multipartBuilder.addFormDataPart("file[]", FileUtils.encodeFileName(imageFiles.getName()), requestBody);
            }

            RetrofitClient.uploadImages(multipartBuilder.build().parts()).enqueue(new Callback<UploadImagesRsp>() {
                @Override
                public void onResponse(Call<UploadImagesRsp> call, Response<UploadImagesRsp> response) {
                    if (response.body() == null) {
                        ToastUtil.showToast(getActivity(), "上传失败");
                        pendingImagePaths.clear();
                        return;
                    }
                    // data is a comma-separated list of stored names. For example, "a.jpg,b.jpg"
                    // adds "tmpsource/a.jpg" and "tmpsource/b.jpg" to imageUrls and the bare names
                    // to imageNames, so stu_answer_src covers every image so far. A ret other than
                    // 200 adds nothing.
                    String data = response.body().getData();
                    if (response.body().getRet() == 200) {
                        //说明上传成功
                        String[] split = data.split("\\,");
                        for (int i = 0; i < split.length; i++) {
                            imageUrls.add("tmpsource/" + split[i]);
                            // 图片名称
                            imageNames.add(split[i]);
                        }
                        imageAdapter.setData(imageUrls);
                        //图片名字数组拼接字符串；
                        stu_answer_src = joinWithComma(imageNames);
                        uploadAnswer = new UploadAnswerAll();
                        uploadAnswer.setPid(questionId);
                        uploadAnswer.setStu_answer_src(stu_answer_src);
                        if (answerText != null && !answerText.equals("")) {
                            uploadAnswer.setAnswerbody1(answerText);
                        } else {
                            uploadAnswer.setAnswerbody1("");
                        }
                        uploadAnswer.setStu_radio_src(stu_radio_src);
                        uploadAnswer.setStu_video_src(stu_video_src);
                        GlobalData.answerCache.put(questionId, uploadAnswer);

                        answerChanged = true;
                    }
                    // pendingImagePaths is cleared after every response, success or not, so the
                    // next call sends only newly queued files. An exception while building the
                    // request is printed and leaves the list untouched.
                    pendingImagePaths.clear();
                }

                @Override
                public void onFailure(Call<UploadImagesRsp> call, Throwable t) {
                    ToastUtil.showToast(getActivity(), "上传失败");
                    pendingImagePaths.clear();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, clears and pauses each of the three WebViews and drops the references before the base
     * class tears the view down. clearCache(true) empties the application-wide WebView cache, not
     * only this view's.
     */
    @Override
    public void onDestroyView() {
        if (wvWebView != null) {
            wvWebView.stopLoading();
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            // onPause affects only this WebView, not the process-wide JavaScript timers.
            wvWebView.onPause();
            wvWebView = null;
        }
        if (wvWebView_zhuguan != null) {
            wvWebView_zhuguan.stopLoading();
            wvWebView_zhuguan.clearCache(true);
            wvWebView_zhuguan.clearHistory();
            wvWebView_zhuguan.onPause();
            wvWebView_zhuguan = null;
        }

        if (wvWebView_XuanZhe != null) {
            wvWebView_XuanZhe.stopLoading();
            wvWebView_XuanZhe.clearCache(true);
            wvWebView_XuanZhe.clearHistory();
            wvWebView_XuanZhe.onPause();
            wvWebView_XuanZhe = null;
        }
        super.onDestroyView();
    }


    /**
     * Sends the recorded file as "video/mp4" under its plain file name to the same UploadSource
     * service. Success makes the server name the only videoUrls entry and rewrites the cache
     * entry, while a null body or failure only shows a toast.
     */
    private void uploadVideo(String videoUrl) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("token", token);
        multipartBuilder.addFormDataPart("service", "App.Task.UploadSource");
        File file = new File(videoUrl);
        RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        multipartBuilder.addFormDataPart("file", file.getName(), requestBody);
        RetrofitClient.uploadSourceImage(multipartBuilder.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
            @Override
            public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                if (response.body() == null) {
                    ToastUtil.showToast(getActivity(), "视频上传失败");
                    return;
                }
                stu_video_src = response.body().getData().getImg();
                Logger.debug("LogUtils:视频上传成功", response.body().getData().getImg());
                ToastUtil.showToast(getActivity(), "视频上传成功");
                if (videoUrls.size() > 0) {
                    videoUrls.clear();
                    videoUrls.add(stu_video_src);
                } else {
                    videoUrls.add(stu_video_src);
                }

                uploadAnswer = new UploadAnswerAll();
                uploadAnswer.setPid(questionId);
                uploadAnswer.setStu_answer_src(stu_answer_src);
                if (answerText != null && !answerText.equals("")) {
                    uploadAnswer.setAnswerbody1(answerText);

                } else {
                    uploadAnswer.setAnswerbody1("");
                }
                uploadAnswer.setStu_radio_src(stu_radio_src);
                uploadAnswer.setStu_video_src(stu_video_src);
                GlobalData.answerCache.put(questionId, uploadAnswer);
                if (videoUrls.size() > 0) {
                    videoRecycler.setVisibility(View.VISIBLE);
                    videoAdapter.notifyDataSetChanged();
                }
                answerChanged = true;
            }

            @Override
            public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                ToastUtil.showToast(getActivity(), "视频上传失败");
            }
        });

    }


    /**
     * Decodes the file at the saved path at full size (inSampleSize 1) into iv_imageView; a
     * missing path or a missing file leaves the view as it was.
     */
    private void loadSavedImage() {
        String filePath = getSavedImagePath();
        if (filePath != null && new File(filePath).exists()) {
            Log.i("zk", "filePath=" + filePath + ",exists=true");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

            iv_imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * commit writes synchronously, so the loadSavedImage call that follows in onActivityResult
     * reads the new path.
     */
    private void saveImagePath(String path) {
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putString(KEY_FILE_PATH, path).commit();
    }

    private String getSavedImagePath() {
        return getActivity().getPreferences(Context.MODE_PRIVATE).getString(KEY_FILE_PATH, null);
    }


    ArrayList<String> tempList;
    TextView et_imageViewContent;
    ImageView iv_imageView;
    LinearLayout showImageLayout;
    /**
     * Rebuilt from scratch by every upload callback and media delete, then put into the cache
     * under questionId; the image delete handlers update it in place.
     */
    UploadAnswerAll uploadAnswer;

    // 最多4张图片，未满时打开相机裁切
    private void takePhotoIfAllowed() {
        // The count of stored images in imageUrls decides whether the camera crop may start.
        if (imageUrls.size() >= 4) {
            ToastUtil.showToast(getContext(), "您已选择4张图片，继续添加请酌情删除。");
            return;
        } else {
            startCameraCrop();
        }
    }

    /**
     * Every crop targets images/test.jpg under AppPaths.BASE_PATH, so each new crop writes over
     * the previous file. The result is delivered to this fragment's onActivityResult.
     */
    private void startCameraCrop() {
        String rootFilePath = AppPaths.BASE_PATH + "images" + File.separator;
        File file = new File(rootFilePath, "test.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProviderUtils.getUriFromFile(getContext(), file);
        } else {
            mUri = FileProviderUtils.getUriFromFile(getContext(), file);
        }

        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.OFF)
                .setActivityTitle("图片裁切")
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle("裁剪").setFixAspectRatio(false)
                .setOutputUri(mUri)
                .start(mContext, BeBeatenBackDetailsFragment.this);

    }

    /**
     * Lets Matisse pick up to the number of free slots out of 4: one stored image allows 3, and
     * four stored images allow none and show a toast. Picks return under request code 2.
     */
    private void openGallery() {
        int selectPictureCount;
        int size = imageUrls.size();
        if (size >= 0 && imageUrls.size() <= 4 && 4 - imageUrls.size() >= 0) {
            selectPictureCount = 4 - imageUrls.size();
        } else {
            selectPictureCount = 4;
        }

        if (selectPictureCount <= 0) {
            ToastUtil.showToast(getContext(), "您已选择4张图片，继续添加请酌情删除。");
            return;
        }

        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(selectPictureCount)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .imageEngine(new GlideImageEngine())
                .forResult(2);
    }


    /**
     * Left empty; setupListeners gives the three views that were pointed here their own listeners.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Clears AppConfig.isFullscreen whenever the fragment pauses, so leaving with the pen open
     * does not keep the flag set.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppConfig.isFullscreen = false;
    }

    /**
     * Draws the view at its laid-out size into an RGB_565 bitmap, shifted by the scroll offset so
     * the visible area lands at the origin. A view with zero width or height makes createBitmap
     * throw IllegalArgumentException, and a null view returns null.
     */
    public static Bitmap captureView(View view, boolean ignoreAlpha) {
        if (view == null) {
            return null;
        }
        // 创建一个和视图大小相同的位图对象
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        // 创建一个画布对象，将位图对象作为参数传递
        Canvas canvas = new Canvas(bitmap);
        // 调整画布的位置，使其与视图的位置一致
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        // 将视图的内容绘制到画布上
        view.draw(canvas);
        // 返回位图对象
        return bitmap;
    }

}
