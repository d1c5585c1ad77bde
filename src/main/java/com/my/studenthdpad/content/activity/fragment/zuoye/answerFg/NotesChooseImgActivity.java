/*
 * Lets a student attach an image to a note about a question and upload it with the note text. A
 * tap on the grid's last cell opens a popup offering the camera, which goes through the crop
 * library, or the gallery. Either result path is stored in activity preferences, added to
 * selectedImagePaths and shown in a single preview that replaces the grid. The finish label, and
 * each successful crop, send a multipart request built from the intent's ids, the note text and
 * every selected path. Leaving by the back icon or the back key first stores the static question's
 * page index.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.ImageGridAdapter;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * 笔记- 选择图片界面
 */
public class NotesChooseImgActivity extends BaseActivity {

    @BindView(R.id.image_back_learnchoose_activity)
    ImageView imgBack;

    @BindView(R.id.tv_wancheng_learnchoose_activity)
    TextView tvFinish;

    @BindView(R.id.edittext_learnchoose_activity)
    EditText editText;

    @BindView(R.id.gridview_learnchoose_activity)
    GridView gridView;

    @BindView(R.id.iv_updataimg)
    ImageView iv_updataimg;
    //图片数据
    private ArrayList<String> selectedImagePaths = new ArrayList<>();

    /**
     * The adapter is given the same list instance that picker and crop results append to.
     */
    private ImageGridAdapter imageAdapter;
    /**
     * Both are rebuilt on every showPopupWindow call, and the click handlers dismiss whichever
     * instance is current.
     */
    PopupWindow popupWindow;
    LinearLayout popupLayout;

    /**
     * Static, so it must be set through setQuestionData before the activity is used, and it stays
     * shared by every instance; only the two back paths read it.
     */
    private static AnalysisQuestionsRsp.DataEntity questionData = null;
    private String subjectCode;
    private String quesId;

    /**
     * Preference key under which the most recent image path is kept; showSavedImage reads this
     * value back, not the list.
     */
    private String KEY_FILE_PATH = "file_path";

    private final int cameraRequestCode = 1;
    /**
     * Only pickRequestCode is matched in onActivityResult; crop results arrive under the crop
     * library's own request code.
     */
    private final int pickRequestCode = 2;
    private final int cropRequestCode = 3;
    /**
     * Output target handed to the crop library in launchCropCamera.
     */
    Uri mUri;

    public static void setQuestionData(AnalysisQuestionsRsp.DataEntity dataEntity) {
        questionData = dataEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notes_choose_img;
    }

    @Override
    protected void initData() {
        // Reads the subject and question ids that uploadNotes later sends, then wires the adapter
        // and installs the three click handlers.
        Intent intent = getIntent();
        //传过来的参数
        subjectCode = intent.getStringExtra("subjectcd");
        quesId = intent.getStringExtra("quesid");

        imageAdapter = new ImageGridAdapter(this, selectedImagePaths);
        gridView.setAdapter(imageAdapter);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionData != null) {
                    // Question numbers are 1-based strings, so "3" is saved as page 2; a
                    // non-numeric value makes parseInt throw.
                    savePosition(Integer.parseInt(questionData.getQuestionno()) - 1);
                }
                NotesChooseImgActivity.this.finish();
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有没有添加图片
                if (selectedImagePaths.size() == 0) {
                    ToastUtil.showToast(NotesChooseImgActivity.this, "还未添加图片！");
                } else {
                    // uploadNotes returns as soon as the request is queued; the outcome is
                    // reported later by toast.
                    uploadNotes();
                }

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last child view opens the picker, and not when the list holds
                // exactly three paths.
                if (position == parent.getChildCount() - 1 && selectedImagePaths.size() != 3) {
                    //选择照片
                    showPopupWindow();
                    // showPopupWindow must run first, because it creates the popupLayout and
                    // popupWindow that the next two lines animate and show.
                    popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    /**
     * popupWindow弹框
     */
    public void showPopupWindow() {
        // A new window and view tree are made on each call, so earlier popups are never reused.
        popupWindow = new PopupWindow(getActivity());

        View v = (View) getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        popupLayout = (LinearLayout) v.findViewById(R.id.ll_popup);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the content can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(v);

        RelativeLayout parent = (RelativeLayout) v.findViewById(R.id.parent);
        Button bt1 = (Button) v.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) v.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) v.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the surrounding parent area closes the popup in the same way as the cancel
        // button.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                popupLayout.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When permission is denied, only the request is made and the popup stays open, so
                // the user has to tap again once access is granted.
                if (ContextCompat.checkSelfPermission(NotesChooseImgActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(NotesChooseImgActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            1);
                } else {
                    takePhoto();
                    popupWindow.dismiss();
                    popupLayout.clearAnimation();
                }

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(NotesChooseImgActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(NotesChooseImgActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            1);
                } else {
                    // The gallery picker reports back through onActivityResult under
                    // pickRequestCode.
                    pickFromGallery();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first row of the legacy DATA column is read; that path is stored in
        // preferences, added to the image list and shown.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // The query projects only the DATA column, which holds a file-system path that the
            // upload later opens as a File.
            Cursor cursor = getActivity().getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                saveFilePath(cursor.getString(columnIndex));
                selectedImagePaths.add(cursor.getString(columnIndex));
                // After any image is added, the grid is hidden and the single preview takes its
                // place.
                gridView.setVisibility(View.GONE);
                iv_updataimg.setVisibility(View.VISIBLE);
                showSavedImage();
            }
        }

