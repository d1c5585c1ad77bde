/*
 * Runs one discussion task screen. On start it reads the task extras, asks a presenter for the
 * task info and teacher resources, and fills the form from the reply. The student can attach
 * pictures, either from the album or as a single cropped camera shot, and files. Each attachment
 * is uploaded at once and the server's reply is kept: picture names in imageNames and
 * imageIdsText, resource JSON objects in sourceJsonList. The submit button sends the text with
 * those values. It is refused while a file upload is running (canSubmit false), after an answer
 * already exists (answerSubmitted 1), or when there is no text, no picture and no file.
 * sourceItems, sourceJsonList and uploadedFilePaths are kept index-aligned so one position deletes
 * a file from all three.
 */
package com.my.studenthdpad.content.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.adapter.ChatQuestionListAdapter;
import com.my.studenthdpad.content.adapter.ImageShowAdapter;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.ApiClient;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.dialog.PointDialog;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.ChatQuestionListRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadImagesRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.presenter.CommonResultPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ChatQuestionListCallback;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.GlideImageEngine;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学习园地详情界面
 */
public class ChatQuestionListActivity extends BaseActivity implements BaseResultCallback, ChatQuestionListCallback{
    @BindView(R.id.chatquest_item_title)
    TextView chatquestItemTitle;

    String stu_answer_src;
    @BindView(R.id.tv_imageView_content)
    TextView et_imageViewContent;

    @BindView(R.id.iv_imageView)
    ImageView iv_imageView;
    @BindView(R.id.ll_back) LinearLayout ll_back;
    @BindView(R.id.ll_right) LinearLayout llRight;
    @BindView(R.id.tv_space) TextView tv_space;
    @BindView(R.id.tv_setTitle) TextView tv_setTile;
    @BindView(R.id.tv_time_1) CheckedTextView tv_time_1;
    @BindView(R.id.ll_lookCaoGao) LinearLayout ll_lookCaoGao;
    @BindView(R.id.ll_lookTijiao) LinearLayout llLookTijiao;
    @BindView(R.id.souse_rv)
    RecyclerView souse_rv;

    @BindView(R.id.ll_time) LinearLayout llTime;

    @BindView(R.id.update_resources) ImageView updateResous;

    @BindView(R.id.chat_question_btn) Button chatQuestionBtn;
    @BindView(R.id.mRecyclerViewImageShow) RecyclerView mRecyclerView;
    @BindView(R.id.chat_question_edt) EditText chatQuestionEdt;
    @BindView(R.id.chat_putimgbtn) ImageView chatQuestionPutimgbtn;
    @BindView(R.id.chat_toanwser) LinearLayout chatToAnswer;
    @BindView(R.id.chatquest_item_recyclerlist) RecyclerView chatQuestionRcy;

    private ChatQuestionPresenter questionPresenter;
    private CommonResultPresenter uploadPresenter;
    private String taskId;
    private String subId;
    private ImageShowAdapter imageAdapter;
    /**
     * Created lazily by openAudio the first time an audio item is tapped, then kept for the life
     * of the activity.
     */
    AudioPlayer loadingDialog3;
    private CommonAdapter sourceAdapter;
    /**
     * Files shown in souse_rv. Each successful upload in uploadSourceFile appends here and to
     * sourceJsonList at the same time, so a position names the same file in both lists.
     */
    List<FileInfo> sourceItems = new ArrayList<>();
//文件单位，图片数
    private String picuploadnum;
    private String fileuploadnum;

//dialog
    private PopupWindow popupWindow;
    private LinearLayout popupLayout;
    /**
     * Local paths waiting to be sent. They are added on the main thread and taken off by
     * uploadImages on a worker thread, which is why a copy-on-write list is used here.
     */
    private List<String> pendingUploadPaths = new CopyOnWriteArrayList<String>();
    /**
     * Server names of uploaded pictures, in the same order as imageUrls. onDeleteClick removes the
     * same index from both lists and then rebuilds imageIdsText.
     */
    private List<String> imageNames = new ArrayList<>();
    private List<Uri> selectedUris;
    /**
     * Set to 1 once the loaded task already holds an answer. From then on the submit button only
     * shows a toast.
     */
    private int answerSubmitted=0;
    //上传图片
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Comma-joined imageNames, sent as the picture ids on submit. It is empty when there are no
     * pictures, and that counts as no picture content.
     */
    private String imageIdsText="";
    private String KEY_FILE_PATH = "file_path";

