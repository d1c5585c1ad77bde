/*
 * Renders each AfterClassHistoryRsp entry as a row with task name, time range, the getRealname
 * value, a coloured revision marker, an icon and a status label. The static AppConfig.deviceCode,
 * when it equals "primary", decides which row layout onCreateItemViewHolder inflates. At bind time
 * the same value also decides which drawable set is used and whether the marker shows at all.
 * bindItemViewHolder works in three passes over one entity: the marker from taskstate and
 * q_revision, the icon from taskmodule and tasktype, then a status text whose wording table
 * depends on tasktype. Taps reach the inherited itemClickListener with the holder's current
 * adapter position.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.tabFg;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.entry.AfterClassHistoryRsp;

import java.util.List;

public class FragmentListTabZuoYeHistoryAdapter extends BaseListAdapter<AfterClassHistoryRsp.DataEntity> {
    int selectedPosition = -1;
    private int lastPosition = -1;
    private AfterClassHistoryRsp.DataEntity currentEntity;
    private Context context;
    private int[] positionStates = new int[10000];

    public FragmentListTabZuoYeHistoryAdapter(Context context, List<AfterClassHistoryRsp.DataEntity> list) {
        super(context, list);
        this.context = context;
        for (int i = 0; i < 10000; i++) {
            positionStates[i] = 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view;
        // Both layouts feed the same holder class, and bind uses the same views for either, so
        // each layout has to provide every view the holder reads.
        if ("primary".equals(AppConfig.deviceCode)){
            view = LayoutInflater.from(context).inflate(R.layout.primary_item_fragment_tabhomework_history_list, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.item_fragment_tabhomework_history_list, parent, false);
        }
        final TabrecentListItemZuoYeViewHolder viewHolder = new TabrecentListItemZuoYeViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {//每一项的点击事件
            @Override
            public void onClick(View view) {
                // The position is looked up when tapped, since the holder is rebound to other
                // rows; it can be RecyclerView.NO_POSITION (-1) during a pending removal.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AfterClassHistoryRsp.DataEntity entity) {
        currentEntity = entity;
        if (holder instanceof TabrecentListItemZuoYeViewHolder) {

            TabrecentListItemZuoYeViewHolder holder2 = (TabrecentListItemZuoYeViewHolder) holder;
            holder2.contentText.setText(entity.getTaskname());
            // The separator sits on the start text so that the start and end views read as a
            // single range.
            holder2.startTimeText.setText(entity.getStarttime() + "  至  ");
            holder2.endTimeText.setText(entity.getEndtime());
            holder2.answerRealnameText.setText(entity.getRealname());
            // Task states 1 and 4 hide the marker whatever q_revision holds. INVISIBLE rather than
            // GONE keeps the marker's space, so the row does not shift between states.
            if ("1".equals(entity.getTaskstate()) || "4".equals(entity.getTaskstate())) {
                holder2.showingText.setVisibility(View.INVISIBLE);
            } else {
                // Otherwise q_revision "0", "1" and "2" pick green, yellow and orange backgrounds,
                // and any other value or null hides the marker. Each branch sets visibility
                // explicitly because a recycled holder may still be hidden from a previous row.
                if ("0".equals(entity.getQ_revision())) {
                    holder2.showingText.setVisibility(View.VISIBLE);
                    holder2.showingText.setBackgroundResource(R.drawable.shape_ding_green);
                } else if ("1".equals(entity.getQ_revision())) {
                    holder2.showingText.setVisibility(View.VISIBLE);
                    holder2.showingText.setBackgroundResource(R.drawable.shape_ding_yellow);
                } else if ("2".equals(entity.getQ_revision())) {
                    holder2.showingText.setVisibility(View.VISIBLE);
                    holder2.showingText.setBackgroundResource(R.drawable.shape_ding_orange);
                } else {
                    holder2.showingText.setVisibility(View.INVISIBLE);
                }
            }
            // On primary devices the marker is removed with GONE after the checks above, so those
            // checks only affect other devices. The icons switch to the icon_ drawable set.
            if ("primary".equals(AppConfig.deviceCode)) {
                holder2.showingText.setVisibility(View.GONE);
                // taskmodule must parse as an int. Module 1 picks the icon from tasktype "1" to
                // "9", with "1" and "5" sharing the resource icon. Modules 2 to 4 use a fixed
                // icon, and any other module keeps the holder's previous icon.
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
                // Same module and tasktype scheme with the icn_ drawables. Here module 2 shows
                // icn_zy, the drawable used for tasktypes "1" and "5".
                switch (Integer.parseInt(entity.getTaskmodule())) {
                    case 1:
                        // Here equals is called on the literal, so a null tasktype keeps the
                        // previous icon, as in the primary branch.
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
                        // The break keeps module 1 from falling through into module 2's fixed icon
                        // after the tasktype chain.
                        break;
                    case 2:
                        holder2.newsImage.setImageResource(R.drawable.icn_zy);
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
            if ("1".equals(entity.getTasktype()) || "4".equals(entity.getTasktype())) {
                // Tasktypes "1" and "4" use a two-state wording: state 1 is grey "not finished"
                // and 3 is green "finished". Any other state, including 2, leaves the label as the
                // holder last had it. taskstate must be numeric for parseInt.
                int taskstate_zhID = Integer.parseInt(entity.getTaskstate());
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
            } else if ("2".equals(entity.getTasktype())) {
                // Tasktype "2" uses a six-state table. State 5 repeats the "reviewed" wording of
                // state 3, and state 6 shows "finished" in the same green.
                int taskstate_zhID = Integer.parseInt(entity.getTaskstate());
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
                        holder2.taskStateText.setText("已完成");
                        holder2.taskStateText.setTextColor(Color.parseColor("#50C059"));
                        break;
                    default:
                        break;
                }
            } else {
                // Every other tasktype, including a null one, lands here. It uses the same table
                // as tasktype "2", apart from the tasktype check in state 5.
                int taskstate_zhID = Integer.parseInt(entity.getTaskstate());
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
                        // Only in state 5 does tasktype matter again. For example, tasktype "8"
                        // with taskstate "5" shows 已完成, while tasktype "3" with taskstate "5"
                        // shows 已批阅. Both use the same green.
                        if("8".equals(entity.getTasktype())){
                            holder2.taskStateText.setText("已完成");
                        }else {
                            holder2.taskStateText.setText("已批阅");
                        }
                        holder2.taskStateText.setTextColor(Color.parseColor("#50C059"));
                        break;
                    case 6:
                        // State 6 reads "finished" for every tasktype in this branch, matching
                        // tasktype "2" above.
                        holder2.taskStateText.setText("已完成");
                        holder2.taskStateText.setTextColor(Color.parseColor("#50C059"));
                        break;
                    default:
                        break;
                }
            }


        }
    }
}
