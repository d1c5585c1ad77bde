/*
 * Shows the sub-questions of one composite question as cells, each with a number and an icon
 * telling whether an answer for that sub-question is stored. The constructor collects the parent's
 * sub-questions, tagging each with the parent's id as idBase and, when the parent number is all
 * digits, with that number as questionnoBase. bindItem uses idBase to fetch the parent's
 * UploadAnswerAll from the shared AppConfig.answerCache. It then scans the cached child answers
 * for one whose pid equals the sub-question id. Tapping a cell stores the sub-question's
 * zero-based sort index under "positionPage" in the "HDPadUserSpCache" shared preferences and
 * removes the hosting Activity from ActivityStack.
 */
package com.my.studenthdpad.content.answerTest.adapter.recylerQuestion;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerChildrenAll;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：答题考试中，综合题的子目录列表适配器
 */
public class HProductAdapter extends RecyclerView.Adapter {
    /**
     * Filled in the constructor from entity's sub-questions; left null when entity is null.
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> subQuestions ;
    private AfterClassQuestionRsp.DataEntity.SetEntity entity;
    private Context mContext;
    /**
     * "answer" selects getQuestionno for the displayed number; any other value, including null,
     * selects getQuestion_no.
     */
    private String mode;
    DisplayMetrics metrics;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    public HProductAdapter(Context mContext, AfterClassQuestionRsp.DataEntity.SetEntity entity,String mode) {
        this.entity=entity;
        this.mContext = mContext;
        this.mode=mode;
        // Each sub-question entity is tagged through its setters before it is added to the list.
        if(entity!=null){
            subQuestions = new ArrayList<>();
            for (AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity s:entity.getSub_questions()){
                // A parent number that is not all digits leaves questionnoBase unset, so parseInt
                // cannot throw.
                if (StrUtils.isDigits(entity.getQuestionno())){
                    s.setQuestionnoBase(Integer.parseInt(entity.getQuestionno()));
                }
                // idBase is the key bindItem later uses to look up the parent's cached answers.
                s.setIdBase(entity.getId());
                subQuestions.add(s);
            }
        }
        metrics=new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
    public HProductViewHolder createProductHolder(ViewGroup parent, int viewType){
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_product,parent,false);
        HProductViewHolder holder = new HProductViewHolder(v);
        // Copies the inflated params into RelativeLayout params with an 80-pixel right margin,
        // spacing adjacent cells apart in the grid.
        RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(v.getLayoutParams());
        lp1.setMargins(0,0,80,0);
        v.setLayoutParams(lp1);
        return holder;
    }

