/*
 * Binds a list of study files: each row shows the title, a format label and a type icon taken from
 * the file extension at the end of the URI, plus a learned or not-learned status. Clicks are
 * forwarded by adapter position to the inherited itemClickListener, and setTaskType controls
 * whether the status is shown.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.utils.ImageLoader;

import java.util.List;

/**
 * @description: pdf、word等文件列表
 */
public class PdfOrWordListAdapter extends BaseListAdapter<SourseInfoRsp.DataEntity.ListEntity> {
    private int[] clickedFlags = new int[10000];
    int lastPosition = -1;
    private Context context;
    private int selectedIndex = -1;
    private String tasktype;

    public PdfOrWordListAdapter(Context context, List<SourseInfoRsp.DataEntity.ListEntity> data) {
        super(context, data);
        this.context = context;
        for (int i = 0; i < clickedFlags.length; i++) {
            clickedFlags[i] = 0;
        }
    }

    /**
     * Task type "7" hides the status text in every row; notifyDataSetChanged rebinds all rows so
     * the change shows at once.
     */
    public void setTaskType(String taskType) {
        tasktype = taskType;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pdf_word_list, parent, false);
        PdfWordViewHolder viewHolder = new PdfWordViewHolder(view);
        // One listener per holder reads getAdapterPosition at click time, so it follows rebinding.
        // During a pending layout that call gives RecyclerView.NO_POSITION (-1), which is passed
        // on as is.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, SourseInfoRsp.DataEntity.ListEntity item) {
        if (viewHolder instanceof PdfWordViewHolder) {
            PdfWordViewHolder holder = (PdfWordViewHolder) viewHolder;
            // The extension comes from the last 6 characters of the URI before the first '?'. For
            // "file.pdf", that gives "le.pdf", which splits to ["le", "pdf"]. A path shorter than
            // 6 characters is used whole. With no dot in those 6
            // characters, typeText is left unchanged.
            String[] t = item.getUri().split("\\?");
            String str = t[0].substring(Math.max(0, t[0].length() - 6), t[0].length());
            // type[1] is the piece after the first dot in the six characters: "a.b.pdf" keeps
            // ".b.pdf", which splits to ["", "b", "pdf"] and yields "b", not "pdf".
            String[] type = str.split("\\.");
            holder.titleText.setText(item.getTitle());
            // Stays null when no dot was found, and null matches none of the extensions below.
            String t0 = null;
            if (type.length > 1) {
                holder.typeText.setText("格式: " + type[1]);
                t0 = type[1];
            }
            // Matching is case-sensitive, so "PDF" finds no icon. An extension not listed loads no
            // drawable, and the thumbnail keeps whatever a recycled holder showed before.
            if ("jpg".equals(t0)||"jpeg".equals(t0)||"png".equals(t0)) {
                ImageLoader.loadResource(context, R.drawable.tp, holder.thumbnail);
            } else if ("txt".equals(t0)) {
                ImageLoader.loadResource(context, R.drawable.txt, holder.thumbnail);
            } else if ("doc".equals(t0)||"docx".equals(t0)) {
                ImageLoader.loadResource(context, R.drawable.word, holder.thumbnail);
            } else if ("ppt".equals(t0)||"pptx".equals(t0)) {
                ImageLoader.loadResource(context, R.drawable.ppts, holder.thumbnail);
            } else {
                if("pdf".equals(t0)){
                    ImageLoader.loadResource(context, R.drawable.pdf, holder.thumbnail);
                }
                else if("mp3".equals(t0)||"m4a".equals(t0)||"aac".equals(t0)||"wav".equals(t0)){
                    ImageLoader.loadResource(context, R.drawable.mp3, holder.thumbnail);
                }
                else if("mp4".equals(t0)||"mkv".equals(t0)||"flv".equals(t0)||"m3u8".equals(t0)||"flac".equals(t0)){
                    ImageLoader.loadResource(context, R.drawable.mp4, holder.thumbnail);
                }
                else if("xlsx".equals(t0)){
                    ImageLoader.loadResource(context, R.drawable.exce, holder.thumbnail);
                }
                else if("zip".equals(t0)){
                    ImageLoader.loadResource(context, R.drawable.zip, holder.thumbnail);
                }
                else if("rar".equals(t0)){
                    ImageLoader.loadResource(context, R.drawable.rar, holder.thumbnail);
                }
            }
            // INVISIBLE hides the status text but keeps its space in the row layout.
            if ("7".equals(tasktype)) {
                holder.statusText.setVisibility(View.INVISIBLE);
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
            }
            // The text and colour are set even when the status is hidden, so a later setTaskType
            // change only needs to update the visibility.
            if (item.getIsread() == 0) {
                holder.statusText.setText("未学习");
                holder.statusText.setTextColor(Color.parseColor("#c5c5c5"));
            } else {
                holder.statusText.setText("已学习");
                holder.statusText.setTextColor(Color.parseColor("#2e56df"));
            }
        }
    }

    /**
     * Looks up the row views once per holder, so binding makes no findViewById calls.
     */
    class PdfWordViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout, foregroundLayout;
        public ImageView thumbnail;
        public TextView titleText, statusText, typeText;

        public PdfWordViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
            foregroundLayout = (RelativeLayout) itemView.findViewById(R.id.fg_root);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_news_img);
            titleText = (TextView) itemView.findViewById(R.id.tvContent);
            typeText = (TextView) itemView.findViewById(R.id.tv_taskType);
            statusText = (TextView) itemView.findViewById(R.id.tv_taskRemind);
        }
    }

}
