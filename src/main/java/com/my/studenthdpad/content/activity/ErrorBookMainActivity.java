/*
 * Lists the subjects that have wrong answers and opens a subject's error book on a tap. Each
 * onResume asks the presenter for the subject list, and the presenter answers through
 * onErrBookMain, which refills mData, the same list object the adapter renders. A tap stores the
 * chosen subject code in shared preferences and passes it on to ErrorBookActivity as the
 * "subjectedid" extra.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.ErrBookMainAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.ErrBookMainBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.ErrBookMainPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookMainActivity extends BaseActivity implements ViewCallbacks.ErrBookMainCallback {

    @BindView(R.id.recycler_errbookmain)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_back)
    ImageView imgBack;
    @BindView(R.id.tv_setTile)
    TextView tvSettile;
    ErrBookMainAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<ErrBookMainBean.DataEntity> mData = new ArrayList<>();
    private ViewCallbacks.ErrBookMainRequest presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_book_main;
    }

    @Override
    protected void initData() {

        tvSettile.setText("科目选择");
        presenter = new ErrBookMainPresenter(this);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ErrBookMainAdapter(getActivity(), mData);
        adapter.setOnItemClickListener(new ErrBookMainAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                /*点击事件*/
                if (mData == null || mData.isEmpty() || position < 0 || mData.size() <= position) {
                    // Ignores taps whose position no longer fits the data, e.g. a stale position 3
                    // after the list shrank to 2 items.
                    return;
                }
                // The code is written under "subjected_id" and read straight back from the same
                // store, so the extra carries the stored value; ErrorRecycleBinActivity reads this
                // key from the same preferences file.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("subjected_id", mData.get(position).getSubjectcd());
                String subjected_id = (String) SharedPrefs.get("subjected_id", "");
                Intent intent = new Intent(ErrorBookMainActivity.this, ErrorBookActivity.class);
                intent.putExtra("subjectedid", subjected_id);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Runs on every resume, so the list is fetched again whenever the screen returns to
            // the front; skipped while presenter is still unset.
            presenter.onMapResult(true, ApiParams.buildWrongSubjects());
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onErrBookMain(ErrBookMainBean session) {
        mData.clear();
        // A null data payload leaves the list empty, and the refresh then shows no rows.
        if (session.getData() != null){
            mData.addAll(session.getData());
        }
        adapter.notifyDataSetChanged();
    }
}