    /**
     * 子题目的显示与点击
     */
    public void bindItem(HProductViewHolder holder, final int position){
        final AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity subQuestion=subQuestions.get(position);
        String basetype = subQuestion.getBasetype();
        final String auto=subQuestion.getAuto();
        // In "answer" mode the number is turned into a string by concatenation; for example,
        // questionno 3 shows "3".
        String questionNo="";
        if ("answer".equals(mode)){//做题模式
            questionNo="" + subQuestion.getQuestionno();
        }else{
            questionNo=subQuestion.getQuestion_no();
        }
        // This is null when nothing is cached for the parent, and childAllDatas then stays an
        // empty list.
        UploadAnswerAll answerAll=AppConfig.answerCache.get(subQuestion.getIdBase());
        List<UploadAnswerChildrenAll> childAllDatas =new ArrayList<>();

        if(answerAll!=null)
            childAllDatas=answerAll.getList();

        // Objective questions with a null basetype get no number, no icon and no click handler in
        // this bind.
        if ("1".equals(auto)){//客观题
           if (basetype!=null){
               holder.nameText.setText(questionNo);
               // Basetypes 1, 2 and 5 use image icons, while 3 and 4 use background icons. Any
               // other basetype leaves the icon as it was but still gets the click handler.
               switch(basetype){//判断题型
                   case "1":
                   case "2":
                   case "5":
                       // The background is cleared so a subjective icon left by an earlier bind of
                       // this reused holder does not show under the image.
                       holder.imageView.setBackgroundResource(0);
                       holder.imageView.setImageResource(R.drawable.ico_kgwd);//未保存
                       if(AppConfig.answerCache.get(subQuestion.getIdBase())!=null){
                           if(AppConfig.answerCache.get(subQuestion.getIdBase()).getList()!=null){
                               List<UploadAnswerChildrenAll> cacheDatas=AppConfig.answerCache.get(subQuestion.getIdBase()).getList();
                              // Every child whose pid matches overwrites the icon, so when there
                              // are several matches the last one decides.
                              for(int i=0;i<cacheDatas.size();i++){
                                  if(subQuestion.getId().equals(cacheDatas.get(i).getPid())){
                                      if(TextUtils.isEmpty(cacheDatas.get(i).getAnswerbody1())){
                                          holder.imageView.setImageResource(R.drawable.ico_kgwd);//未保存
                                      }else{
                                          holder.imageView.setImageResource(R.drawable.ico_kgyd);//已保存
                                      }
                                  }
                              }
                           }else{
                               holder.imageView.setImageResource(R.drawable.ico_kgwd);//未保存
                           }
                       }else{
                           holder.imageView.setImageResource(R.drawable.ico_kgwd);//未保存
                       }

                       break;
                   case "3":
                       // This case draws its icon as the background, so the image slot is cleared
                       // first.
                       holder.imageView.setImageDrawable(null);
                       holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);
                       if(AppConfig.answerCache.get(subQuestion.getIdBase())!=null){
                           if(AppConfig.answerCache.get(subQuestion.getIdBase()).getList()!=null){
                               List<UploadAnswerChildrenAll> cacheDatas=AppConfig.answerCache.get(subQuestion.getIdBase()).getList();
                               for(int i=0;i<cacheDatas.size();i++){
                                   if(subQuestion.getId().equals(cacheDatas.get(i).getPid())){
                                       // A child with no nested list holds a single answer; a
                                       // child with a nested list holds a group of parts.
                                       if(cacheDatas.get(i).getList()==null){//不是组合题
                                           if(!TextUtils.isEmpty(cacheDatas.get(i).getAnswerbody1())){
                                               holder.imageView.setBackgroundResource(R.drawable.ico_zgyd);//已保存
                                           }else{
                                               holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);//未保存
                                           }
                                       }else{//组合题
                                           // k counts parts with a non-empty answerbody1. With
                                           // three parts and one answered, k is 1 and the saved
                                           // icon is shown; with none answered, k stays 0.
                                           int k=0;
                                           for(int j=0;j<cacheDatas.get(i).getList().size();j++){
                                               if(!TextUtils.isEmpty(cacheDatas.get(i).getList().get(j).getAnswerbody1())){
                                                   k++;
                                               }
                                           }
                                           if(k>0){
                                               holder.imageView.setBackgroundResource(R.drawable.ico_zgyd);//已保存
                                           }else{
                                               holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);//未保存
                                           }

                                       }
                                   }
                               }
                           }else{
                               holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);//未保存
                           }
                       }else{
                           holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);//未保存
                       }
                       break;
                   case "4":
                       // With no cache entry, no list or no matching pid, this case shows
                       // ico_zgwd.
                       holder.imageView.setImageDrawable(null);
                       holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);//未保存
                       if(AppConfig.answerCache.get(subQuestion.getIdBase())!=null){
                           if(AppConfig.answerCache.get(subQuestion.getIdBase()).getList()!=null){
                               List<UploadAnswerChildrenAll> cacheDatas=AppConfig.answerCache.get(subQuestion.getIdBase()).getList();
                               // Like basetype 3 without the group check: only the matched child's
                               // own answerbody1 is tested.
                               for(int i=0;i<cacheDatas.size();i++){
                                   if(subQuestion.getId().equals(cacheDatas.get(i).getPid())){
                                       if(TextUtils.isEmpty(cacheDatas.get(i).getAnswerbody1())){
                                           holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);//未保存
                                       }else{
                                           holder.imageView.setBackgroundResource(R.drawable.ico_zgyd);//已保存
                                       }
                                   }
                               }
                           }else{
                               holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);//未保存
                           }
                       }else{
                           holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);//未保存
                       }

                       break;
                   default:
                       break;

               }
               // The tap stores question_sort minus one; for example, question_sort 4 stores index
               // 3.
               holder.imageView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       openPage(subQuestion.getQuestion_sort()-1);

                   }
               });
           }

        }else if("2".equals(auto)){//主观题 视频、录音
            // Subjective cells start as unsaved and use the background slot, clearing any image
            // left by an objective bind.
            holder.imageView.setImageDrawable(null);
            holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);
            holder.nameText.setText(questionNo);
            // The null check covers a cached parent whose child list is null.
            if (childAllDatas!=null&&childAllDatas.size()>0){
                for(UploadAnswerChildrenAll data:childAllDatas){
                    if(subQuestion.getId().equals(data.getPid())){
                        // The cell shows as saved if any of stu_radio_src, stu_video_src,
                        // stu_answer_src or answerbody1 is non-empty. It stays unsaved only when
                        // all four are empty, and with several matching children the last one
                        // decides.
                        if(TextUtils.isEmpty(data.getStu_radio_src())&&TextUtils.isEmpty(data.getStu_video_src())&&TextUtils.isEmpty(data.getStu_answer_src())&&TextUtils.isEmpty(data.getAnswerbody1())){
                            holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);
                            holder.nameText.setText(questionNo);
                        } else {
                            holder.imageView.setBackgroundResource(R.drawable.ico_zgyd);
                            holder.nameText.setText(questionNo);
                        }
                    }
                }
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage(subQuestion.getQuestion_sort()-1);

                }
            });
        }

    }

    /**
     * The index is written before the Activity is removed from ActivityStack, so it is stored by
     * the time the stack changes.
     */
    private void openPage(int position){
        SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
        SharedPrefs.put("positionPage",position);
       ActivityStack.remove((Activity) mContext) ;

    }
    @Override
    public int getItemCount() {
        // Precondition: entity was non-null in the constructor, otherwise subQuestions is null
        // here.
        return subQuestions.size();
    }
    class HProductViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView nameText;
        TextView stateText;
        public HProductViewHolder(View itemView) {
            super(itemView);
            nameText= (TextView) itemView.findViewById(R.id.productName_Tv);
            imageView= (ImageView) itemView.findViewById(R.id.productImg_Iv);
            stateText= (TextView) itemView.findViewById(R.id.titleState);
        }
    }
}
