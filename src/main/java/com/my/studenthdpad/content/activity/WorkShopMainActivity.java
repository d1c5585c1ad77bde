/*
 * Runs the work library screen. A tab pager holds a class tab and a personal tab, with the
 * personal tab shown first, and a popup offers ways to add a work: drawing, picking a file,
 * cropping a photo, recording sound or opening notes. Any new file path is kept in
 * selectedFilePath, and then a directory list is requested through myWorkPresenter. onWorkShopMsg
 * shows that list in a dialog, and onConfirm uploads the file as a multipart request and/or sends
 * share or move for the ids in checkedIds through classWorkPresenter. checkedIds is filled from
 * EventBus checkbox events. listType and pendingAction are set around each list request and decide
 * which list is filled, the dialog mode and the action run on confirm.
 */
package com.my.studenthdpad.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.workshop.ClassWorkFragment;
import com.my.studenthdpad.content.activity.fragment.workshop.MyWorkFragment;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.dialog.ChooseWayDialog;
import com.my.studenthdpad.content.dialog.TakeSoundDialog;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.entry.WorkShopEvent;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.entry.WorkShopOperateBean;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.WorkShopMsgCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.WorkShopOperateCallback;
import com.my.studenthdpad.content.presenter.WorkShopMsgPresenter;
import com.my.studenthdpad.content.presenter.WorkShopOperatePresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.ConfirmCallback;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.widget.NoScrollViewPager;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the screen, the class is the listener for the choose-way and sound dialogs, the
 * personal fragment's change callback and both presenters' result callback, so all of these flows
 * meet in the shared fields below.
 */