    //4、相机
    Uri mUri;
    /**
     * Request codes for startActivityForResult and the pickers. onActivityResult switches on the
     * picked-images and document codes. The crop screen's result is handled separately, after the
     * switch.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_PICK_IMAGES = 2;
    private final int  REQUEST_PICK_FILE = 3;
    private final int  REQUEST_PICK_DOCUMENT = 4;
    /**
     * Subscription of the running file upload, set in onSubscribe so that onDestroy can dispose it
     * through cancelUpload.
     */
    private Disposable uploadDisposable;
    private LoadingDialog loadingDialog;
    /**
     * One JSON object per uploaded file, with url, ext, name and size keys. toString joins them as
     * "[{...}, {...}]", the array text sent on submit. An empty list prints "[]", which the submit
     * check treats as no files.
     */
    private List<String> sourceJsonList = new ArrayList<>();
    /**
     * Local paths already sent, used by addSourceFile to refuse the same path twice. A path is
     * added before its upload starts and removed again if that upload fails.
     */
    private List<String> uploadedFilePaths = new ArrayList<>();
    /**
     * False from the start of a file upload until it succeeds or fails. While false, submit is
     * refused and the button is grey.
     */
    private boolean canSubmit=true;
    /**
     * The tapped file's URL and name, set by the source list's item click and read by
     * openFilePreview.
     */
    String currentFileUri;
    private String fileName;
    ArrayList<String> cropResultPaths;

    @Override protected int getLayoutId() {
        return R.layout.activity_chat_question_list;
    }

    /**
     * Runs the form set-up. The upload limits must be normalised before anything else, because the
     * click handlers below parse them with Integer.parseInt and would throw on null.
     */
    @Override protected void initData() {
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskid");
        subId = intent.getStringExtra("subid");
        picuploadnum = intent.getStringExtra("picuploadnum");
        if(StrUtils.isNullOrEmpty(picuploadnum)){
            picuploadnum="0";
        }
        fileuploadnum = intent.getStringExtra("fileuploadnum");
        if(StrUtils.isNullOrEmpty(fileuploadnum)){
            fileuploadnum="0";
        }
        // Pictures and files can each be turned off per task, by hiding the button that starts the
        // picker.
        if("0".equals(picuploadnum)){
            chatQuestionPutimgbtn.setVisibility(View.GONE);
        }else{
            chatQuestionPutimgbtn.setVisibility(View.VISIBLE);
        }
        if("0".equals(fileuploadnum)){
            updateResous.setVisibility(View.GONE);
        }else{
            updateResous.setVisibility(View.VISIBLE);
        }
        llRight.setVisibility(View.VISIBLE);
        tv_setTile.setText("学习园地");
        tv_space.setVisibility(View.VISIBLE);
        ll_lookCaoGao.setVisibility(View.GONE);
        llLookTijiao.setVisibility(View.GONE);
        souse_rv.setVisibility(View.GONE);
        // The task info request starts here. Its reply arrives later in onChatQuestionList, which
        // may overwrite the text box and lock submission.
        loadQuestionList();

        //选图片弹窗
        chatQuestionPutimgbtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // showPickerPopup must run first: it builds popupWindow and popupLayout, which
                // stay null until the first click.
                showPickerPopup();
                popupLayout.startAnimation(
                        AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
        // Replaces the list created at the field, so imageNames starts empty on each initData run.
        imageNames = new ArrayList<>();

        //返回键
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chatQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A file upload in progress blocks submit, so that sourceJsonList is not sent
                // before the file's JSON has been added.
                if(!canSubmit){//如果文件未上传完毕，则不让提交
                    ToastUtil.showToast(ChatQuestionListActivity.this,"还有资源未上传完毕，请耐心等待！");
                    return;
                }

                if(answerSubmitted==1){
                    ToastUtil.showToast(ChatQuestionListActivity.this, "已经提交过了，请等待研讨结束！");
                    return;
                }else {
                    String ans = chatQuestionEdt.getText().toString();
                    // There has to be at least one of these: text, a picture id, or a file. For
                    // example, empty text, imageIdsText "" and no files shows the reminder dialog
                    // and sends nothing.
                    if(StrUtils.isNullOrEmpty(ans)&&StrUtils.isNullOrEmpty(imageIdsText) &&"[]".equals(sourceJsonList.toString())){
                        DialogManager.getInstance().showRemindDialog(ChatQuestionListActivity.this,"您未参与研讨，不能提交！");
                        return;
                    }
                    uploadPresenter = new CommonResultPresenter(ChatQuestionListActivity.this);
                    // Sends files, task ids, picture names and text in one request. The reply
                    // comes back in onBaseResult, which closes the screen on ret 200.
                    uploadPresenter.requestResult(ApiParams.uploadTaskDiscuss(sourceJsonList.toString(),taskId,subId,imageIdsText,ans));
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        imageAdapter = new ImageShowAdapter(getActivity(), imageUrls);
        imageAdapter.setOnItemClickListener(new ImageShowAdapter.OnImageActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping a picture thumbnail only checks the position and does nothing else.
                if (imageUrls != null && !imageUrls.isEmpty() && position>=0 && imageUrls.size()>position){
                }
            }

            // Removes the same index from the URL list and the name list, so that the two stay
            // aligned and the submitted ids match what is shown.
            @Override public void onDeleteClick(int position) {
                imageUrls.remove(position);
                imageNames.remove(position);
                imageIdsText = joinWithComma(imageNames);
                imageAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(imageAdapter);

        //上传课程资源 上传文件
        updateResous.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Number of files that may still be added. With fileuploadnum "3" and one file
                // uploaded, count is 3-1=2 and the picker opens. With three uploaded, count is 0
                // and the toast quotes the size, 3.
                if (Integer.parseInt(fileuploadnum)>0) {
                    int count = Integer.parseInt(fileuploadnum);
                    count = sourceJsonList.size() < 0 || sourceJsonList.size() > count
                            || count - sourceJsonList.size() < 0 ? count
                            : count - sourceJsonList.size();
                    if (count == 0) {
                        ToastUtil.showToast(ChatQuestionListActivity.this,
                                "该任务最多上传" + sourceJsonList.size() + "个资源，继续添加请酌情删除。");
                        return;
                    }
                }
                // Opens a system picker for any openable content type. The result comes back under
                // REQUEST_PICK_DOCUMENT.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                intent.addCategory(Intent.CATEGORY_OPENABLE);
               startActivityForResult(intent,REQUEST_PICK_DOCUMENT);
            }
        });

        // Binds the file list once at start, still empty. uploadSourceFile calls this again after
        // each success to show the new file.
        setupSourceList();
    }

