/*
 * Shows a five-column grid of book covers for one shelf type, and on a tap opens the book or
 * downloads it. Each time the fragment becomes visible it reads the shelf type from its arguments
 * and asks BookStoreListPresenter for the list. onBookStoreList then refills bookList in place and
 * refreshes the adapter. A tap opens BookReadActivity if the book's folder already exists.
 * Otherwise it asks BookZipPresenter for the archive, and onBookZip hands the returned url and
 * book id to DownloadUnzipTask for download and extraction. initViews must run before a list
 * arrives, because onBookStoreList uses the adapter and the bound views.
 */
package com.my.studenthdpad.content.activity.fragment.BookStore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.my.studenthdpad.content.GlideRequestsUtil;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.BookReadActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.entry.BookStoreListBean;
import com.my.studenthdpad.content.entry.primary.BookZipbean;
import com.my.studenthdpad.content.presenter.BookZipPresenter;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.DownloadUnzipTask;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyBookFragment extends BaseFragment implements ViewCallbacks.BookStoreListCallback, ViewCallbacks.BookZipCallback {

    /**
     * Shelf type read from the "type" argument; it defaults to 0 when the argument is absent.
     */
    private int type;	//书架类型
    @BindView(R.id.load_error)
    RelativeLayout layoutError;
    @BindView(R.id.rv_mbook)
    RecyclerView rv_mbook;
    private LoadingDialog loadingDialog;
    /**
     * The adapter holds this exact list instance, so it is changed with clear and addAll and never
     * reassigned; reassigning it would leave the adapter showing the old list.
     */
    private List<BookStoreListBean.DataBean> bookList=new ArrayList<>();
    private BookStoreListPresenter presenter;
    private BookZipPresenter bookDownloader;
    protected boolean initialized = false;
    /**
     * Stores the shelf type under "type", the same key that setUserVisibleHint reads back.
     */
    public static MyBookFragment newInstance(int type) {
        MyBookFragment fragment = new MyBookFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private CommonAdapter adapter;
    @Override
    public void initViews(View mContentView, Bundle savedInstanceState) {
        initialized = true;
        loadingDialog = LoadingDialog.create(getContext());
        // Each grid cell loads the item's cover URL into iv_bookimg through the app's Glide
        // request helper.
        adapter=new CommonAdapter<BookStoreListBean.DataBean>(mActivity,R.layout.item_bookstore_mbookrv,bookList) {
            @Override
            protected void convert(ViewHolder holder, BookStoreListBean.DataBean item, int position) {
                ImageView pic=holder.getView(R.id.iv_bookimg);
                RequestOptions options = new RequestOptions();
                // Covers are decoded at 600x600 pixels, whatever size the cell is.
                options.override(600, 600);
                GlideRequestsUtil.getGlideRequests(mContext)
                        .load(item.getBookcover())
                        .apply(options)
                        .into(pic);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The local folder is the book id appended directly to AppPaths.BOOK_DIR, for
                // example BOOK_DIR + "12" for id 12; the folder's existence is the only test for a
                // downloaded book.
                String path = AppPaths.BOOK_DIR+bookList.get(position).getId();
                if(new File(path).exists()) {
                    Intent intent=new Intent(getContext(), BookReadActivity.class);
                    // The reader gets a fixed position of 1 and receives the book id under the key
                    // "type".
                    intent.putExtra("position",1);
                    intent.putExtra("type",bookList.get(position).getId());
                    startActivity(intent);
                }else{
                    // Each tap on a book that is not yet downloaded creates a new presenter; its
                    // response comes back to this fragment through onBookZip.
                    bookDownloader = new BookZipPresenter(MyBookFragment.this);
                    bookDownloader.onMapResult(true, ApiParams.buildEbookUrl(bookList.get(position).getId()));
                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        // Five columns that scroll vertically.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 5);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rv_mbook.setLayoutManager(manager);
        rv_mbook.setAdapter(adapter);
    }

    /**
     * 解压到本地
     */
    private void unzipResource(String fileName, String fileId) {
        // The task receives the archive url, the book id and the activity; its completion listener
        // only logs and shows a toast telling the user to tap the book.
        DownloadUnzipTask downloadUnzipTask = new DownloadUnzipTask(fileName, fileId, mActivity);
        downloadUnzipTask.setListener(new DownloadUnzipTask.UnzipListener() {
            @Override
            public void onComplete(String fileName, String fileId) {
                Log.d("ResDownloadTask", "onComplete() called with: fileName = [" + fileName + "], fileId = [" + fileId + "]");
                ToastUtil.showToast(mActivity, "解压成功,点击课本开始阅读吧！");
            }
        });
        downloadUnzipTask.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mybook;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 在fragment初始化时会去检查Fragment是否显示，只有在显示的时候才会去初始化数据
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is requested again with a new presenter every time the fragment becomes
        // visible, not only the first time.
        if (isVisibleToUser){//只有在该Fragment下才加载数据
            type = getArguments().getInt("type", 0);	//获取书架类型
            presenter = new BookStoreListPresenter(this);
            presenter.onMapResult(true, ApiParams.buildMyBooks(type));
            Log.d("RGXLL", "initView: "+type);
            switch (type){
                case 0:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onFinish() {
        // loadingDialog stays null until initViews runs, so this check covers a finish that comes
        // earlier.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadFailed() {

    }

    public void onLoadComplete() {

    }

    @Override
    public void onBookZip(BookZipbean bookZipbean) {
        // The download url and book id both come from the response's data object.
        unzipResource(bookZipbean.getData().getUrl(), bookZipbean.getData().getBook_id());
    }

    @Override
    public void onBookStoreList(BookStoreListBean bookStoreListBean) {
        // The presenter calls onFinish right after this method, so the dialog shown here is
        // dismissed as soon as the list has been applied.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // A null data list empties the grid and shows the error layout; an empty but non-null list
        // hides the error layout and leaves the grid empty.
        if(bookStoreListBean.getData()!=null) {
            bookList.clear();
            bookList.addAll(bookStoreListBean.getData());
            adapter.notifyDataSetChanged();
            layoutError.setVisibility(View.GONE);
        }else{
            bookList.clear();
            adapter.notifyDataSetChanged();
            layoutError.setVisibility(View.VISIBLE);
        }
    }

}