        // The crop library returns here under its own request code; data is passed to
        // getActivityResult in both the success and the error case.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                //裁剪成功
                Uri resultUri = result.getUri();
                //拷贝到下载目录
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // Prefixing the current time in milliseconds keeps the copies apart: a result
                // whose last segment is test.jpg becomes <millis>_test.jpg in Downloads.
                String imageName = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());

                FileChannel src = null;
                FileChannel dst = null;
                FileInputStream sourceFileStream = null;
                FileOutputStream destinationFileStream = null;
                try {
                    File destinationFile = new File(path, imageName);
                    // The cropped content is read through the content resolver, so the Uri does
                    // not have to be a plain file path.
                    sourceFileStream = new ParcelFileDescriptor.AutoCloseInputStream(getContentResolver().openFileDescriptor(resultUri, "r"));
                    destinationFileStream = new FileOutputStream(destinationFile);

                    src = sourceFileStream.getChannel();
                    dst = destinationFileStream.getChannel();
                    // transferTo copies the whole source, from offset 0 to its size, into the new
                    // file in one call.
                    src.transferTo(0, src.size(), dst);

                    // The copy's path, not the crop Uri, is what gets stored, previewed and later
                    // uploaded.
                    saveFilePath(destinationFile.getAbsolutePath());
                    selectedImagePaths.add(destinationFile.getAbsolutePath());
                    gridView.setVisibility(View.GONE);
                    iv_updataimg.setVisibility(View.VISIBLE);
                    showSavedImage();

                    // A successful crop uploads at once on a new thread, sending every path
                    // already in the list along with the new one.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            uploadNotes();
                        }
                    }.start();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing is done in finally so that the channels and streams are released
                        // whether or not the copy succeeded.
                        dst.close();
                        destinationFileStream.close();
                        src.close();
                        sourceFileStream.close();
                    } catch (Exception t) {
                        t.printStackTrace();
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                //获取裁切图片失败的信息
                result.getError();
                // On a crop failure only a short toast is shown.
                Toast.makeText(this, "裁切图片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the image at the path last stored in preferences and does nothing when no path is
     * stored or the file no longer exists. inSampleSize 1 decodes the image at full resolution.
     */
    private void showSavedImage() {
        String filePath = getSavedFilePath();
        if (filePath == null) {
            return;
        }
        File imgFile = new File(filePath);
        if (!imgFile.exists()) {
            return;
        }
        Log.i("zk", "filePath=" + filePath + ",exists=true");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        iv_updataimg.setImageBitmap(BitmapFactory.decodeFile(filePath, options));
    }

    private void saveFilePath(String filePath) {
        // Uses activity-private preferences; commit writes synchronously, and showSavedImage reads
        // the value back straight after.
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putString(KEY_FILE_PATH, filePath).commit();
    }

    private String getSavedFilePath() {
        return getActivity().getPreferences(Context.MODE_PRIVATE).getString(KEY_FILE_PATH, null);
    }

    /**
     * 打开相机
     */
    private void takePhoto() {
        launchCropCamera();
    }

    /***
     * 拍照后裁切
     */
    private void launchCropCamera() {
        // Every capture targets the same fixed file images/test.jpg under the app root, whose
        // folders are created first, so each crop output replaces the last one; the copy made in
        // onActivityResult is what keeps each image.
        String path = AppPaths.rootPath + "images" + File.separator;
        File mediaFile = new File(path, "test.jpg");

        if (!mediaFile.getParentFile().exists())
            mediaFile.getParentFile().mkdirs();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProviderUtils.getUriFromFile(this, mediaFile);
        } else {
            mUri = FileProviderUtils.getUriFromFile(this, mediaFile);
        }

        // No source Uri is given, so the crop library obtains the image itself. The cropped output
        // goes to mUri, and the result comes back to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage
                .activity()
                .setGuidelines(CropImageView.Guidelines.OFF)
                .setActivityTitle("图片裁切")
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle("裁剪")
                .setFixAspectRatio(false)
                .setOutputUri(mUri)
                .start(this);
    }

    /**
     * 打开相册
     */
    private void pickFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        // Note, we are using the MediaStore Images Uri instead of the Video Uri here
        pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, pickRequestCode);
    }

    /**
     * 上传图片
     */
    private void uploadNotes() {
        // Builds a multipart form from the AppConfig token, the fixed service name
        // App.Wrong.AddNotes, the subject and question ids from the intent and the current note
        // text, then adds one image part per selected path.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String notetext = editText.getText().toString();

        try {
            MultipartBody.Builder formdataBuilder = new MultipartBody.Builder();
            formdataBuilder.setType(MultipartBody.FORM);

            //添加basic params
            formdataBuilder.addFormDataPart("token", token);
            formdataBuilder.addFormDataPart("service", "App.Wrong.AddNotes");

            //添加固定参数
            formdataBuilder.addFormDataPart("subjectcd", subjectCode);
            formdataBuilder.addFormDataPart("notetext", notetext);
            formdataBuilder.addFormDataPart("question_id", quesId);

            // Parts are named by list index, so three images become img0, img1 and img2. Each path
            // is compressed with 1200 given for both size arguments and sent as image/jpeg under
            // the name FileUtils derives.
            for (int i = 0; i < selectedImagePaths.size(); i++) {
                File imageFile = new File(selectedImagePaths.get(i));
                File compressedImage = ImageCompressor.compressImage(selectedImagePaths.get(i), 1200.0f, 1200.0f, imageFile.getName());

                //添加文件参数
                RequestBody imageBody = RequestBody.create(
                        MediaType.parse("image/jpeg"), compressedImage);
                formdataBuilder.addFormDataPart("img" + i, FileUtils.toUploadFileName(compressedImage.getName()), imageBody);
            }

            //获请求数据
            MultipartBody formdata = formdataBuilder.build();

            // onResponse runs for any HTTP reply, so the success toast checks the status and
            // body first.
            RetrofitClient.uploadSourceImage(formdata.parts())
                    .enqueue(new Callback<UploadSourceImageRsp>() {
                        @Override
                        public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getRet() == 200) {
                                ToastUtil.showToast(getActivity(), "上传成功");
                            } else {
                                ToastUtil.showToast(getActivity(), "上传失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                            ToastUtil.showToast(getActivity(), "上传失败");
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back icon's steps, saving the page index and then finishing;
        // returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (questionData != null) {
                savePosition(Integer.parseInt(questionData.getQuestionno()) - 1);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void savePosition(int pos) {
        // Writes to the HDPadUserSpCache preference store under the key positionPage.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", pos);
    }

}
