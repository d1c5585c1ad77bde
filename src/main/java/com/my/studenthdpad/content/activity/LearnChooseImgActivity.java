/*
 * Lets a student write a study note for one question, with at most one attached image, and submit
 * it as a multipart upload. initData reads the subject, question id, prior text and prior image
 * URL from the launching intent, fills the screen with them and wires the click handlers. Images
 * come from the crop screen or the Matisse gallery picker. Both results pass through
 * onActivityResult, which stores the chosen file path in activity preferences, and loadSavedImage
 * then reads that path back into imagePaths and the preview. imagePaths is the one list shared by
 * the grid adapter, the full-screen viewer and submitNotes, so a change to it shows up in all
 * three.
 */
package com.my.studenthdpad.content.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.dialog.PointDialog;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.adapter.ImageGridAdapter;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.DialogActions;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.GlideImageEngine;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnChooseImgActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Values read from the launching intent in initData. subjectCode and quesId are sent as form
     * fields by submitNotes, and a non-empty picUrl becomes the first entry of imagePaths.
     */
    private String subjectCode;
    private String quesId;
    private String textInfo;
    private String picUrl;
    private ImageGridAdapter imageAdapter;
    /**
     * Paths or URLs of attached images. The same list object is handed to ImageGridAdapter and
     * PhotoActivity, and it is only changed in place, never reassigned.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    private final String TAG = "LearnChooseImgActivity";

    @BindView(R.id.traceroute_rootview)
    LinearLayout traceroute_rootview;
    @BindView(R.id.iv_back)
    ImageView imgBack;
    @BindView(R.id.edittext_learnchoose_activity)
    EditText editText;
    @BindView(R.id.gridview_learnchoose_activity)
    GridView gridView;
    @BindView(R.id.iv_imageView)
    ImageView iv_imageView;
    @BindView(R.id.image_del)
    ImageView image_del;
    @BindView(R.id.ll__addImage)
    LinearLayout ll__addImage;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_time)
    CheckedTextView tvTime;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;

    LinearLayout popupLayout;
    PopupWindow popupWindow;

    /**
     * Output Uri handed to the crop screen in launchCamera; it is only read there.
     */
    private Uri mUri;
    /**
     * Preference key under which saveImagePath stores the most recently picked image path for
     * loadSavedImage to read.
     */
    private String KEY_FILE_PATH = "file_path";

    private final int requestCodeOne = 1;
    private final int requestCodeTwo = 2;
    private final int requestCodeThree = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learn_choose_img;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        subjectCode = intent.getStringExtra("subjectcd");
        quesId = intent.getStringExtra("quesid");
        textInfo = intent.getStringExtra("textInfo");
        picUrl = intent.getStringExtra("picUrl");

        tv_setTile.setText("添加笔记");
        // A non-empty picUrl shows the preview and delete icon and seeds imagePaths, so the note
        // starts with that image; an empty one hides both views.
        if (TextUtils.isEmpty(picUrl)){
            iv_imageView.setVisibility(View.GONE);
            image_del.setVisibility(View.GONE);
        }else {
            iv_imageView.setVisibility(View.VISIBLE);
            image_del.setVisibility(View.VISIBLE);
            imagePaths.add(picUrl);
            Glide.with(LearnChooseImgActivity.this.getActivity()).
                    load(picUrl).into(iv_imageView);
        }
        if (!TextUtils.isEmpty(textInfo)){
            editText.setText(textInfo);
        }

        Log.e(TAG, "initView: " + subjectCode + "----" + quesId);
        imageAdapter = new ImageGridAdapter(this, imagePaths);
        gridView.setAdapter(imageAdapter);

        image_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // Confirming deletion drops the first path, which is the one the preview shows,
                // and hides the preview and delete icon.
                DialogManager.getInstance().showInputDialog(LearnChooseImgActivity.this, "你确定要删除吗？",
                        new PointDialog.PointConfirmListener() {
                            @Override
                            public void onConfirm() {
                                imagePaths.remove(0);
                                iv_imageView.setVisibility(View.GONE);
                                image_del.setVisibility(View.GONE);
                                if (DialogManager.getInstance()!=null){
                                    DialogManager.getInstance().dismissNamedActionDialog();}
                            }
                        });

            }
        });

        iv_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                    // Opens the full-screen viewer on the current imagePaths, starting at index 0.
                    Intent intent = new Intent(LearnChooseImgActivity.this, PhotoActivity.class);
                    intent.putStringArrayListExtra("data", imagePaths);
                    intent.putExtra("zyimgs","nohead");
                    intent.putExtra("position", 0);
                    startActivity(intent);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no text and no images, the back arrow just closes the screen. Otherwise the
                // dialog asks whether to delete the uploaded note. Confirming clears both the text
                // and the images and submits the now-empty note, and the screen then closes only
                // after a successful response. Cancelling closes the screen without sending
                // anything.
                if (StrUtils.isNullOrEmpty(editText.getText().toString()) && imagePaths.size() <= 0) {
                    finish();
                } else {
                    //有已上传的内容
                    DialogManager.getInstance().showConfirmInputDialog(LearnChooseImgActivity.this,
                            "是否确定删除已上传的学习笔记？", new DialogActions.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    editText.setText("");
                                    imagePaths.clear();
                                    submitNotes();
                                    if (DialogManager.getInstance()!=null){
                                        DialogManager.getInstance().dismissInputDialog();}
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                }
            }});

        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // Refuses with a toast that nothing was entered when both the text and imagePaths
                // are empty; otherwise it submits and hides the keyboard.
                if (StrUtils.isNullOrEmpty(editText.getText().toString()) && imagePaths.size() <= 0) {
                    ToastUtil.showToast(getActivity(),"当前未输入任何数据");
                } else {
                    //提交数据到接口
                    submitNotes();
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);

                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only a tap on the last visible grid cell opens the picker popup, and not when
                // three images are already listed.
                if (position == adapterView.getChildCount() - 1){
                    if (imagePaths.size() != 3){
                        showPopupWindow();
                        popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.activity_translate_in));
                        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        ll__addImage.setOnClickListener(new View.OnClickListener() {//点击加号弹出上传图片界面/选择拍照
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                // The keyboard is hidden first so it does not cover the popup; then a fresh popup
                // is built and slid in from the bottom.
                showPopupWindow();
                popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.activity_translate_in));
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        traceroute_rootview.setOnClickListener(this);
    }

    /**
     * Builds a new PopupWindow on each call, replacing popupWindow and popupLayout, so callers
     * must call this before animating popupLayout or showing popupWindow. The empty BitmapDrawable
     * background, together with outside-touchable, lets a tap outside the popup dismiss it. The
     * first button opens the crop screen and the second opens the gallery. The third button, or a
     * tap on the surrounding parent layout, closes the popup.
     */
    public void showPopupWindow() {
        popupWindow = new PopupWindow(getActivity());

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                popupLayout.clearAnimation();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // While denied, this tap only requests the permission and keeps the popup open.
                if (ContextCompat.checkSelfPermission(LearnChooseImgActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(LearnChooseImgActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    openCamera();
                    popupWindow.dismiss();
                    popupLayout.clearAnimation();
                }

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same check as the first button: while the camera permission is denied, the tap
                // only requests it, and the gallery opens on a later tap once the permission is
                // granted.
                if (ContextCompat.checkSelfPermission(LearnChooseImgActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(LearnChooseImgActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    openGallery();
                    popupWindow.dismiss();
                    popupLayout.clearAnimation();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                popupLayout.clearAnimation();
            }
        });

    }
    /**
     * Builds one multipart form with the token, the fixed service name, the subject, the note text
     * and the question id, then adds one part per image. A path that exists locally is compressed
     * within 1200 by 1200 and attached under its list index as img0, img1 and so on. A path with
     * no local file, such as a remote picUrl, adds is_change=1 instead of a file. The request runs
     * asynchronously.
     */
    private void submitNotes() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        final String notesText = editText.getText().toString();
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("service", "App.Wrong.AddNotes");
            builder.addFormDataPart("subjectcd", subjectCode);
            builder.addFormDataPart("notetext", notesText);
            builder.addFormDataPart("question_id", quesId);
            for (int i = 0; i < this.imagePaths.size(); i++) {
                File imageFile = new File(this.imagePaths.get(i));
                // Example: imagePaths holding one existing local file gives a single part named
                // img0; holding only a URL string gives no file part and is_change=1.
                if (imageFile.exists()) {
                    imageFile = ImageCompressor.compressImage(this.imagePaths.get(i), 1200.0f, 1200.0f, imageFile.getName());
                    RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), imageFile);
                    builder.addFormDataPart("img" + i, FileUtils.getUploadFileName(imageFile.getName()), imageBody);
                    Log.e(TAG, "UpLoadImageList: " + this.imagePaths.get(i));
                } else {
                    builder.addFormDataPart("is_change", "1");
                }
            }
            RetrofitClient.uploadSourceImage(builder.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
                @Override
                public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                    // Retrofit calls onResponse for any HTTP answer, including error statuses, so
                    // an error status, empty body or failure ret is reported and the screen stays
                    // open. The success toast appears only when images were sent.
                    if (!response.isSuccessful() || response.body() == null || response.body().getRet() != 200) {
                        ToastUtil.showToast(getActivity(), "上传失败");
                        return;
                    }
                    if (imagePaths.size() != 0) {
                        ToastUtil.showToast(getActivity(), "上传成功");
                    }
                    finish();
                }

                @Override
                public void onFailure(Call<UploadSourceImageRsp> call, Throwable error) {
                    ToastUtil.showToast(getActivity(), "上传失败");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        // Handles two results, the gallery picker under requestCodeTwo and the crop screen under
        // 203. Both end by saving the chosen path and calling loadSavedImage, which replaces any
        // image already attached.
        if (requestCode == requestCodeTwo && resultCode == RESULT_OK) {
            //图片选择器的图库选择
            List<Uri> uriList = Matisse.obtainResult(data);
            if (uriList != null) {
                // Only the first selection is used, and maxSelectable(1) in openGallery limits the
                // picker to one. A content Uri without a data column resolves to null; that null
                // is saved, and loadSavedImage then skips it.
                String path = getPathFromUri(this,uriList.get(0));
                saveImagePath(path);
                loadSavedImage();
            }
        }
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped image is copied through file channels into the public Downloads
                // directory, so imagePaths holds a plain file path that submitNotes can open as a
                // File.
                String root = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

                // The current time in milliseconds is prefixed to keep names distinct: a Uri
                // ending in cropped.jpg, copied at 1234 ms, becomes 1234_cropped.jpg.
                String fileName = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());
                File file = new File(root, fileName);
                FileChannel inChannel = null, outChannel = null;
                FileInputStream inStream = null;
                FileOutputStream outStream = null;
                try {
                    inStream = new ParcelFileDescriptor.AutoCloseInputStream(getContentResolver().openFileDescriptor(resultUri, "r"));
                    outStream = new FileOutputStream(file);
                    inChannel = inStream.getChannel();
                    outChannel = outStream.getChannel();
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                    saveImagePath(file.getAbsolutePath());
                    loadSavedImage();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        outChannel.close();
                        outStream.close();
                        inChannel.close();
                        inStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                Toast.makeText(this, "裁切图片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Reads the last saved path back. Only if that file exists does it become the sole entry of
     * imagePaths, refresh the grid and show in the preview. A missing or deleted file leaves the
     * list and the views unchanged.
     */
    private void loadSavedImage() {
        String filePath = getSavedImagePath();
        if (filePath != null) {
            File checkFile = new File(filePath);
            if (checkFile.exists()) {
                // Load
                iv_imageView.setVisibility(View.VISIBLE);
                image_del.setVisibility(View.VISIBLE);
                Log.i("zk", "filePath=" + filePath + ",exists=true");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Clearing before adding keeps at most one image, so a new pick replaces either an
                // earlier local file or a remote picUrl.
                imagePaths.clear();
                imagePaths.add(filePath);
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                }
                Glide.with(iv_imageView.getContext()).asBitmap().load(checkFile).into(iv_imageView);
            }
        }
    }

    /**
     * Stores the path in this activity's private preferences under KEY_FILE_PATH. The value
     * persists after the screen closes, and loadSavedImage reads it back by the same key.
     */
    private void saveImagePath(String imagePath) {
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putString(KEY_FILE_PATH, imagePath).commit();
    }

    private String getSavedImagePath() {
        return getActivity().getPreferences(Context.MODE_PRIVATE).getString(KEY_FILE_PATH, null);
    }

    private void openCamera() {
        launchCamera();
    }

    /**
     * Every crop output targets the same file, test.jpg under AppPaths.basePath/images, and the
     * folder is created if needed. Both version branches build the Uri the same way. The crop
     * screen uses a rectangular, free-aspect crop with no guidelines, and its result returns to
     * onActivityResult.
     */
    private void launchCamera() {
        String path = AppPaths.basePath + "images" + File.separator;
        File mImageFile = new File(path, "test.jpg");
        if (!mImageFile.getParentFile().exists()) {
            mImageFile.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProviderUtils.getUriFromFile(this, mImageFile);
        } else {
            mUri = FileProviderUtils.getUriFromFile(this, mImageFile);
        }
        CropImage.activity().setGuidelines(CropImageView.Guidelines.OFF).setActivityTitle("图片裁切").setCropShape
                (CropImageView.CropShape.RECTANGLE).setCropMenuCropButtonTitle("裁剪").setFixAspectRatio(false).setOutputUri(mUri)
                .start(this);
    }

    //打开相册
    private void openGallery() {
        // Opens a picker limited to image types that allows a single selection; its result arrives
        // in onActivityResult under requestCodeTwo.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .imageEngine(new GlideImageEngine())
                .forResult(requestCodeTwo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the root layout outside the input dismisses the soft keyboard.
            case R.id.traceroute_rootview:{
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
            }
            break;
        }
    }

    public String getPathFromUri(Context context,Uri uri){
        String filePath = null;
        if(uri == null){
            return null;
        }
        String scheme = uri.getScheme();
        if(scheme == null){
            filePath = uri.getPath();
        }else if(ContentResolver.SCHEME_FILE.equals(scheme)){
            filePath = uri.getPath();
        }else if(ContentResolver.SCHEME_CONTENT.equals(scheme)){
            Cursor cursor = context.getContentResolver().query(uri,new String[]{MediaStore.Images.ImageColumns.DATA},
                    null,null,null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if(index > -1){
                        filePath = cursor.getString(index);
                    }
                }
                // Closed whenever a cursor was returned, including when it had no rows.
                cursor.close();
            }
        }
        return filePath;
    }

}
