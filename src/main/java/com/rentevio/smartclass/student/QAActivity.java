/*
 * Runs a question-and-answer round for the student. An intent carrying a session id and question
 * type opens an answer sheet fragment beside a drawing fragment, and a later intent without them
 * stops the round. The sheet width, whether the drawer is usable and whether drawing is enabled
 * all follow from the type. Answers leave by two routes: codes chosen on the sheet arrive through
 * onSubmit and are sent directly, while the drawing's submit tool saves the drawing to a file,
 * compresses it with Luban and sends the bytes. Update messages from the remote client replace the
 * picture being drawn on, and the back key is ignored.
 */
package com.rentevio.smartclass.student;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentevio.common.utils.FileUtils;
import com.rentevio.drawing.FileCallback;
import com.rentevio.smartclass.msg.MsgHDQAAnswer;
import com.rentevio.smartclass.msg.MsgHDQAUpdate;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.NetworkService;
import com.zenlatec.net.msg.NetMessage;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class QAActivity extends BaseActivity implements DrawerLayout.DrawerListener, QAAnswerSheetFragment.AnswerSheetListener,
        NetworkService.OnReceiveMessageListener {
    /**
     * Fixed tag under which the sheet is committed, so getAnswerSheetFragment can find it again.
     */
    private static final String ANSWER_SHEET_TAG = QAAnswerSheetFragment.class.getName();

    private FrameLayout contentLayer;
    private FrameLayout answerSheetLayer;
    private DrawingFragment drawingFragment;
    /**
     * Present only in layouts that have a drawer. Every use is null-checked, and without a drawer
     * the sheet sits beside the content instead.
     */
    private DrawerLayout drawerLayout;
    private View arrowView;

    /**
     * Drawing answer waiting to be sent; set after compression and cleared after sending or on
     * failure.
     */
    private MsgHDQAAnswer answerMessage;
    /**
     * Id of the current round. A value above 0 means a round has been started, which lets an
     * intent without round data act as a stop signal.
     */
    private long sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_qa);

        contentLayer = (FrameLayout) findViewById(R.id.contentLayer);
        answerSheetLayer = (FrameLayout) findViewById(R.id.answerSheetLayer);
        drawingFragment = (DrawingFragment) getSupportFragmentManager().findFragmentById(R.id.drawingFragment);
        // Adds the submit tool to the drawing toolbar, shown activated from the start.
        drawingFragment.addToolButton(R.mipmap.ic_qa_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        }).setActivated(true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(this);
            drawerLayout.setScrimColor(Color.argb(50, 0, 0, 0));
            arrowView = findViewById(R.id.arrow);
            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(Gravity.END);
                }
            });
        }

        // Listens for MsgHDQAUpdate messages from the remote client; unregistered in onDestroy.
        StudentClient remoteClient = StudentApplication.getRemoteClient();
        if (remoteClient != null) {
            remoteClient.registerOnReceiveMessageListener(this);
        }

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() reflects the newest round.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A valid start needs a positive session id and a type index inside QAType.values().
        // Anything else counts as a stop request, and only if a round was started before.
        long sessionId = intent.getLongExtra("qa_session_id", 0);
        int typeIndex = intent.getIntExtra("qa_type_index", -1);
        QAType[] types = QAType.values();
        if (sessionId > 0 && (typeIndex >= 0) && (typeIndex < types.length)) {
            int optionCount = intent.getIntExtra("qa_option_count", 0);
            int questionCount = intent.getIntExtra("qa_question_count", 0);
            String contentUrl = intent.getStringExtra("content_url");
            showAnswerSheet(sessionId, types[typeIndex], optionCount, questionCount, contentUrl);
        } else if (this.sessionId > 0) {// 停止答题
            // Stopping locks the drawing, then lets the sheet submit its pending answer if it
            // still can. The notice and the drawer closing follow only when it did.
            runWhenActive(new Runnable() {
                @Override
                public void run() {
                    drawingFragment.setDrawingEnabled(false);
                    QAAnswerSheetFragment fragment = getAnswerSheetFragment();
                    if (fragment != null && fragment.submitIfEnabled()) {
                        Snackbar.make(contentLayer, R.string.qa_submit_stoped, Snackbar.LENGTH_LONG).show();
                        if (drawerLayout != null) {
                            drawerLayout.closeDrawer(Gravity.END);
                        }
                    }
                }
            });
        }
    }

    private void showAnswerSheet(long sessionId, QAType type, int optionCount, int questionCount, String contentUrl) {
        this.sessionId = sessionId;
        Resources resources = getResources();
        int answerWidth = resources.getDimensionPixelSize(R.dimen.answer_sheet_min_width),
                optionWidth = resources.getDimensionPixelSize(R.dimen.answer_sheet_option_width),
                sheetWidth = 0;

        if (QAType.SingleChoice == type || QAType.MultipleChoice == type) {
            // Choice sheets grow by one option width for each option past two. With answerWidth
            // 200, optionWidth 40 and 5 options, the sheet is 200 + 3 * 40 = 320 px; with 1 or 2
            // options it stays at 200.
            sheetWidth = answerWidth + Math.max(0, (optionCount - 2) * optionWidth);
        } else if (QAType.YesNo == type) {
            sheetWidth = answerWidth;
        } else if (QAType.Blank == type) {
            // Blank adds two option widths; any other type leaves the width at 0.
            sheetWidth = answerWidth + optionWidth * 2;
        }

        // A zero width locks the drawer shut and hides the arrow, so no empty sheet can be pulled
        // open.
        if (sheetWidth > 0) {
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.END);
                arrowView.setVisibility(View.VISIBLE);
            }
        } else {
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                arrowView.setVisibility(View.GONE);
            }
        }

        if (drawerLayout != null) {
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) answerSheetLayer.getLayoutParams();
            params.width = sheetWidth;
            answerSheetLayer.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) answerSheetLayer.getLayoutParams();
            params.width = sheetWidth;
            answerSheetLayer.setLayoutParams(params);
            params = (FrameLayout.LayoutParams) contentLayer.getLayoutParams();
            params.rightMargin = sheetWidth;
            contentLayer.setLayoutParams(params);
        }

        QAAnswerSheetFragment fragment = new QAAnswerSheetFragment();
        Bundle args = new Bundle();
        args.putString("qa_type", type.name());
        args.putInt("qa_option_count", optionCount);
        args.putInt("qa_question_count", questionCount);
        fragment.setArguments(args);

        // Only LongBlank and Photo answers are drawn; for the other types the drawing view just
        // shows the question image.
        drawingFragment.setDrawingEnabled(QAType.LongBlank == type || QAType.Photo == type);
        if (contentUrl != null) {
            drawingFragment.setImageURI(Uri.parse(contentUrl));
        }

        // replace drops any sheet left from an earlier round.
        getSupportFragmentManager().beginTransaction().replace(answerSheetLayer.getId(), fragment, ANSWER_SHEET_TAG).commit();
    }

    private QAAnswerSheetFragment getAnswerSheetFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ANSWER_SHEET_TAG);
        if (fragment != null) {
            return (QAAnswerSheetFragment) fragment;
        }
        return null;
    }

    /**
     * Drops the pending message and reopens drawing so the student can try again; a tipsRes of 0
     * suppresses the toast.
     */
    private void onSubmitFailed(int tipsRes) {
        answerMessage = null;
        drawingFragment.setDrawingEnabled(true);
        if (tipsRes != 0) {
            Toast.makeText(QAActivity.this, tipsRes, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after compression: it locks the sheet as onSubmit does, then sends the drawing and
     * clears it so the same message is not sent again.
     */
    private void onAnswerReady() {
        QAAnswerSheetFragment fragment = getAnswerSheetFragment();
        if (fragment != null) {
            // 提交完成后锁定答题卡
            fragment.setEnabled(false);
        }
        if (answerMessage != null) {
            sendMessage(answerMessage);
            answerMessage = null;
        }
    }

    private void submitAnswer() {
        drawingFragment.setDrawingEnabled(false);
        // Drawing is disabled before saving so the picture cannot change while it is written;
        // onSubmitFailed turns it back on.
        drawingFragment.saveDrawing(70, new FileCallback() {
            @Override
            public void onFileReady(File output) {
                compressAndSubmit(output);
            }

            @Override
            public void onFileError() {
                onSubmitFailed(R.string.qa_submit_failure);
            }
        });
    }

    private void compressAndSubmit(File source) {
        String name = getClass().getSimpleName();
        // Compressed output goes to a folder in the app cache named after the class's simple name.
        // If the folder neither exists nor can be created, the submit fails with the
        // write-permission tip.
        final File cacheDir = new File(getCacheDir(), name);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            onSubmitFailed(R.string.toast_write_permission_denied);
            return;
        }
        File[] oldCaches = source.listFiles();
        if (oldCaches != null && oldCaches.length > 0) {
            for (File oldCache : oldCaches) {
                boolean deleted = oldCache.delete();
                if (!deleted) {
                    Log.w(name, "删除缓存失败");
                }
            }
        }

        // Luban writes its result into cacheDir and leaves images below the ignoreBy size of 128
        // uncompressed.
        Luban.with(getApplicationContext()).load(source).ignoreBy(128)
                .setTargetDir(cacheDir.getAbsolutePath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // This answer carries the round id and the compressed file's bytes instead of key
                // codes.
                answerMessage = new MsgHDQAAnswer();
                answerMessage.id = sessionId;
                answerMessage.setData(FileUtils.read(file));
                onAnswerReady();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onSubmitFailed(R.string.qa_submit_failure);
            }
        }).launch();
    }

    @Override
    public void onSubmit(QAAnswerSheetFragment fragment, String[] actualCodes) {
        if (actualCodes != null) {
            // 提交完成后锁定答题卡
            fragment.setEnabled(false);

            MsgHDQAAnswer answer = new MsgHDQAAnswer();
            answer.id = sessionId;
            answer.keyCodes = actualCodes;
            sendMessage(answer);
        }
    }

    @Override
    public boolean onReceiveMessage(NetClient from, String msgPrefix, NetMessage message) {
        if (message instanceof MsgHDQAUpdate) {
            final String imageUrl = ((MsgHDQAUpdate) message).imageUrl;
            if (imageUrl != null) {
                runWhenActive(new Runnable() {
                    @Override
                    public void run() {
                        drawingFragment.clear();
                        drawingFragment.setImageURI(Uri.parse(imageUrl), ImageView.ScaleType.FIT_XY);
                    }
                });
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate.
        super.onDestroy();
        if (drawerLayout != null) {
            drawerLayout.removeDrawerListener(this);
        }
        StudentClient remoteClient = StudentApplication.getRemoteClient();
        if (remoteClient != null) {
            remoteClient.unregisterOnReceiveMessageListener(this);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            View target = getWindow().getDecorView();
            manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }
}