public class WorkShopMainActivity extends BaseActivity implements ChooseWayDialog.ChooseWayListener, TakeSoundDialog.TakeSoundListener, MyWorkFragment.OnWorkChangedListener, WorkShopMsgCallback, WorkShopOperateCallback {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_record)
  TextView tvRecord;
  @BindView(R.id.img_record)
  ImageView imgRecord;
  @BindView(R.id.img_back)
  ImageView imgBack;
  @BindView(R.id.tabLayout)
  TabLayout mTabLayout;
  @BindView(R.id.viewPager)
  NoScrollViewPager mViewPager;
  @BindView(R.id.tv_delete)
  TextView tvDelete;
  @BindView(R.id.tv_share)
  TextView tvShare;
  @BindView(R.id.tv_move)
  TextView tvMove;
  @BindView(R.id.ll_record)
  LinearLayout llRecord;
  @BindView(R.id.ll_three_btn)
  LinearLayout llThreeBtn;

  /**
   * Built in setupViewPager; fragments holds the class tab at index 0 and the personal tab at
   * index 1, matching the adapter's titles array.
   */
  private FragmentPagerAdapter pagerAdapter;
  private List<Fragment> fragments;//存储所有的fragment实例
  private MyWorkFragment myWorkFragment;
  private ClassWorkFragment classWorkFragment;

  /**
   * Rebuilt on every click of the add button, so this always points at the last popup shown; its
   * item listeners dismiss through it.
   */
  private PopupWindow popupWindow;
  /**
   * Output target handed to the cropper; it points at images/test.jpg under AppPaths.rootDir, so
   * each crop writes to the same file before onActivityResult copies it out.
   */
  private Uri mUri;
  private final int requestCameraCode = 0x65;
  private final int requestFileCode = 0x68;
  @Override
  protected int getLayoutId() {
    return R.layout.activity_work_shop_main;
  }
  private File photoFile;
  private AudioPlayer recorder;
  /**
   * Full path of the current recording, set in onStart2 and taken as selectedFilePath in onStop2
   * when reset is "true".
   */
  String stu_radio_src = "";
  /**
   * Part of the recording file name; no method in this class changes it, so every recording uses
   * 0.mp3.
   */
  private int soundIndex = 0;
  private String selectedFilePath;//待上传的文件路径 拍摄图片  选择文件  录音
  private List<String> pickedFilePaths = new ArrayList<>();//已选中文件到路径
  /**
   * Built as a WorkShopMsgPresenter with this activity as its callback; every call passes
   * ApiParams.buildDirList, and onWorkShopMsg is where a returned directory list is shown.
   */
  MapResultCallback myWorkPresenter;

  /**
   * Directory lists for the dialog; each is cleared and refilled in onWorkShopMsg, so a reply with
   * null data leaves it empty rather than stale.
   */
  List<WorkShopMsgBean.DataBean> classWorkList = new ArrayList();
  List<WorkShopMsgBean.DataBean> myWorkList = new ArrayList();
  /**
   * Tells onWorkShopMsg which list the next reply belongs to: only share sets "class", while move
   * and every add path set "mine".
   */
  private String listType = "mine";

  /**
   * Ids of checked personal works, kept in step by onMessageEvent and cleared in onWorkShopOperate
   * after a delete, share or move.
   */
  private List<String> checkedIds = new ArrayList<>();
  /**
   * Built as a WorkShopOperatePresenter with this activity as its callback; it carries delete,
   * share and move requests, and onWorkShopOperate runs after them.
   */
  MapResultCallback classWorkPresenter;
  /**
   * Holds "share", "move" or null; read by onWorkShopMsg and onConfirm, and cleared by onCancel2
   * and onWorkShopOperate.
   */
  private String pendingAction;//待操作文件的动作

  @Override
  protected void initData() {
    tvTitle.setText("作品库");
    tvTitle.setTextColor(getResources().getColor(R.color.white));
    llRecord. setVisibility(View.VISIBLE);
    imgRecord.setImageResource(R.drawable.godraught);
    tvRecord.setText("添加作品");
    tvRecord.setTextColor(getResources().getColor(R.color.white));

    // Registration lets checkbox events reach onMessageEvent; onDestroy undoes it.
    EventBus.getDefault().register(this);

    myWorkPresenter = new WorkShopMsgPresenter(this);
    classWorkPresenter = new WorkShopOperatePresenter(this);

    imgBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Add button: builds a fresh popup of entry points on every click, anchored under this view.
    llRecord.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        View popwindowView = getLayoutInflater().inflate(R.layout.itempopwindow_workshop, null);
        //创建并显示popWindow
        popupWindow = new PopupWindow(popwindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.x80));
        popupWindow.setHeight((int) getResources().getDimension(R.dimen.x125));

        // From API 24 the popup is shifted 5 pixels right of the anchor; older releases drop it at
        // the anchor's left edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          popupWindow.showAsDropDown(llRecord,5,0);
        } else {
          popupWindow.showAsDropDown(llRecord);
        }

        LinearLayout llPopworkshop = (LinearLayout) popwindowView.findViewById(R.id.ll_popworkshop);
        LinearLayout llTakephoto = (LinearLayout) popwindowView.findViewById(R.id.ll_takephoto);
        LinearLayout llCreateworks = (LinearLayout) popwindowView.findViewById(R.id.ll_createworks);
        LinearLayout llTakeSound = (LinearLayout) popwindowView.findViewById(R.id.ll_takeSound);
        LinearLayout llLoadfile = (LinearLayout) popwindowView.findViewById(R.id.ll_loadfile);
        LinearLayout llStudynotes = (LinearLayout) popwindowView.findViewById(R.id.ll_studynotes);

        llPopworkshop.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            popupWindow.dismiss();
          }
        });

        llCreateworks.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //创建作品
            popupWindow.dismiss();
            Intent intent = new Intent(WorkShopMainActivity.this, DrawBoardActivity.class);
            startActivity(intent);
          }
        });

        llLoadfile.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //加载文件
            popupWindow.dismiss();
            // Any MIME type is allowed here; the extension filter runs later in selectFile, after
            // onActivityResult resolves the returned URI to a path.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//设置类型
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, requestFileCode);
          }
        });

        llTakephoto.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //拍摄
            popupWindow.dismiss();
            startPhotoCrop();
          }
        });

        llTakeSound.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The activity itself is passed as the listener, so the sound dialog's callbacks land
            // in this class.
            DialogManager.getInstance().showOptionDialog(WorkShopMainActivity.this, WorkShopMainActivity.this);
            popupWindow.dismiss();
          }
        });

        llStudynotes.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            //学习笔记
            popupWindow.dismiss();
            Intent intent = new Intent(WorkShopMainActivity.this, WorkShopNotesActivity.class);
            startActivity(intent);
          }
        });
      }
    });

    //删除
    tvDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Delete needs at least one checked id; otherwise only a toast asks the user to pick
        // files.
        if(checkedIds.size()>0){
          DialogManager.getInstance().showMessageDialog(WorkShopMainActivity.this, "确定要删除已选中的文件吗？", new ConfirmCallback() {
            @Override
            public void onConfirm() {
              // Every id is prefixed with a comma, so ids "7" and "9" give ",7,9", leading comma
              // included; share and move in onConfirm build the same form.
              StringBuilder builder = new StringBuilder();
              for (int i = 0; i < checkedIds.size(); i++) {
                builder.append("," + checkedIds.get(i));
              }
              String fids = builder.toString();
              if(classWorkPresenter!=null){
                classWorkPresenter.onMapResult(true,ApiParams.deleteNetFile(fids));
              }
            }

            @Override
            public void onCancel() {
            }
          });
        }else{
          ToastUtil.showToast(WorkShopMainActivity.this,"请选择要处理的文件！");
        }
      }
    });

    //分享
    tvShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Share and move do not act yet: they fetch a directory list and store the action in
        // pendingAction, to run in onConfirm once a target is chosen. listType "class" sends the
        // reply to classWorkList.
        if(checkedIds.size()>0){
          listType = "class";
          if(myWorkPresenter!=null){
            myWorkPresenter.onMapResult(true, ApiParams.buildDirList("1"));
          }
          pendingAction = "share";
        }else{
          ToastUtil.showToast(WorkShopMainActivity.this,"请选择要处理的文件！");
        }
      }
    });

    //移动
    tvMove.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(checkedIds.size()>0){
          listType = "mine";
          if(myWorkPresenter!=null){
            // Move asks for the list with "2", the same argument every add path uses, while share
            // uses "1".
            myWorkPresenter.onMapResult(true, ApiParams.buildDirList("2"));
          }
          pendingAction = "move";
        }else{
          ToastUtil.showToast(WorkShopMainActivity.this,"请选择要处理的文件！");
        }
      }
    });

    //初始化viewpager
    setupViewPager();

  }

  private void setupViewPager() {
    //初始化ViewPager
    fragments = new ArrayList<>();
    // Fragment order fixes the tab order: index 0 is the class tab, index 1 the personal tab.
    classWorkFragment = ClassWorkFragment.newInstance("");

    myWorkFragment = MyWorkFragment.newInstance("");
    // Lets the personal fragment report through onDataChanged, which swaps the add button and the
    // three action buttons.
    myWorkFragment.setWorkChangedListener(WorkShopMainActivity.this);

    fragments.add(classWorkFragment);
    fragments.add(myWorkFragment);

    pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

      // Titles are indexed by position in step with fragments, so adding a fragment needs a title
      // here too.
      private String[] titles = new String[]{"班级作品库","个人作品库"};

      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override
      public int getCount() {
        return fragments.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return titles[position];
      }
    };

    mViewPager.setAdapter(pagerAdapter);
    mTabLayout.setupWithViewPager(mViewPager);

    // Index 1 is the personal tab, so it opens first.
    mViewPager.setCurrentItem(1);//默认进来是显示个人作品库数据
  }

  private void startPhotoCrop() {
    long time = System.currentTimeMillis();
    // Creates an empty timestamped photo file under rootDir through ensureFile; the crop below
    // writes to test.jpg instead.
    photoFile = new File(AppPaths.rootDir, "photo_" + time + ".jpeg");
    AppPaths.ensureFile(photoFile);//初始化文件夹,并且文件存在

    String path = AppPaths.rootDir + "images" + File.separator;
    File file = new File(path, "test.jpg");
    if (!file.getParentFile().exists()) {
      /**
       *getParentFile()：获得上层文件目录，当不存在上层目录时，返回null
       *getParent()：功能同上，返回类型为String
       *这里判断上层文件夹A/B/C是否存在
       */
      file.getParentFile().mkdirs();//创建文件目录
    }

    // Both branches take the same FileProviderUtils route, so mUri does not depend on the API
    // level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      mUri = FileProviderUtils.getUriFromFile(this, file);
    } else {
      mUri = FileProviderUtils.getUriFromFile(this, file);
    }
    // Starts the cropper with a free aspect ratio and mUri as output; its result arrives in
    // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
    CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.OFF)
            .setActivityTitle("图片裁切")
            .setCropShape(CropImageView.CropShape.RECTANGLE)
            .setCropMenuCropButtonTitle("裁剪")
            .setFixAspectRatio(false)
            .setOutputUri(mUri)
            .start(this);
    Intent intent;
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
    } else {
      intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A file-scheme URI already carries a real path. Other URIs are resolved through FileUtils
    // above API 19, otherwise through the MediaStore DATA column. A null intent, null URI or
    // unresolved null path throws inside selectFile and ends in the error toast.
    if (requestCode == requestFileCode && resultCode == Activity.RESULT_OK) {
      // Get the Uri of the selected file
      String selectedFilePath = null;
      try {
        Uri uri = data.getData();
        if ("file".equalsIgnoreCase(uri.getScheme())) {
          selectFile(uri.getPath());
          return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
          //4.4以上的版 本
          selectedFilePath = FileUtils.getPath(this, uri);

        } else {
          //4.4以下下系统调用方法
          selectedFilePath = getRealPathFromUri(uri);
        }
        selectFile(selectedFilePath);
      } catch (Exception e) {
        ToastUtil.showToast(this, "文件异常！或格式不支持");
        return;
      }
    }

    // This check does not look at the result code; the result is read only on success or on the
    // cropper's error code, and other codes fall through silently.
    if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      CropImage.ActivityResult result = CropImage.getActivityResult(data);
      if (resultCode == RESULT_OK) {
        Uri resultUri = result.getUri();
        String outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Names the copy from the current time in millis plus the crop output's last segment, e.g.
        // millis 1234 and test.jpg give 1234_test.jpg, so repeated crops of the same test.jpg get
        // distinct names in Downloads.
        String filename = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());
        File outputFile = new File(outputPath, filename);

        FileInputStream infile = null;
        FileChannel inc = null;
        FileOutputStream outfile = null;
        FileChannel outc = null;

        try {
          infile = (FileInputStream) getContentResolver().openInputStream(resultUri);
          outfile = new FileOutputStream(outputFile);
          inc = infile.getChannel();
          outc = outfile.getChannel(); //获得通道
          // Copies the whole cropped file, channel to channel, in one transferTo from offset 0.
          inc.transferTo(0, inc.size(), outc);

          // Only after the copy succeeds does the Downloads copy become the pending upload and a
          // directory list get requested; an exception in the copy just prints its stack trace.
          selectedFilePath = outputFile.getAbsolutePath();
          listType = "mine";
          if(myWorkPresenter!=null){
            myWorkPresenter.onMapResult(true, ApiParams.buildDirList("2"));
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          try {
            outc.close();
            outfile.close();
            inc.close();
            infile.close();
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
   * Takes the text after the last dot, lowercased, as the type: "/sd/Notes.v2.PDF" gives "pdf". A
   * path with no dot yields the whole path and is rejected, and a null path throws, which the file
   * branch of onActivityResult turns into its error toast.
   */
  public void selectFile(String selectedFilePath) {
    String[] split = selectedFilePath.split("\\.");
    String extType = split[split.length - 1];
    extType = extType.toLowerCase();
    // Only these ten extensions pass; for example, "jpg" and "png" get the unsupported-type toast.
    if ("doc".equals(extType) || "xls".equals(extType) ||"xlsx".equals(extType)|| "ppt".equals(extType)||"pptx".equals(extType)||"pdf".equals(extType)|| "docx".equals(extType)|| "mp3".equals(extType)|| "mp4".equals(extType)||"jpeg".equals(extType)) {
      for (int i = 0; i < pickedFilePaths.size(); i++) {
        pickedFilePaths.get(i).compareTo(selectedFilePath);
      }
      // Appended even if the same path was picked before, so the list can hold duplicates; it is
      // only cleared in onDestroy.
      pickedFilePaths.add(selectedFilePath);

      // Sets the field, not the parameter of the same name; listType "mine" routes the next
      // directory reply to myWorkList.
      this.selectedFilePath = selectedFilePath;
      listType = "mine";
      if(myWorkPresenter!=null){
        myWorkPresenter.onMapResult(true, ApiParams.buildDirList("2"));
      }
    } else {
      Toast.makeText(mContext, "暂不支持该类型文件", Toast.LENGTH_SHORT).show();
    }
  }
  /**
   * Reads the MediaStore DATA column of the first row, and returns null when the query gives no
   * cursor or no rows; selectFile then throws inside the caller's try.
   */
  public String getRealPathFromUri(Uri contentUri) {
    String[] proj = {MediaStore.Images.Media.DATA};
    Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
    if (cursor != null && cursor.moveToFirst()) {
      int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      String filePath = cursor.getString(columnIndex);
      cursor.close();
      return filePath;
    }
    return null;
  }

  @Override
  public void onStart2() {
    // Recording goes to images/sounds/<soundIndex>.mp3 under rootDir, e.g. index 0 gives
    // .../images/sounds/0.mp3.
    String stu_radio_path = AppPaths.rootDir + "images" + File.separator + "sounds"
            + File.separator;

    stu_radio_src = stu_radio_path + soundIndex + ".mp3";

    File file = new File(stu_radio_src);
    // An empty file is created if it is missing, so the path exists before the player is pointed
    // at it; an IOException is only printed and setup goes on.
    if (!file.exists()) {
      file.getParentFile().mkdirs();
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // A new AudioPlayer is made on every start and released in onStop2 when reset is "true".
    recorder = new AudioPlayer(this);
    recorder.setDataSource(stu_radio_src);
  }

  @Override
  public void onStop2(String reset) {
    //录音结束
    if ("true".equals(reset)) {
      if (recorder != null) {
        recorder.release();
      }

      // 加入到待选中路径
      this.selectedFilePath = stu_radio_src;

      DialogManager.getInstance().dismissOptionDialog();
      listType = "mine";
      if(myWorkPresenter!=null){
        myWorkPresenter.onMapResult(true, ApiParams.buildDirList("2"));
      }
    } else if ("false".equals(reset)) { //取消录音

    }
  }

  /**
   * tp_operate is sent as tp, myWorkId as pid and workName as title, together with the token from
   * AppConfig; onConfirm always passes "f".
   */
  private void uploadFile(String tp_operate, String selectedFilePath, String myWorkId, String workName) {
    String token = AppConfig.token;
    try {
      //创建MultipartBody.Builder，用于添加请求的数据
      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);

      builder.addFormDataPart("token", token);//写入token参数
      builder.addFormDataPart("service", "App.Knowledge.Newfile");
      builder.addFormDataPart("tp", tp_operate); //操作类型
      builder.addFormDataPart("pid", myWorkId);
      builder.addFormDataPart("title", workName);

      // The file part is added only for a non-empty path, so an empty path sends just the form
      // fields.
      if(!StrUtils.isNullOrEmpty(selectedFilePath)){
        File file = new File(selectedFilePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("*/*;charset=utf-8"), file);
        builder.addFormDataPart("file", FileUtils.getMimeType(file.getName()), fileBody);
      }

      // The call is asynchronous; on ret 200 the pending path is cleared and a "myworkrefresh"
      // event is posted, while a failed call or any other ret leaves selectedFilePath set.
      RetrofitClient.uploadSourceImage(builder.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
        @Override
        public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
          UploadSourceImageRsp body = response.body();
          if (body != null && body.getRet() == 200) {
            WorkShopMainActivity.this.selectedFilePath = null;
            EventBus.getDefault().post(new FinishEvent(0, "myworkrefresh"));
          }
        }
        @Override
        public void onFailure(Call<UploadSourceImageRsp> call, Throwable throwable) {

        }
      });

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Delivered on the main thread, like the click handlers that read checkedIds; events of other
   * types are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(WorkShopEvent rsp) {
    if ("myworkcheckbox".equals(rsp.getType())) {
      if (rsp.isCheck()) {
        // Adding does not check for an existing entry, and List.remove drops only the first equal
        // element, so each check event needs its own uncheck.
        checkedIds.add(rsp.getId());
      } else {
        checkedIds.remove(rsp.getId());
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(DialogManager.getInstance()!=null){
      DialogManager.getInstance().dismissOptionDialog();
    }
    // removeAllStickyEvents clears sticky events on the whole default bus, not only those for this
    // screen.
    EventBus.getDefault().unregister(this);
    EventBus.getDefault().removeAllStickyEvents();
    if(pickedFilePaths!=null){
      pickedFilePaths.clear();
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onConfirm(String path,String myWorkId) {
    ToastUtil.showToast(mContext,"确定");

    if(selectedFilePath!=null){
      uploadFile("f",selectedFilePath,myWorkId, path);
    }

    if("share".equals(pendingAction)){
      // fids is built as in delete, e.g. ",7,9", and sent with myWorkId as the destination.
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < checkedIds.size(); i++) {
        builder.append("," + checkedIds.get(i));
      }
      String fids = builder.toString();
      if(classWorkPresenter!=null){
        classWorkPresenter.onMapResult(true,ApiParams.shareNetFile(fids,myWorkId));
      }

    }else if("move".equals(pendingAction)){
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < checkedIds.size(); i++) {
        builder.append("," + checkedIds.get(i));
      }
      String fids = builder.toString();
      if(classWorkPresenter!=null){
        classWorkPresenter.onMapResult(true,ApiParams.moveNetFile(fids,myWorkId));
      }
    }

  }

  @Override
  public void onCancel2() {
    this.selectedFilePath = null;
    this.pendingAction = null;
  }

  @Override
  public void onDataChanged(boolean dataEmpty) {
    if(dataEmpty){
      llThreeBtn.setVisibility(View.VISIBLE);
      llRecord.setVisibility(View.GONE);
    }else{
      llRecord.setVisibility(View.VISIBLE);
      llThreeBtn.setVisibility(View.GONE);
    }
  }

  @Override
  public void onWorkShopOperate(WorkShopOperateBean rsp) {
    checkedIds.clear();
    this.pendingAction = null;
    EventBus.getDefault().post(new FinishEvent(0, "myworkoperaterefresh"));
  }

  @Override
  public void onWorkShopMsg(WorkShopMsgBean rsp) {
    if("mine".equals(listType)){
      myWorkList.clear();
      if(rsp.getData()!=null){
        myWorkList.addAll(rsp.getData());
      }
      if("move".equals(pendingAction)){
        DialogManager.getInstance().showWorkShopDialog(WorkShopMainActivity.this, "falsetwo", myWorkList, WorkShopMainActivity.this);
      }else{
        DialogManager.getInstance().showWorkShopDialog(WorkShopMainActivity.this, "true", myWorkList, WorkShopMainActivity.this);
      }
    }else if("class".equals(listType)){
      classWorkList.clear();
      if(rsp.getData()!=null){
        classWorkList.addAll(rsp.getData());
      }
      DialogManager.getInstance().showWorkShopDialog(WorkShopMainActivity.this, "falsetwo", classWorkList, WorkShopMainActivity.this);
    }
  }

  @Override
  public void onFinish() {

  }
}
