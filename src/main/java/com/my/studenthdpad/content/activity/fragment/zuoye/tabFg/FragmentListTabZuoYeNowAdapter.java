/*
 * Renders each AfterClassNowRsp entry as a row with task name, time range, the getRealname value,
 * a revision marker, an icon and a status label. Module-3 tasks whose end has passed get a grey
 * title. onCreateItemViewHolder inflates a layout chosen by AppConfig.deviceCode and records the
 * title's inflated text colours in defaultTitleColors. bindItemViewHolder reads those colours back
 * to undo greying on reused holders, so the recording must happen before any bind. Icon and marker
 * choice follow the same deviceCode, taskmodule, tasktype and q_revision rules, and the status
 * wording depends on tasktype and taskstate.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.tabFg;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.entry.AfterClassNowRsp;

import java.util.List;

public class FragmentListTabZuoYeNowAdapter extends BaseListAdapter<AfterClassNowRsp.DataEntity> {

    private Context context;
    /**
     * Holds the title colours as inflated, taken from the most recently created holder. Bind
     * restores them on rows that are not greyed.
     */
    private ColorStateList defaultTitleColors;

    public FragmentListTabZuoYeNowAdapter(Context context, List<AfterClassNowRsp.DataEntity> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view;
        if ("primary".equals(AppConfig.deviceCode)){
            // Both layouts build the same holder type, so each one needs every view that bind
            // reads.
            view = LayoutInflater.from(context).inflate(R.layout.primary_item_fragment_tabhomework_list, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.item_fragment_tabhomework_list, parent, false);
        }
        final TabrecentListItemZuoYeViewHolder viewHolder = new TabrecentListItemZuoYeViewHolder(view);
        // This runs before any bind has touched the title, so it captures the layout's default
        // colours and not a grey set by a previous row.
        defaultTitleColors = viewHolder.contentText.getTextColors();
        view.setOnClickListener(new View.OnClickListener() {//每一项的点击事件
            @Override
            public void onClick(View view) {
                // The position is taken at tap time because holders move between rows; it can be
                // RecyclerView.NO_POSITION (-1) while a removal is pending.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AfterClassNowRsp.DataEntity entity) {
        if (holder instanceof TabrecentListItemZuoYeViewHolder) {

            TabrecentListItemZuoYeViewHolder holder2 = (TabrecentListItemZuoYeViewHolder) holder;
            holder2.contentText.setText(entity.getTaskname());
            holder2.startTimeText.setText(entity.getStarttime() + "  至  ");
            holder2.endTimeText.setText(entity.getEndtime());
            // Current time truncated to whole seconds; entity.getEnd() is compared against it, so
            // it must be in seconds too. For example, 1,000,500 ms gives 1,000, so an end of 999
            // greys the title and an end of 1,000 does not.
            long systime = System.currentTimeMillis() / 1000;
                //模块3已过结束时间时标题置灰
                if ("3".equals(entity.getTaskmodule()) && systime>entity.getEnd()) {
                    // Only taskmodule "3" is checked. Because the literal's equals is used, a null
                    // module skips greying instead of throwing.
                    holder2.contentText.setTextColor(Color.parseColor("#999999"));
                } else if (defaultTitleColors != null) {
                    // Restoring is needed because holders are recycled: without it, a row bound
                    // after a greyed one would stay grey. The null check skips this if no colours
                    // were captured.
                    holder2.contentText.setTextColor(defaultTitleColors);
                }
                holder2.answerRealnameText.setText(entity.getRealname());
            // Task states 1 and 4 hide the marker regardless of q_revision. INVISIBLE keeps its
            // space so the row layout does not move.
            if ("1".equals(entity.getTaskstate()) || "4".equals(entity.getTaskstate())) {
                holder2.showingText.setVisibility(View.INVISIBLE);
            } else {
                // q_revision "0", "1" and "2" give green, yellow and orange markers, and anything
                // else, null included, hides it. Each branch sets visibility itself because the
                // holder may have been hidden on an earlier row.
                if ("0".equals(entity.getQ_revision())){
                    holder2.showingText.setVisibility(View.VISIBLE);
                    holder2.showingText.setBackgroundResource(R.drawable.shape_ding_green);
                }else if ("1".equals(entity.getQ_revision())){
                    holder2.showingText.setVisibility(View.VISIBLE);
                    holder2.showingText.setBackgroundResource(R.drawable.shape_ding_yellow);
                }else if ("2".equals(entity.getQ_revision())){
                    holder2.showingText.setVisibility(View.VISIBLE);
                    holder2.showingText.setBackgroundResource(R.drawable.shape_ding_orange);
                }else {
                    holder2.showingText.setVisibility(View.INVISIBLE);
                }
            }
            if ("primary".equals(AppConfig.deviceCode)) {
                // On primary devices the marker is always removed with GONE, overriding the
                // visibility just set, and icons come from the icon_ set.
                holder2.showingText.setVisibility(View.GONE);
                // taskmodule must be numeric here. Module 1 chooses by tasktype "1" to "9", while
                // modules 2 to 4 get fixed icons; unmatched values keep the previous icon.
                switch (Integer.parseInt(entity.getTaskmodule())) {
                    case 1:
                        if ("1".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icon_ziyuan);//资源
                        } else if ("2".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icon_xiti);//习题
                        } else if ("3".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icon_ceshi);//测试
                        } else if ("4".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icon_yantao);//研讨
                        } else if ("5".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icon_ziyuan);
                        } else if ("6".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icon_toupiao);//投票
                        } else if ("7".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icon_suice);//随测
                        } else if ("8".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icon_jingji);//竞技
                        } else if ("9".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icon_tisheng);
                        }
                        break;
                    case 2:
                        holder2.newsImage.setImageResource(R.drawable.icon_xiti);//习题
                        break;
                    case 3:
                        holder2.newsImage.setImageResource(R.drawable.icon_ceshi);//测试
                        break;
                    case 4:
                        holder2.newsImage.setImageResource(R.drawable.icon_cuoti);//错题
                        break;
                    default:
                        break;
                }
            } else {
                // Same scheme with the icn_ drawables. Here module 2 shows icn_xt, the drawable
                // that tasktype "2" also maps to.
                switch (Integer.parseInt(entity.getTaskmodule())) {
                    case 1:
                        if ("1".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icn_zy);
                        } else if ("2".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icn_xt);
                        } else if ("3".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icn_cs);
                        } else if ("4".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icn_yt);
                        } else if ("5".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icn_zy);
                        } else if ("6".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icn_tp);
                        } else if ("7".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icn_suice);
                        } else if ("8".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icn_jingji);
                        } else if ("9".equals(entity.getTasktype())) {
                            holder2.newsImage.setImageResource(R.drawable.icn_tifen);
                        }
                        break;
                    case 2:
                        holder2.newsImage.setImageResource(R.drawable.icn_xt);
                        break;
                    case 3:
                        holder2.newsImage.setImageResource(R.drawable.icn_cs);
                        break;
                    case 4:
                        holder2.newsImage.setImageResource(R.drawable.icn_ct);
                        break;
                    default:
                        break;
                }
            }
            //3种显示状态
            if (entity.getTasktype().equals("1")) {
                //taskstate:1代表未完成和3代表已完成
                int taskstate_zhID = Integer.parseInt(entity.getTaskstate());
                // The tasktype test above calls equals on the value itself, so tasktype must be
                // non-null by this point. Only tasktype "1" uses this two-state wording: 1 is grey
                // "not finished" and 3 is green "finished". Other states leave the label
                // unchanged.
                switch (taskstate_zhID) {
                    case 1:
                        holder2.taskStateText.setText("未完成");//未完成
                        holder2.taskStateText.setTextColor(Color.parseColor("#6B6B6B"));
                        break;
                    case 3:
                        holder2.taskStateText.setText("已完成");//已完成
                        holder2.taskStateText.setTextColor(context.getResources().getColor(R.color.green_03BB82));
                        break;
                    default:
                        break;
                }
            } else if (entity.getTasktype().equals("2")) {
                //taskstate:1是未提交;2是未批阅;3是已批阅;4是有打回
                int taskstate_zhID = Integer.parseInt(entity.getTaskstate());
                // States 5 and 6 both read "reviewed" in green, the same as state 3.
                switch (taskstate_zhID) {
                    case 1:
                        holder2.taskStateText.setText("未提交");//未提交
                        holder2.taskStateText.setTextColor(Color.parseColor("#BCBCBC"));
                        break;
                    case 2:
                        holder2.taskStateText.setText("未批阅");//未批阅
                        holder2.taskStateText.setTextColor(Color.parseColor("#333333"));
                        break;
                    case 3:
                        holder2.taskStateText.setText("已批阅");//已批阅
                        holder2.taskStateText.setTextColor(Color.parseColor("#50C059"));
                        break;
                    case 4:
                        holder2.taskStateText.setText("有打回");//有打回
                        holder2.taskStateText.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case 5:
                        // Shares the wording and colour of state 3, so the list shows no
                        // difference between states 3 and 5.
                        holder2.taskStateText.setText("已批阅");
                        holder2.taskStateText.setTextColor(Color.parseColor("#50C059"));
                        break;
                    case 6:
                        holder2.taskStateText.setText("已批阅");
                        holder2.taskStateText.setTextColor(Color.parseColor("#50C059"));
                        break;
                    default:
                        break;
                }
            } else {
                //taskstate:1是未提交;2是未批阅;3是已批阅;4是有打回
                int taskstate_zhID = Integer.parseInt(entity.getTaskstate());
                // All remaining tasktypes reuse the tasktype "2" table unchanged. For example,
                // tasktype "8" with state 5 shows 已批阅 here. A non-numeric taskstate makes parseInt
                // throw NumberFormatException.
                switch (taskstate_zhID) {
                    case 1:
                        holder2.taskStateText.setText("未提交");//未提交
                        holder2.taskStateText.setTextColor(Color.parseColor("#BCBCBC"));
                        break;
                    case 2:
                        holder2.taskStateText.setText("未批阅");//未批阅
                        holder2.taskStateText.setTextColor(Color.parseColor("#333333"));
                        break;
                    case 3:
                        holder2.taskStateText.setText("已批阅");//已批阅
                        holder2.taskStateText.setTextColor(Color.parseColor("#50C059"));
                        break;
                    case 4:
                        holder2.taskStateText.setText("有打回");//有打回
                        holder2.taskStateText.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case 5:
                        holder2.taskStateText.setText("已批阅");
                        holder2.taskStateText.setTextColor(Color.parseColor("#50C059"));
                        break;
                    case 6:
                        // State 6 ends as "reviewed" in green; states outside 1 to 6 keep the
                        // label's earlier text and colour.
                        holder2.taskStateText.setText("已批阅");
                        holder2.taskStateText.setTextColor(Color.parseColor("#50C059"));
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