    /**
     * Hands the file URL to the video screen under the "uri" extra.
     */
    private void openVideo(String context) {
        Intent intent = new Intent(this, VideoMainActivity.class);
        intent.putExtra("uri",context);
        startActivity(intent);
    }

    /**
     * Creates the AudioPlayer once, then in either case shows the URL through DialogManager's
     * two-field dialog.
     */
    private void openAudio(String context) {
        if(loadingDialog3 != null){
            DialogManager.getInstance().showTwoFieldDialog(this, context, null);
        }else{
            loadingDialog3 = new AudioPlayer(this);
            DialogManager.getInstance().showTwoFieldDialog(this, context, null);
        }
    }

    /**
     * Closes the shared dialogs and drops any running file upload, so that its callbacks no longer
     * run against this destroyed activity.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if(DialogManager.getInstance() != null){
            DialogManager.getInstance().dismissRemindDialog();
            DialogManager.getInstance().dismissNamedActionDialog();
        }
        cancelUpload();
    }

    private void cancelUpload() {
        if (uploadDisposable != null && !uploadDisposable.isDisposed()){
            uploadDisposable.dispose();
            Log.e(TAG, "cancelupload: 取消请求");
        }
    }

    /**
   * 选照片 popupWindow
   */
  public void showPickerPopup() {
    // A new popup and view are built on every call, so the fields always point at the popup that
    // is currently shown.
    popupWindow = new PopupWindow(getActivity());
    View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
    popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);

    popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    // A background drawable is set together with outside-touchable, so that a tap outside closes
    // the popup.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setContentView(view);

    RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
    Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
    Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
    Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

