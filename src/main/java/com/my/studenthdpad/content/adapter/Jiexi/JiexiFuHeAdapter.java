/*
 * Lists the sub-questions of a composite question, one row each with its number, the student's
 * answer text and a horizontal strip of the student's media. On each bind the media paths are
 * gathered into a shared list in the order images, videos, audio. That list is then handed to a
 * fresh JiexiFuHeItemAdapter that shows the media. Rows with no answer text or no media hide those
 * views.
 */
package com.my.studenthdpad.content.adapter.Jiexi;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.MediaItem;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class JiexiFuHeAdapter extends RecyclerView.Adapter{
    private String TAG=getClass().getSimpleName();
    private Context context;
    /**
     * Replaced, not copied, by setSubQuestions, and read directly by getItemCount and binding.
     */
    private List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> sub_questions = new ArrayList<>();
    /**
     * Scratch list reused by every bind; clearing it does not affect rows already bound, because
     * JiexiFuHeItemAdapter.setData copies the items into its own list.
     */
    private List<MediaItem> mediaItems=new ArrayList<>();

    private JiexiFuHeItemAdapter itemAdapter;

    public void setSubQuestions(List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> subQuestions) {
        this.sub_questions = subQuestions;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFuHeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FuHeViewHolder)holder,position);
    }


    public FuHeViewHolder createFuHeViewHolder(ViewGroup parent, int viewType) {
        // Kept for the layout manager built in bindViewHolder, so binding relies on a holder
        // having been created first.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiexifuhe,parent,false);
        return new FuHeViewHolder(view);
    }

    public void bindViewHolder(FuHeViewHolder holder, int position) {
        // Cleared first so media from the previously bound row is not carried into this one.
        mediaItems.clear();
        AnalysisQuestionsRsp.DataEntity.SubQuestionsBean bean = sub_questions.get(position);

        // Without an id the row shows the literal text null instead of the question number.
        if (bean.getId()!=null){
            holder.textView.setText("题号： "+ sub_questions.get(position).getQuestion_no());
        }else{
            holder.textView.setText("null");
        }

        String answerbody1 = bean.getAnswerbody1();
        if (!StrUtils.isNullOrEmpty(answerbody1)){
            holder.answerText.setVisibility(View.VISIBLE);
            holder.answerText.setText("作答详情： "+answerbody1);
        }else{
            holder.answerText.setVisibility(View.GONE);
        }

        String ansPath=bean.getStu_answer_src();
        List<String> videoPath=bean.getStu_video_src();
        List<String> radioPath=bean.getStu_radio_src();

        if (ansPath!=null){
            // The image source is one comma-separated string; for "a.jpg,,b.jpg" the split gives
            // three pieces, the empty middle one is skipped and two image items remain.
            String[] imgs = ansPath.split(",");

            for (String img:imgs){
                Log.d(TAG, "onBindViewHolder: imgs----->" + img);
                if (!StrUtils.isNullOrEmpty(img)){
                    MediaItem mediaItem = new MediaItem("image",img);
                    mediaItems.add(mediaItem);
                }

            }
        }
        // Video and audio sources arrive as lists, and each non-empty entry becomes one item
        // tagged "video" or "audio".
        if (videoPath!=null&&videoPath.size()>0){

            for (String video:videoPath){
                Log.d(TAG, "onBindViewHolder: video----->" + video);

                if (!StrUtils.isNullOrEmpty(video)){
                    MediaItem mediaItem = new MediaItem("video",video);
                    mediaItems.add(mediaItem);
                }

            }
        }

        if (radioPath!=null&&radioPath.size()>0){

         for(String radio:radioPath){
             if (!StrUtils.isNullOrEmpty(radio)){
                 Log.d(TAG, "onBindViewHolder: radio----->" + radio);
                 MediaItem mediaItem = new MediaItem("audio",radio);
                 mediaItems.add(mediaItem);
             }
         }
        }


        RecyclerView recyclerView = holder.recyclerView;
        // A new item adapter and horizontal layout manager are set on every bind, so a recycled
        // row never keeps the strip of the row it showed before.
        if (mediaItems.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
         itemAdapter = new JiexiFuHeItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
         recyclerView.setAdapter(itemAdapter);
        Log.d(TAG, "onBindViewHolder: jiexifuhe--------->"+mediaItems.size());
        itemAdapter.setData(mediaItems);
         }else{
            recyclerView.setVisibility(View.GONE);
         }

    }



    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount:    jiexifuhe ----> " + sub_questions.size());
        return sub_questions.size();

    }
    class FuHeViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        TextView answerText;
        RecyclerView recyclerView;
        public FuHeViewHolder(View view) {
            super(view);
            recyclerView=(RecyclerView) view.findViewById(R.id.item_jiexifuhe_img_rv);
            textView=(TextView) view.findViewById(R.id.item_jiexifuhe_tv);
            answerText=(TextView) view.findViewById(R.id.answer_tv);
        }
    }

}
