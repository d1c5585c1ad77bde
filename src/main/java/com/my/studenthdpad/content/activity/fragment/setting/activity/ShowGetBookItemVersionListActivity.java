/*
 * Lets the student pick a textbook edition and then a book for one subject, and saves that choice.
 * The subject code and current book id arrive as intent extras. When both are present, the edition
 * list is requested, and its callback highlights the edition the server marked as checked and
 * requests that edition's books. Tapping an edition moves the highlight and requests its books.
 * The book callback resets the selection and then marks the checked book, and tapping a book
 * changes it. Committing requires a selected book and sends its id with the original book id; a
 * 200 result closes the screen.
 */
package com.my.studenthdpad.content.activity.fragment.setting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.setting.GetBookRsp;
import com.my.studenthdpad.content.entry.setting.GetBookVersionRsp;
import com.my.studenthdpad.content.entry.setting.SaveBookItemRsp;
import com.my.studenthdpad.content.callbacks.BookListCallback;
import com.my.studenthdpad.content.callbacks.BookVersionListCallback;
import com.my.studenthdpad.content.mvp.contract.common.IBookPresenter;
import com.my.studenthdpad.content.mvp.contract.common.IBookVersionPresenter;
import com.my.studenthdpad.content.mvp.contract.common.ISaveBookPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SaveBookItemCallback;
import com.my.studenthdpad.content.presenter.GetBookPresenter;
import com.my.studenthdpad.content.presenter.GetBookVersionPresenter;
import com.my.studenthdpad.content.presenter.SaveBookListPresenter;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowGetBookItemVersionListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BookListCallback, BookVersionListCallback, SaveBookItemCallback {

    @BindView(R.id.tv_goCommit)
    TextView tv_goCommit;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;
    @BindView(R.id.rv_XueKelist_2)
    RecyclerView rv_XueKelist_2;
    /**
     * Intent extra; both this and bid must be non-empty for loading to start, and bid is sent
     * again with every book query and with the save.
     */
    private String subjectcd;
    private String bid;
    private CommonAdapter<GetBookVersionRsp.DataEntity> versionAdapter;
    private IBookVersionPresenter versionPresenter;
    private List<GetBookVersionRsp.DataEntity> versionList;
    /**
     * Index of the highlighted edition in versionList, or -1 for none; convert compares each row's
     * position against it.
     */
    private int mPosition = -1;
    private List<GetBookRsp.DataEntity> bookList;
    private CommonAdapter<GetBookRsp.DataEntity> bookAdapter;
    private IBookPresenter bookListPresenter;
    /**
     * 已选中的教材
     */
    private String selectedBookId;

    /**
     * Index of the highlighted book in bookList, or -1 for none; the commit button refuses to save
     * while it is -1, and selectedBookId is kept in step with it.
     */
    private int selectedBookPos = -1;

    private ISaveBookPresenter savePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_showgetbookitemversion_list;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            subjectcd = intent.getStringExtra("subjectcd");
            bid = intent.getStringExtra("bid");
        }
        tv_setTile.setText("设置教材");
        if (!TextUtils.isEmpty(subjectcd) && !TextUtils.isEmpty(bid)) {
            versionPresenter = new GetBookVersionPresenter(this);
            versionPresenter.onMapResult(true, ApiParams.buildBookVersion(subjectcd));
        }
        bookList = new ArrayList<>();
        versionList = new ArrayList<>();
        // Four columns: for example, ten editions fill three rows, the last holding two.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);//创建布局管理
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);//设置为垂直布局
        rv_XueKelist.setLayoutManager(layoutManager);
        versionAdapter = new CommonAdapter<GetBookVersionRsp.DataEntity>(this, R.layout.getbookrecl_item, versionList) {
            @Override
            protected void convert(ViewHolder holder, GetBookVersionRsp.DataEntity entity, int position) {
                TextView tv = (TextView) holder.getView(R.id.tv_BookName);
                tv.setText(entity.getVersionname());
                // Every bind sets both background and text colour, so a recycled holder never
                // keeps the highlight of the row it showed before.
                if (mPosition == position) {//根据条件进行加载view
                    holder.getView(R.id.root).setBackgroundResource(R.drawable.rectangle_middle);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.getView(R.id.root).setBackgroundResource(R.drawable.rectangle_gray);
                    tv.setTextColor(Color.parseColor("#bb000000"));
                }
            }
        };
        versionAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (versionList == null || versionList.isEmpty() || versionList.size() <= position || position < 0) {
                    return;
                }
                // The index is stored before notifyDataSetChanged so the rebind highlights the new
                // row; the book request then uses the id at that same index.
                ShowGetBookItemVersionListActivity.this.mPosition = position;
                versionAdapter.notifyDataSetChanged();
                // 加载教材
                loadBookList(versionList.get(mPosition).getId());
            }
        });
        rv_XueKelist.setAdapter(versionAdapter);
        GridLayoutManager layoutManager_2 = new GridLayoutManager(getActivity(), 4);//创建布局管理
        layoutManager_2.setOrientation(GridLayoutManager.VERTICAL);//设置为垂直布局
        rv_XueKelist_2.setLayoutManager(layoutManager_2);
        bookAdapter = new CommonAdapter<GetBookRsp.DataEntity>(this, R.layout.getbookrecl_item, bookList) {
            @Override
            protected void convert(ViewHolder holder, GetBookRsp.DataEntity entity, int position) {
                TextView tv = (TextView) holder.getView(R.id.tv_BookName);
                tv.setText(entity.getBookname());
                // Same highlight rule as the edition grid, keyed on selectedBookPos instead of
                // mPosition.
                if (selectedBookPos == position) {//根据条件进行加载view
                    holder.getView(R.id.root).setBackgroundResource(R.drawable.rectangle_middle);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.getView(R.id.root).setBackgroundResource(R.drawable.rectangle_gray);
                    tv.setTextColor(Color.parseColor("#bb000000"));
                }
            }
        };
        bookAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (bookList == null || bookList.isEmpty() || bookList.size() <= position || position < 0) {
                    return;
                }
                ShowGetBookItemVersionListActivity.this.selectedBookPos = position;
                bookAdapter.notifyDataSetChanged();
                // The id is read right after the index is stored, so the pair always describes the
                // same row.
                ShowGetBookItemVersionListActivity.this.selectedBookId = bookList.get(selectedBookPos).getId();
            }
        });
        rv_XueKelist_2.setAdapter(bookAdapter);
    }

    @OnClick({R.id.tv_goCommit, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_goCommit:
                // Blocks saving until some book is highlighted, whether picked by tap or restored
                // from the server's checked flag.
                if (-1 == selectedBookPos) {
                    ToastUtil.showToast(this, "当前课程未选中");
                    return;
                }
                if (null == savePresenter) {
                    savePresenter = new SaveBookListPresenter(this);
                }
                // Sends the chosen book id together with the book id the screen was opened for.
                savePresenter.onMapResult(true, ApiParams.saveBook(selectedBookId, bid));
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFinish() {

    }

    public void loadBookList(String versionId) {
        // A new presenter is created for every request rather than reused.
        bookListPresenter = new GetBookPresenter(this);
        bookListPresenter.onMapResult(true, ApiParams.buildBook(subjectcd, versionId , bid));
    }

    @Override
    public void onSaveBookItem(SaveBookItemRsp saveBookItemRsp) {
        // Only ret 200 counts as saved, and only then does the screen close; any other value keeps
        // the screen open with the current choices.
        if (saveBookItemRsp.getRet() == 200) {
            ToastUtil.showToast(this, "已修改!");
            finish();
        } else {
            ToastUtil.showToast(this, "保存失败!");
        }

    }

    @Override
    public void onBookList(List<GetBookRsp.DataEntity> list) {
        bookList.clear();
        bookList.addAll(list);
        // The selection is reset before scanning, so a book picked under the previous edition
        // cannot stay highlighted. The loop does not stop at a match, so the last checked book
        // wins: for checked flags 1, 0, 1 the selection ends at index 2.
        selectedBookPos = -1;
        // 获取当前选中的教材
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (list.get(i).getChecked() == 1) {
                selectedBookPos = i;
                selectedBookId = list.get(i).getId();
            }
        }
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBookVersionList(List<GetBookVersionRsp.DataEntity> list) {
        versionList.clear();
        versionList.addAll(list);
        int len = list.size();
        // Unlike the book scan, this stops at the first checked edition, so only one book request
        // goes out: for flags 0, 1, 1 the highlight lands on index 1. If none is checked,
        // mPosition keeps its previous value and no books are requested.
        for (int i = 0; i < len; i++) {
            if (list.get(i).getChecked() == 1) {
                mPosition = i;
                versionAdapter.notifyDataSetChanged();
                loadBookList(list.get(i).getId());
                break;
            }
        }
        // Refreshes the grid even when no edition is checked, so the new names are still drawn.
        versionAdapter.notifyDataSetChanged();
    }
}