    // Tapping the dimmed area around the sheet closes the popup, as cancel does.
    parent.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        popupWindow.dismiss();
        popupLayout.clearAnimation();
      }
    });
    bt1.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // When the camera permission is denied, only the request is made, with code 1, and the
        // popup stays open. The picker opens on a later tap once the permission is granted. Below
        // Android 6.0 nothing happens for a denial.
        if (ContextCompat.checkSelfPermission(ChatQuestionListActivity.this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_DENIED) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上对权限的操作，需要动态申请
            requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
          }
        } else {
            openCameraPicker();
          popupWindow.dismiss();
          popupLayout.clearAnimation();
        }
      }
    });

    // The album button is gated on the camera permission as well, with the same request and the
    // same staying open.
    bt2.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(ChatQuestionListActivity.this,
            Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_DENIED) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上对权限的操作，需要动态申请
            requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
          }
        } else {
          openImagePicker();
          popupWindow.dismiss();
          popupLayout.clearAnimation();
        }
      }
    });
    bt3.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popupWindow.dismiss();
        popupLayout.clearAnimation();
      }
    });
  }

  /**
   * Checks the picture limit before cropping. The limit is 9 unless picuploadnum is positive. For
   * example, a limit of 3 with 2 pictures uploaded leaves 1, so startCrop runs; with 3 uploaded it
   * leaves 0 and a toast is shown.
   */
  private void openCameraPicker(){
    int maxCount = 9;//默认最多9张
    if (Integer.parseInt(picuploadnum)>0) {
      maxCount = Integer.parseInt(picuploadnum);
    }
      maxCount = imageUrls.size() < 0 || imageUrls.size() > maxCount
              || maxCount - imageUrls.size() < 0 ? maxCount
              : maxCount - imageUrls.size();

      if (maxCount <= 0) {
        ToastUtil.showToast(ChatQuestionListActivity.this,
                "该任务最多上传" + imageUrls.size() + "张图片，继续添加请酌情删除。");
      } else {
        startCrop();
      }
  }

    /**
     * Every crop writes to the same images/test.jpg under AppPaths.rootDir. The crop screen's
     * result is then copied under a new name in onActivityResult, so earlier pictures are not
     * lost.
     */
    private void startCrop(){
        //裁剪结果输出的文件
        String storageDir = String.valueOf(new File(AppPaths.rootDir+ "images" + File.separator));
        // Create an image file name
        String imageFileName = "test"+".jpg";

        File tmpFile = new File(storageDir, imageFileName);

        // The crop library writes to mUri, so the images directory must exist before it starts.
        if (!tmpFile.getParentFile().exists()){
            tmpFile.getParentFile().mkdirs();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            mUri = FileProviderUtils.getUriFromFile(this, tmpFile);
        } else {
            mUri = FileProviderUtils.getUriFromFile(this, tmpFile);
        }

        CropImage.activity().setGuidelines(CropImageView.Guidelines.OFF)
                .setActivityTitle("图片裁切")
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle("裁剪")
                .setFixAspectRatio(false).setOutputUri(mUri).start(this);
    }

  /**
   * Stores the last cropped copy's path in this activity's private preferences. commit writes
   * synchronously, so showSavedImage reads the new value right after.
   */
  private void saveFilePath(String filePath) {
    SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
    preferences.edit().putString(KEY_FILE_PATH, filePath).commit();
  }

    /**
     * Joins with commas and no spaces: ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg". A null or empty
     * list gives "".
     */
    public static String joinWithComma(List<String> list) {
        StringBuilder result = new StringBuilder();
        if (list != null && list.size() > 0) {
            for ( int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    result.append(list.get(i) + ",");
                } else {
                    result.append(list.get(i));
                }
            }
        }
        return result.toString();
    }
  /**
   * Works out the remaining picture count as openCameraPicker does, then passes it to Matisse as
   * the selection cap. With a limit of 9 and 4 pictures uploaded, at most 5 can be picked.
   */
  private void openImagePicker() {
    int maxCount = 9;//默认最多9张
    if (Integer.parseInt(picuploadnum)>0) {
      maxCount = Integer.parseInt(picuploadnum);
    }
    maxCount = imageUrls.size() < 0 || imageUrls.size() > maxCount
        || maxCount - imageUrls.size() < 0 ? maxCount
        : maxCount - imageUrls.size();

      if (maxCount <= 0) {
          ToastUtil.showToast(ChatQuestionListActivity.this,
                  "该任务最多上传" + imageUrls.size() + "张图片，继续添加请酌情删除。");
      } else {
          Matisse.from(ChatQuestionListActivity.this).choose(MimeType.ofImage(), false)
                  .countable(true).maxSelectable(
                  maxCount)
                  .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                  .imageEngine(new GlideImageEngine()).forResult(REQUEST_PICK_IMAGES);
      }
  }

  /**
   * Handles the pickers and the crop screen. The document case always returns, and the
   * picked-images case breaks and then meets the crop check below, which its code does not match.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGES:
                if (resultCode == RESULT_OK) {
                    // Each picked URI is turned into a file path and queued. If the album is
                    // closed without a choice, nothing is queued and the upload below sends
                    // nothing.
                    selectedUris = Matisse.obtainResult(data);
                    for (int i = 0; i < selectedUris.size(); i++) {
                        String path = resolveFilePath(this, selectedUris.get(i));
                        pendingUploadPaths.add(path);
                    }
                }
                Log.d("Matisse", "mSelected: " + selectedUris);

                // Compressing and building the upload runs off the main thread. uploadImages is
                // synchronized, so two picks in a row do not build their requests at the same
                // time.
                new Thread() {
                    @Override public void run() {
                        super.run();
                        if (pendingUploadPaths != null) {
                            uploadImages();
                        }
                    }
                }.start();
                break;
            case REQUEST_PICK_DOCUMENT :
                if(resultCode == RESULT_OK){
                    Uri uri = null;
                    try {

                        uri = data.getData();
                        String src  = "";
                        // A file URI already carries the path, so it is queued straight away.
                        // Because this returns early, the file list is not made visible here.
                        if("file".equalsIgnoreCase(uri.getScheme())){//使用第三方应用打开
                            src  = uri.getPath();
                            addSourceFile(src);
                            return;
                        }
                        // Above API 19 the path comes from FileUtils. On 19 and lower it is read
                        // from the DATA column.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

                            src  = FileUtils.getPath(this, uri);
                        } else {//4.4及以下系统调用方法

                            src  = queryDataPath(uri);
                        }
                        // Checks the extension and duplicates, then starts the upload. Any
                        // exception while reading the URI or path lands in the catch and shows the
                        // unsupported-file toast.
                        addSourceFile(src);
                        souse_rv.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e(TAG, "onActivityResult: "+e.toString());
                        ToastUtil.showToast(ChatQuestionListActivity.this,"文件异常！或格式不支持");
                    }
                    return;
                }
                break;
            default:
                break;
        }

        //裁切图片
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            //如果从相册选择图片后裁剪，在这里得到结果
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                String filePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // The copy gets a millisecond-time prefix so that each crop has its own file. For
                // example, a last segment "test.jpg" becomes "12345_test.jpg" in the public
                // Downloads directory.
                String fileName1 = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());
                File file = new File(filePath , fileName1);
                FileInputStream inputStream = null;
                FileOutputStream outputStream = null;
                FileChannel inChannel = null;
                FileChannel outChannel = null;

                try {

                    inputStream = new ParcelFileDescriptor.AutoCloseInputStream(getContentResolver().openFileDescriptor(resultUri, "r"));
                    outputStream = new FileOutputStream(file);
                    inChannel = inputStream.getChannel();
                    outChannel = outputStream.getChannel();

                    // Copies the whole crop output through file channels, so that the upload reads
                    // the Downloads copy and not the reused test.jpg.
                    inChannel.transferTo(0, inChannel.size(), outChannel);

                    saveFilePath(file.getAbsolutePath());
                    showSavedImage();
                    cropResultPaths = new ArrayList<String>();

                    // Queued like an album pick and sent by uploadImages on its own thread, so the
                    // crop shares the same picture lists and limits.
                    pendingUploadPaths.add(file.getAbsolutePath());

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            uploadImages();
                        }
                    }.start();


                    et_imageViewContent.setVisibility(View.GONE);
                    et_imageViewContent.setText(stu_answer_src);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        outChannel.close();
                        outputStream.close();
                        inChannel.close();
                        inputStream.close();
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == 204) {
                // A result code of 204 is shown as a crop failure. Any other non-OK code does
                // nothing.
                result.getError();
                Toast.makeText(this, "裁切图片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The type is the text after the last dot, in lower case: "Notes.PDF" gives "pdf", which is
     * accepted. A path with no dot makes the whole path the type, which matches none of the types
     * and shows the unsupported toast.
     */
    public void addSourceFile(String path) {
        String temp = path;
        String[] arr = temp.split("\\.");
        String type = arr[arr.length-1].toLowerCase();

        if ("doc".equals(type) || "xls".equals(type) || "xlsx".equals(type) ||
                "ppt".equals(type) || "pptx".equals(type) || "pdf".equals(type) ||
                "docx".equals(type)||"mp3".equals(type)|| "m4a".equals(type)
                 || "aac".equals(type) || "amr".equals(type) || "mp4".equals(type)){
            boolean canUpload = true;
            // Compares exact path strings, so the same file reached through two different paths is
            // treated as two files.
            for (int i =0;i<uploadedFilePaths.size(); i++){
                if (uploadedFilePaths.get(i).compareTo(path) == 0){
                    canUpload = false;
                }
            }
            if (canUpload){
                uploadedFilePaths.add(path);
                uploadSourceFile(path);
            }else{
                ToastUtil.showToast(ChatQuestionListActivity.this, "不能上传同一份文件");
            }

        }else{
            Toast.makeText(mContext, "暂不支持该类型文件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the file viewer with the URL and name set by the last item click.
     */
    public void openFilePreview() {

        FileDisplayActivity.start(this.mContext, currentFileUri, fileName,"");
    }

    /**
     * Reads the DATA column of the first row for the URI. The result is null when the query
     * returns no cursor or no rows.
     */
    public String queryDataPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null,null);
        String result = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Shows the last cropped copy at full size, as inSampleSize 1 means no downscaling. It is
     * skipped when no path is saved or the file is gone.
     */
    private void showSavedImage() {
        String filePath = getSavedFilePath();
        if (filePath != null && new File(filePath).exists()) {
            Log.i("zk","filePath=" +filePath+",exists="+ new File(filePath).exists());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                iv_imageView.setImageBitmap(bitmap);
        }
    }

  /**
   * 图片上传接口
   */
  private synchronized void uploadImages() {
    // Picture upload, run on a worker thread. It sends every queued path as a compressed JPEG (at
    // most 1200 by 1200 per ImageCompressor's arguments) in one multipart request with the token
    // and the service name.
    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
    String token = AppConfig.token;
    // Each upload takes the paths pending now off the list, so a pick made while an earlier upload
    // is in flight is sent once, by its own upload, and an upload that fails is not sent again.
    // With none pending (an album closed without a choice, or an earlier upload took them all),
    // nothing is sent.
    final List<String> sending = new ArrayList<String>(pendingUploadPaths);
    pendingUploadPaths.removeAll(sending);
    if (sending.isEmpty()) {
      return;
    }
    try {
      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);
      builder.addFormDataPart("token", token);
      builder.addFormDataPart("service", "App.Task.UploadImages");
      for (int i = 0; i < sending.size(); i++) {
          File  originalImgFile = new File(sending.get(i));

          File   imgFile = ImageCompressor.compressImage(sending.get(i),1200f,1200f,originalImgFile.getName());

          RequestBody file =
                RequestBody.create(MediaType.parse("image/jpeg"), imgFile);
            // Each part is named "file[]", so all pictures travel in one array field. The file
            // name is encoded with FileUtils.encodeFileName.
            builder.addFormDataPart("file[]", FileUtils.encodeFileName(imgFile.getName()), file);
      }
      RetrofitClient.uploadImages(
          builder.build().parts()).enqueue(new Callback<UploadImagesRsp>() {
        @Override
        public void onResponse(Call<UploadImagesRsp> call, Response<UploadImagesRsp> response) {
          // A reply with no body is handled as a failure, with the HTTP message.
          if (response.body() == null) {
              onFailure(call, new IllegalStateException(response.message()));
              return;
          }
          // On ret 200 the data is a comma-separated list of stored names. For example,
          // "a.jpg,b.jpg" adds "tmpsource/a.jpg" and "tmpsource/b.jpg" to imageUrls, adds "a.jpg"
          // and "b.jpg" to imageNames, and sets imageIdsText to "a.jpg,b.jpg". Any other ret shows
          // nothing.
          String hehe = response.body().getData();
          if (response.body().getRet() == 200){
              String[] tmpstr = hehe.split("\\,");
              for(int j=0;j<tmpstr.length;j++){
                  imageUrls.add("tmpsource/"+tmpstr[j]);
                  imageNames.add(tmpstr[j]);
              }
              imageAdapter.setData(imageUrls);
              imageIdsText = joinWithComma(imageNames);

              ToastUtil.showToast(getActivity(), "上传成功");
          }
        }

        @Override
        public void onFailure(Call<UploadImagesRsp> call, Throwable t) {
          ToastUtil.showToast(getActivity(), "上传失败");
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      // A picture that cannot be compressed (compressImage gives null) fails here, on the upload
      // thread, and is told on the main thread as a failed request is.
      runOnUiThread(new Runnable() {
        @Override public void run() {
          ToastUtil.showToast(getActivity(), "上传失败");
        }
      });
    }
  }

  /**
   * 上传资源文件
   */
  private void uploadSourceFile(String url) {
      // Uploads one resource file under the "file" field. While it runs, submit is locked, the
      // button is grey and the loading dialog is shown. Either callback path, success or error,
      // restores canSubmit and the green button.
      String token = AppConfig.token;
    MultipartBody.Builder builder = new MultipartBody.Builder();
    builder.setType(MultipartBody.FORM);
    builder.addFormDataPart("token", token);
    builder.addFormDataPart("service", "App.Task.uploadDissSource");
    Log.v("RGX",url);
    File file = new File(url);
      RequestBody file0 =
              RequestBody.create(MediaType.parse("*/*;charset=utf-8"), file);
      Log.v("RGX",file.getName());
      try {
          // The name is URL-encoded as UTF-8: "my notes.pdf" becomes "my+notes.pdf".
          String encodedFileName = URLEncoder.encode(file.getName(), "UTF-8");
          builder.addFormDataPart("file", encodedFileName, file0);
          List<MultipartBody.Part> parts = builder.build().parts();
          Toast.makeText(getActivity(),"文件上传中，请稍后！",Toast.LENGTH_SHORT).show();
          canSubmit = false;
          chatQuestionBtn.setBackgroundColor(getResources().getColor(R.color.gray_c5c5c5));

          if (loadingDialog == null){
              loadingDialog = new LoadingDialog(ChatQuestionListActivity.this);
          }
          loadingDialog.show();

          ApiClient.getInstance().uploadSource(parts).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
              @Override public void onSubscribe(Disposable d) {
                  uploadDisposable = d;
              }

              @Override public void onNext(Object o) {
                  onUploadRsp((UploadSourceImageRsp) o);
              }

              // A reply without data is passed to onError, which also removes the path added by
              // addSourceFile. A reply with data builds the url, ext, name and size map for
              // sourceJsonList.
              public void onUploadRsp(UploadSourceImageRsp rsp){
                if(rsp!=null){
                    if(rsp.getData()==null){
                        onError(new IllegalStateException(rsp.getMsg()));
                        return;
                    }
                  Map<String , Object> params =new HashMap<>();
                  params.put("url",rsp.getData().getReso().getUrl());
                  params.put("ext",rsp.getData().getReso().getExt());
                  params.put("name",rsp.getData().getReso().getName());
                  params.put("size",rsp.getData().getReso().getSize());

                  // The display entry is appended at the same time as the JSON below, so the two
                  // lists keep the same index. Its URL is AppConfig.domain + "/tmpsource/" + the
                  // returned url.
                  sourceItems.add(new FileInfo(file.getName(),rsp.getData().getReso().getExt(), AppConfig.domain + "/"+"tmpsource/"+rsp.getData().getReso().getUrl()));
                  setupSourceList();
                  Gson gs = new Gson();
                  String addstr = gs.toJson(params);
                sourceJsonList.add(addstr);
                  Log.e("sourcelist:","sourcelist:"+sourceJsonList.toString());
                  Logger.debug("LogUtils:文件上传成功",rsp.getData().getReso().getUrl());
                  ToastUtil.showToast(getActivity(),"文件上传成功");

                  canSubmit = true;
                  chatQuestionBtn.setBackgroundColor(getResources().getColor(R.color.green_03BB82));
                  if (loadingDialog != null)loadingDialog.dismiss();
                }}

              @Override
              public void onError(Throwable e) {
                  Log.e("UploadSourceImageRsp", "onFailure: "+e.toString());
                  ToastUtil.showToast(getActivity(),"文件上传失败");
                  // Removes the last path, which is the one this upload added, so the same file
                  // can be picked again.
                  if (uploadedFilePaths != null && uploadedFilePaths.size()>0)
                      uploadedFilePaths.remove(uploadedFilePaths.size()-1);
                  canSubmit = true;
                  chatQuestionBtn.setBackgroundColor(getResources().getColor(R.color.green_03BB82));
                  if (loadingDialog != null)loadingDialog.dismiss();
              }

              @Override
              public void onComplete() {
              }
          });
      } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
      }
  }

    /**
     * Rebuilt after each successful upload, with a new adapter over sourceItems, so the delete and
     * click listeners see the current lists.
     */
    private void setupSourceList() {
        souse_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        sourceAdapter =  new CommonAdapter<FileInfo>(mContext, R.layout.item_taskremind_dialog, sourceItems) {
            @Override
            protected void convert(ViewHolder holder, FileInfo myTaskBean, int position) {
                // The title is the name without its last extension, with the other dots dropped:
                // "unit.1.pdf" shows as "unit1".
                String temp = sourceItems.get(position).getName();
                String[] arr0 = temp.split("\\.");
                String title = "";
                for (int i=0;i<arr0.length-1;i++){
                    title+= arr0[i];
                }
                ((TextView)holder.getView(R.id.tvtitle_item_trdialog)).setText(title);
                ((TextView)holder.getView(R.id.tvtype_item_size)).setText(sourceItems.get(position).getSize());
                ((TextView)holder.getView(R.id.tvtype_item_trdialog)).setText(sourceItems.get(position).getFileId());
                holder.getView(R.id.dialog_del).setVisibility(View.VISIBLE);
                holder.getView(R.id.dialog_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager.getInstance().showInputDialog(ChatQuestionListActivity.this, "你确定要删除吗？", new PointDialog.PointConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Deletes the same position from the three aligned lists, so the
                                // file leaves the screen, the submitted JSON and the duplicate
                                // check together.
                                sourceItems.remove(position);
                                sourceJsonList.remove(position);
                                uploadedFilePaths.remove(position);
                                notifyDataSetChanged();
                                DialogManager.getInstance().dismissNamedActionDialog();
                            }
                        });
                    }
                });
            }
        };
        souse_rv.setAdapter(sourceAdapter);
        sourceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                currentFileUri = sourceItems.get(position).getUri();
                fileName = sourceItems.get(position).getName();
                // The extension is taken after cutting any query string: "clip.MP4?x=1" gives
                // "mp4". ppt, doc, docx, xls, xlsx, txt and pdf open the file viewer. mp4, flv,
                // aac, m3u8, flac, mkv and ogg go to the video screen, and m4a, mp3, wav and amr
                // to the audio dialog.
                String[] arr = fileName.split("\\?")[0].split("\\.");
                String ext = arr[arr.length-1].toLowerCase();

                if (ext.endsWith("ppt") || ext.endsWith("doc") || ext.endsWith("docx") ||
                        ext.endsWith("xlsx") || ext.endsWith("xls") || ext.endsWith("pptx")||ext.endsWith("txt")) {//主流的文件类型
                    openFilePreview();
                }else if (ext.endsWith("pdf")) {
                    openFilePreview();
                } else if ("mp4".equals(ext) || "flv".equals(ext)||"aac".equals(ext) || "m3u8".equals(ext) ||
                        "flac".equals(ext) || "mkv".equals(ext) || "ogg".equals(ext)){//视频
                    openVideo(currentFileUri);
                }else if ("m4a".equals(ext) || "mp3".equals(ext)||"wav".equals(ext) || "amr".equals(ext)){//音频
                    openAudio(currentFileUri);
                }else{
                    ToastUtil.showToast(mContext, "暂无法预览文件");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override protected void onResume() {
        super.onResume();
    }
     /**
      * Turns a URI into a file path. A URI with no scheme, or a file URI, gives its path. A
      * content URI gives the DATA column of its first row. Any other scheme, a null URI, or a
      * query with no row or column gives null.
      */
     public static String resolveFilePath(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{
                        MediaStore.Images.ImageColumns.DATA
                }, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return filePath;
    }

  /**
   * 学习园地列表
   */
   private void loadQuestionList() {
    // Registers this activity as the callback, so the presenter's reply arrives in
    // onChatQuestionList.
    questionPresenter = new ChatQuestionPresenter(this);
    questionPresenter.loadChatQuestionList(ApiParams.buildTaskDiscussInfo(taskId,subId));
  }

  private String getSavedFilePath() {
    SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
    return preferences.getString(KEY_FILE_PATH, null);
  }

    @Override public void onFinish() {
    }

    /**
     * Result of the submit request. Ret 200 closes the screen, and any other value shows the
     * server's message.
     */
    @Override public void onBaseResult(BaseBean rsp) {
      if(rsp.getRet()==200){
          ToastUtil.showToast(this,"提交成功");
          finish();
      }else{
          showToast(rsp.getMsg());
      }
    }

    @SuppressLint("ResourceType") @Override public void onChatQuestionList(ChatQuestionListRsp bean) {
        // A reply with no data leaves the form untouched.
        if (bean.getData() == null) return;
        chatquestItemTitle.setText(bean.getData().getInfo().getName());
        chatquestItemTitle.setSelected(true);
        ChatQuestionListAdapter adapter
            = new ChatQuestionListAdapter(this, bean.getData().getInfo().getName());
        //老师上传资源
        chatQuestionRcy.setAdapter(adapter);
        chatQuestionRcy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The divider is added on every call, so a second reply would add another one.
        chatQuestionRcy.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        //fabu资源
        List<ChatQuestionListRsp.DataBean.ResourceBean> resourceBean = bean.getData().getResource();
        if(resourceBean.size()!=0){
            adapter.setResources(resourceBean);
        }
        //显示是否存在课后作业
        if(bean.getData().getInfo().getIs_exist()==0){
            chatToAnswer.setVisibility(View.GONE);
        }else if(bean.getData().getInfo().getIs_exist()==1) {
            chatToAnswer.setVisibility(View.VISIBLE);
        }
        //跳转到课后作业
        chatToAnswer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(ChatQuestionListActivity.this, AnswerAfterclassZYActivity.class);
                intent.putExtra("taskid",taskId);
                intent.putExtra("subid",subId);
                startActivity(intent);
            }
        });

        //文本框回显内容
        if(bean.getData().getInfo().getAnswer()!=null){
            if(bean.getData().getInfo().getAnswer().getContent()!=null&&!bean.getData().getInfo().getAnswer().getContent().equals("")) {
                chatQuestionEdt.setText(bean.getData().getInfo().getAnswer().getContent());
            }
            chatQuestionBtn.setBackgroundColor(Color.parseColor(getResources().getString(R.color.gray_c5c5c5)));
            answerSubmitted = 1;

            // When the answer has pictures, a new adapter over the server's list replaces the one
            // bound to imageUrls, so the submitted pictures are shown.
            List<String> imgs = bean.getData().getInfo().getAnswer().getPics();
            if (imgs.size()!=0) {
                imageAdapter = new ImageShowAdapter(this, imgs);
                mRecyclerView.setAdapter(imageAdapter);
            }
        }
    }

}
