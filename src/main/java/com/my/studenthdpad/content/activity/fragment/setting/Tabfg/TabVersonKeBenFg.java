/*
 * Shows the student's current textbooks as a vertical list, one row per subject, and opens the
 * textbook picker for a tapped row. Each resume asks a NowBookPresenter for the current books, and
 * its onNowBookList callback refills the one list the adapter was built on. That list must
 * therefore be changed in place rather than replaced. Tapping a row stores the row's vid and bid
 * in shared preferences, then starts ShowGetBookItemVersionListActivity with the subject code and
 * book id as extras. Because loading happens in onResume, coming back from that activity reloads
 * the rows.
 */
package com.my.studenthdpad.content.activity.fragment.setting.Tabfg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.setting.activity.ShowGetBookItemVersionListActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.setting.GetNowBookRsp;
import com.my.studenthdpad.content.mvp.contract.common.INowBookPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.NowBookListCallback;
import com.my.studenthdpad.content.presenter.NowBookPresenter;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TabVersonKeBenFg extends BaseFragment implements NowBookListCallback {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;
    /**
     * Created in initViews and handed to the adapter in initData; the adapter keeps this same
     * instance, so new results go through clear and addAll.
     */
    private List<GetNowBookRsp.DataEntity> bookList;
    private CommonAdapter<GetNowBookRsp.DataEntity> adapter;
    private INowBookPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tabversionkeben_fg;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        bookList = new ArrayList<>();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // INVISIBLE, unlike GONE, keeps the space of these two slots, so the title does not shift.
        llBack.setVisibility(View.INVISIBLE);
        llRight.setVisibility(View.INVISIBLE);
        tvSetTile.setText("教材设置");
        rv_XueKelist.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
        adapter = new CommonAdapter<GetNowBookRsp.DataEntity>(mActivity, R.layout.getnowbookrsp_item, bookList) {
            @Override
            protected void convert(ViewHolder holder, GetNowBookRsp.DataEntity entity, int position) {
                TextView ln = (TextView) holder.getView(R.id.tv_BookName);
                TextView rn = (TextView) holder.getView(R.id.tv_bookaddress);
                String subject = entity.getSubjectcd();
                // Only the last character of the subject code picks the label, so a code ending in
                // "3" takes the "3" branch. A last character outside 1 to 9 matches no case and
                // leaves the label untouched.
                String subjectTemp = subject.substring(subject.length()-1);
                switch (subjectTemp) {
                    case "1" :  // 数学
                        ln.setText("数学");
                        break;
                    case "2" :  // 语文
                        ln.setText("语文");
                        break;
                    case "3" :  // 英语
                        ln.setText("英语");
                        break;
                    case "4" :  // 物理
                        ln.setText("物理");
                        break;
                    case "5" :  // 化学
                        ln.setText("化学");
                        break;
                    case "6" :  // 生物
                        ln.setText("生物");
                        break;
                    case "7" :  // 政治
                        ln.setText("政治");
                        break;
                    case "8" :  // 历史
                        ln.setText("历史");
                        break;
                    case "9" :  // 地理
                        ln.setText("地理");
                        break;
                }
                rn.setText(entity.getBookname());
            }
        };
        rv_XueKelist.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Drops taps whose position does not fit the current list, such as a tap that
                // lands after a reload shrank it.
                if (bookList == null || bookList.isEmpty() || position < 0 || bookList.size() <= position) {
                    return;
                }
                String ver_id = bookList.get(position).getVid();
                String subjectCd = bookList.get(position).getSubjectcd();
                String bookId = bookList.get(position).getBid();
                // The store is initialised with its name right before writing, so both put calls
                // go to that preference file under the keys vid and bid.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("vid",ver_id);
                SharedPrefs.put("bid",bookId);
                // Only the subject code and the book id travel as extras; the version id is passed
                // through the preferences alone.
                Intent intent = new Intent(TabVersonKeBenFg.this.getActivity(), ShowGetBookItemVersionListActivity.class);
                intent.putExtra("subjectcd", subjectCd);
                intent.putExtra("bid", bookId); // 教材id
                TabVersonKeBenFg.this.getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from the picker refreshes the
        // rows.
        loadBooks();
    }

    private void loadBooks() {
        // The presenter is built once and reused on later resumes.
        if (null == presenter) {
            presenter = new NowBookPresenter(this);
        }
        presenter.onMapResult(true, ApiParams.buildNowBook());
    }

    @Override
    public void onNowBookList(List<GetNowBookRsp.DataEntity> list) {
        // Refills the adapter's own list in place; the null check covers a result that arrives
        // before initData has built the adapter.
        bookList.clear();
        bookList.addAll(list);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The remaining view callbacks need no action here and are left empty.
     */
    @Override
    public void onFinish() {

    }

    public void showError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
