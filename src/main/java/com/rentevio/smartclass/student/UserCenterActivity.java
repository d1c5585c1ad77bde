/*
 * Profile screen showing the app version, the account, an editable alias and an avatar. It also
 * has password and logout rows, which are hidden after setup. Clicks open an edit dialog for the
 * alias, an image picker for the avatar, or the password screen. The avatar then goes through a
 * crop step and is uploaded through the remote client. Results return through onActivityResult,
 * keyed by request code. Between onPostResume and onPause the activity listens to the client, and
 * its online, offline and avatar callbacks all redraw the alias and avatar through updateUserInfo.
 * Logging out returns RESULT_OK with a "flags" extra that callers test with hasFlag.
 */
package com.rentevio.smartclass.student;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rentevio.common.transform.GrayscaleMaskTransformation;
import com.rentevio.common.utils.DrawableUtils;
import com.rentevio.smartclass.student.album.ImagePicker;
import com.rentevio.smartclass.student.utils.FileOpenHelper;
import com.rentevio.smartclass.student.utils.WebApi;

import java.io.File;

public class UserCenterActivity extends BaseActivity implements
        View.OnClickListener, com.avast.android.dialogs.iface.IPositiveButtonDialogListener,
        ClientStateListener, WebApi.ResponseCallback {

    /**
     * Every bit of flag must be set in the "flags" int extra. A missing extra reads as 0, so any
     * non-zero flag gives false, and flag 0 always gives true. For example, the intent built by
     * logoutAndFinish holds FLAG_ACTIVITY_NEW_TASK, so hasFlag(data,
     * Intent.FLAG_ACTIVITY_NEW_TASK) is true.
     */
    public static boolean hasFlag(Intent intent, int flag) {
        if (intent == null) {
            return false;
        }
        return (intent.getIntExtra("flags", 0) & flag) == flag;
    }

    private TextView aliasView;
    private ImageView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_user_center);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is turned off and the activity title goes into the toolbar's own
            // TextView instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView title = (TextView) toolbar.findViewById(R.id.title);
            title.setText(getTitle());
        }

        final TextView versionInfo = (TextView) findViewById(R.id.versionInfo);
        // versionInfo and account are null-checked, but alias, userPhoto, passwd and logout are
        // used directly, so they must exist in this layout or onCreate throws.
        if (versionInfo != null) {
            versionInfo.setText(getString(R.string.version_info) + "5.3.31");
        }

        final TextView account = (TextView) findViewById(R.id.account);
        if (account != null) {
            // String.valueOf turns a null account into the text "null" instead of throwing.
            account.setText(String.valueOf(WebApi.getInstance().getAccount()));
        }

        aliasView = (TextView) findViewById(R.id.alias);
        aliasView.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.userPhoto);
        avatarView.setOnClickListener(this);

        TextView changePasswdView = (TextView) findViewById(R.id.passwd);
        changePasswdView.setOnClickListener(this);

        TextView logoutView = (TextView) findViewById(R.id.logout);
        logoutView.setOnClickListener(this);

        // 图标颜色
        changePasswdView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getTintedDrawable(this, R.mipmap.ic_login_password, android.R.color.white),
                null, DrawableUtils.getTintedDrawable(this, R.mipmap.ic_list_arrow, android.R.color.white), null);
        logoutView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getTintedDrawable(this, R.mipmap.ic_logout, android.R.color.white),
                null, null, null);
        // Both rows are tinted and then hidden, so their onClick branches run only if something
        // makes the rows visible again.
        changePasswdView.setVisibility(View.GONE);
        logoutView.setVisibility(View.GONE);
        // 检查是否有新的版本
        UpgradeFragment.show2(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The listener is added here and removed in onPause, so client callbacks reach the
        // activity only while it is resumed.
        StudentClient client = StudentApplication.getRemoteClient();
        if (client != null) {
            client.addOnClientStateListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StudentClient client = StudentApplication.getRemoteClient();
        if (client != null) {
            client.removeOnClientStateListener(this);
        }
    }

    /**
     * 用户头像被加载
     *
     * @param online 是否在线
     */
    private void updateUserInfo(String alias, String url, boolean online) {
        final int resId;
        // The online flag picks the placeholder icon, and that icon also stands in when there is
        // no url or the load fails.
        if (online) {
            resId = R.mipmap.ic_user_photo_online;
        } else {
            resId = R.mipmap.ic_user_photo_offline;
        }
        aliasView.setText(alias);
        // With a url, Glide loads the image into avatarView through the grayscale mask
        // transformation, using resId as both placeholder and error image. A null url just shows
        // resId.
        if (url != null) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .dontTransform()
                    .placeholder(resId)
                    .error(resId)
                    .transform(new GrayscaleMaskTransformation(avatarView.getContext(), R.mipmap.ic_user_photo_mask, false));
            Glide.with(this)
                    .load(url)
                    .apply(options)
                    .into(avatarView);
        } else {
            avatarView.setImageResource(resId);
        }
    }

    /**
     * 客户端恢复连接
     */
    @Override
    public void onClientOnline(final StudentClient client) {
        // The name and avatar are read from the client, and the online icon is used.
        updateUserInfo(client.getUserName(), client.getAvatarUrl(), true);
    }

    @Override
    public void onUserAvatarChanged(String account, String name, String alias, String avatarUrl) {
        // The redraw happens only while isActive() is true, so callbacks that arrive while
        // inactive are dropped.
        if (isActive()) {
            updateUserInfo(alias, avatarUrl, true);
        }
    }

    @Override
    public void onClientOffline(final StudentClient client) {
        if (isActive()) {
            updateUserInfo(client.getUserName(), client.getAvatarUrl(), false);
        }
    }

    @Override
    public void onConnectionStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The dialog's tag is the class simple name and its request code is 1000;
        // onPositiveButtonClicked needs both to find the dialog and read the edited text.
        if (id == R.id.alias) { // 修改名称
            EditDialogFragment.createBuilder(v.getContext(), getSupportFragmentManager())
                    .setContent(aliasView.getText().toString())
                    .setTitle(R.string.change_alias)
                    .setPositiveButtonText(android.R.string.ok)
                    .setNegativeButtonText(android.R.string.cancel)
                    .setRequestCode(1000)
                    .setTag(EditDialogFragment.class.getSimpleName())
                    .show();
        } else if (id == R.id.userPhoto) { // 修改头像
            startActivityForResult(new Intent(v.getContext(), ImagePicker.class), 1001);
        } else if (id == R.id.passwd) { // 修改密码
            startActivityForResult(new Intent(this, PasswdActivity.class), 1011);
        } else if (id == R.id.logout) { // 注销登录
            StudentClient client = StudentApplication.getRemoteClient();
            // Logout goes ahead only when there is no client or the teacher is not online.
            // Otherwise a toast is shown and the user stays logged in.
            if (client == null || !client.isTeacherOnline()) {
                // The cleared login flag is saved before the activity finishes, so the logged-out
                // state persists.
                WebApi.getInstance().setLogin(false).save();
                logoutAndFinish();
            } else {
                Toast.makeText(this, R.string.main_extra_info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Only the alias dialog (1000) is handled. Its text, found through the fragment tag, is
        // passed to the client's setServerAddress when a client exists.
        if (requestCode == 1000) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(EditDialogFragment.class.getSimpleName());
            if (fragment != null && fragment instanceof EditDialogFragment) {
                String input = ((EditDialogFragment) fragment).getContent();
                StudentClient client = StudentApplication.getRemoteClient();
                if (client != null) {
                    client.setServerAddress(input);
                }
            }
        }
    }

    @Override
    public void onStart(int tag) {

    }

    @Override
    public void onError(int tag, String error) {

    }

    @Override
    public void onSuccess(int tag, String response) {
        // Only responses for tag 1012 are handled. A null result from parseLoginResponse counts as
        // success, as it does on the login screen. The redraw then runs through runWhenActive and
        // uses the client's current online state.
        if (tag == 1012 && response != null) { // 更新结果
            if (WebApi.getInstance().parseLoginResponse(response) == null) {
                runWhenActive(new Runnable() {
                    @Override
                    public void run() {
                        StudentClient client = StudentApplication.getRemoteClient();
                        if (client != null) {
                            updateUserInfo(client.getUserName(), client.getAvatarUrl(), client.isTeacherOnline());
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1011 is the password screen, 1001 the image picker and 6709 the crop step. A password
        // change that returns RESULT_OK ends this screen through the same logout path.
        if (requestCode == 1011) { // 更改密码
            if (resultCode == Activity.RESULT_OK) {
                logoutAndFinish();
            }
        } else if (requestCode == 1001) { // 更改头像
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    // A picked image is cropped first and uploaded only after the crop result
                    // comes back under 6709.
                    cropAvatar(uri);
                }
            }
        } else if (requestCode == 6709) {
            if (resultCode == RESULT_OK) {
                // The cropped file's Uri arrives in the EXTRA_OUTPUT extra, and the file at its
                // path is handed to the client's uploadFile.
                final Uri resultUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (resultUri != null) {
                    StudentClient client = StudentApplication.getRemoteClient();
                    if (client != null) {
                        client.uploadFile(new File(resultUri.getPath()));
                    }
                }
            } else if (resultCode == 404) {
                Log.e("Crop photo", data.toString());
            }
        }
    }

    private void cropAvatar(Uri uri) {
        File dir = FileOpenHelper.tempDir;
        // The temp directory is created when missing. If it neither exists nor can be made, the
        // crop never starts and nothing is reported.
        if (dir.isDirectory() || dir.mkdirs()) {
            // The nanoTime file name gives each crop its own output file. The crop is forced
            // square and capped at 200 by 200 pixels.
            com.soundcloud.android.crop.Crop.of(
                    uri,
                    Uri.fromFile(new File(dir, String.valueOf(System.nanoTime()) + ".jpg"))
            )
                    .asSquare()
                    .withMaxSize(200, 200)
                    .start(this);
        }
    }

    private void logoutAndFinish() {
        // The caller receives RESULT_OK with FLAG_ACTIVITY_NEW_TASK in the "flags" extra, which it
        // can test with hasFlag.
        Intent data = new Intent();
        data.putExtra("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
