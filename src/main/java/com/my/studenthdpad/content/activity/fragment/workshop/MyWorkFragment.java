/*
 * Shows the user's own files and folders for list type "2" in a five-column grid with one folder
 * level below the root, and lets the user create new folders. Folder taps and the arrow buttons
 * request listings through the presenter, whose answer arrives in onWorkShopMsg; at the root that
 * method appends one extra entry. Creating a folder runs from onAddClick through the name dialog's
 * onConfirm to a multipart upload, whose success reloads the root. Selection-mode changes are
 * forwarded to an outside listener, and FinishEvents reload the root and can end selection mode.
 */
package com.my.studenthdpad.content.activity.fragment.workshop;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.dialog.ChooseWayDialog;
import com.my.studenthdpad.content.adapter.MyWorkAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.IWorkShopMsgPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.WorkShopMsgCallback;
import com.my.studenthdpad.content.presenter.WorkShopMsgPresenter;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.utils.HomeItemDragAndSwipeCallback;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyWorkFragment extends BaseFragment implements ChooseWayDialog.ChooseWayListener, MyWorkAdapter.OnWorkActionListener, WorkShopMsgCallback {
    @BindView(R.id.recyclerview_mywork)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_location_mywork)
    RelativeLayout layoutLocation;
    @BindView(R.id.text_location_mywork)
    TextView tvLocation;
    @BindView(R.id.img_left_mywork)
    ImageView imgLeft;
    @BindView(R.id.img_right_mywork)
    ImageView imgRight;

    MyWorkAdapter adapter;
    IWorkShopMsgPresenter presenter;
    /**
     * This is the same list instance passed to the adapter; it is refilled in place on every
     * response.
     */
    List<WorkShopMsgBean.DataBean> workList = new ArrayList<>();
    private String pendingAction;  // action awaiting the name dialog's confirmation
    private String currentFolderName;
    private String currentFolderId;
    /**
     * A single outside listener, null until setWorkChangedListener is called; each use checks for
     * null.
     */
    MyWorkFragment.OnWorkChangedListener workChangedListener;

    /**
     * Receives the adapter's selection-mode flag from onSelectionModeChanged.
     */
    public interface OnWorkChangedListener {
        void onDataChanged(boolean hasData);
    }

    /**
     * Puts the type into the arguments bundle under "mytype".
     */
    public static MyWorkFragment newInstance(String type) {
        MyWorkFragment fragment = new MyWorkFragment();
        Bundle args = new Bundle();
        args.putString("mytype", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mywork;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new WorkShopMsgPresenter(this);
        // Loads the root right away. If the label is still empty at that point, onWorkShopMsg
        // treats the listing as the root and still appends the extra entry.
        presenter.onMapResult(true,ApiParams.buildNetFileList("2", "0"));

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new MyWorkAdapter(getContext(), this, workList);
        mRecyclerView.setAdapter(adapter);

        HomeItemDragAndSwipeCallback mItemDragAndSwipeCallback = new HomeItemDragAndSwipeCallback(adapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.e("ffg", "---start-------------" + pos);

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.e("ffg", "---endend-------------" + pos);

            }
        };

        // The left arrow always returns to the root. It sets the root label before requesting, so
        // the response is recognised as the root listing.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLocation.setText("全部文件");
                if (presenter != null) {
                    presenter.onMapResult(true, ApiParams.buildNetFileList("2", "0"));

                }
                adapter.notifyDataSetChanged();
            }
        });
        // The right arrow reopens the last folder opened, if there is one, by replaying
        // onFolderClick.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StrUtils.isNullOrEmpty(currentFolderName)) {
                    onFolderClick(currentFolderName, currentFolderId);
                }

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Records the folder for the right arrow, requests its listing and shows the path label. Once
     * the label holds the path, a response handled after this no longer sees the root label, so no
     * extra entry is added.
     */
    @Override
    public void onFolderClick(String name, String id) {
        currentFolderName = name;
        currentFolderId = id;
        if (presenter != null) {
            presenter.onMapResult(true, ApiParams.buildNetFileList("2", id));

        }

        layoutLocation.setVisibility(View.VISIBLE);
        tvLocation.setText("全部文件＞" + name);
    }

    @Override
    public void onAddClick() {
        pendingAction = "createfolder";
        DialogManager.getInstance().showWorkShopDialog(getContext(), "false", new ArrayList<>(), this);
    }

    @Override
    public void onSelectionModeChanged(boolean inMode) {
        if (workChangedListener != null) {
            workChangedListener.onDataChanged(inMode);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfirm(String type, String name) {
        if (type == null || type.isEmpty()) {
            ToastUtil.showToast(getActivity(), "文件夹名称不能为空");
            return;
        }
        if ("createfolder".equals(pendingAction)) {

            uploadFile("d", null, "0", type);

        }

    }

    @Override
    public void onCancel2() {

    }

    /**
     * Builds a multipart form with the token, service name, tp, pid and title, adds a file part
     * only when url names a path, and posts it asynchronously. A response body with ret 200
     * reloads the root. Any other result or a network failure is ignored, and an exception while
     * building is only printed, so the grid stays as it was.
     */
    private void uploadFile(String type, String url, String channle, String title) {


        // Read at call time, so the token in effect when the folder is created is the one sent.
        String token = AppConfig.token;


        try {

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("service", "App.Knowledge.Newfile");

            builder.addFormDataPart("tp", type);
            builder.addFormDataPart("pid", channle);

            builder.addFormDataPart("title", title);

            if (!StrUtils.isNullOrEmpty(url)) {
                File file = new File(url);

                // The file part uses a wildcard media type and a file name passed through
                // FileUtils.encodeFileName.
                RequestBody body = RequestBody.create(MediaType.parse("*/*;charset=utf-8"), file);

                builder.addFormDataPart("file", FileUtils.encodeFileName(file.getName()), body);
            }


            RetrofitClient.uploadSourceImage(builder.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
                @Override
                public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                    // the body is null when the server answers with an error status
                    if (response.body() != null && response.body().getRet() == 200) {
                        if (presenter != null) {
                            presenter.onMapResult(true, ApiParams.buildNetFileList("2", "0"));

                        }
                    }
                }

                @Override
                public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setWorkChangedListener(MyWorkFragment.OnWorkChangedListener listener) {
        this.workChangedListener = listener;
    }

    @Override
    public void onWorkShopMsg(WorkShopMsgBean string) {
        workList.clear();
        if (string.getData() != null) {
            workList.addAll(string.getData());
        }
        // extra entry only at the root level
        if ("全部文件".equals(tvLocation.getText().toString()) || StrUtils.isNullOrEmpty(tvLocation.getText().toString())) {
            workList.add(new WorkShopMsgBean.DataBean("10"));
        }

        adapter.notifyDataSetChanged();
    }

    public void onLoadStart() {

    }

    public void onLoadSuccess() {

    }

    @Override
    public void onFinish() {

    }

    public void onLoadError() {

    }

    /**
     * Runs on the main thread because it writes to the label and the adapter. Every FinishEvent
     * resets the label. "myworkrefresh" only reloads the root, while "myworkoperaterefresh" first
     * leaves selection mode and then reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        tvLocation.setText("全部文件");
        if ("myworkrefresh".equals(event.getType())) {
            if (presenter != null) {
                presenter.onMapResult(true, ApiParams.buildNetFileList("2", "0"));
            }

        } else if ("myworkoperaterefresh".equals(event.getType())) {
            if (adapter != null) {
                adapter.exitSelectionMode();
            }
            if (presenter != null) {
                presenter.onMapResult(true, ApiParams.buildNetFileList("2", "0"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentFolderName = null;
        currentFolderId = null;
        EventBus.getDefault().unregister(this);
        // removeAllStickyEvents clears the sticky events of the whole default bus, not only the
        // ones this fragment used.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
