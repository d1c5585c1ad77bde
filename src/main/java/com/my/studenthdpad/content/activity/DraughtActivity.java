/*
 * Hosts a scratch drawing pad for one question in a task and hands the drawing back to the caller
 * as an activity result. initData reloads a stored image for that question and task pair when one
 * exists, and otherwise starts with a blank pad. onClick then handles save, delete, undo, redo and
 * pen colour. The quesid and taskid extras read at start are echoed back in both results so the
 * caller can match them.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.utils.greendao.QuestionEntity;
import com.my.studenthdpad.content.utils.greendao.QuestionManager;
import com.my.studenthdpad.content.widget.draught.DraughtView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DraughtActivity extends BaseActivity {

    @BindView(R.id.ll_draught)
    LinearLayout llDraught;
    @BindView(R.id.ll_titie_draught)
    LinearLayout llTitleDraught;
    @BindView(R.id.draughtView)
    DraughtView mDraughtView;
    @BindView(R.id.ll_save)
    LinearLayout llDrSave;
    @BindView(R.id.ll_delete)
    LinearLayout llDrDelete;
    @BindView(R.id.ll_return)
    LinearLayout llDrReturn;
    @BindView(R.id.ll_returnright)
    LinearLayout llDrReturnRight;
    @BindView(R.id.ll_allcolors)
    LinearLayout llDrAllColors;
    @BindView(R.id.ll_red)
    LinearLayout llDrRed;
    @BindView(R.id.ll_green)
    LinearLayout llDrGreen;
    @BindView(R.id.ll_black)
    LinearLayout llDrBlack;

    private String quesId, taskId;
    /**
     * Kept here because undo needs the current colour passed back to the view. It stays black
     * until a colour button is pressed.
     */
    private int penColor = Color.parseColor("#000000");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draught;
    }

    @Override
    protected void initData() {
        llTitleDraught.setBackgroundColor(getResources().getColor(R.color.white));
        Intent intent = getIntent();
        quesId = intent.getStringExtra("quesid");
        taskId = intent.getStringExtra("taskid");

        // Without a question id there is nothing to look up, so the pad starts blank.
        if (quesId == null) {
            mDraughtView.reset();
        } else {
            // Both ids go through nullToEmpty before the lookup. The entity's mistakes field holds
            // the file path of the stored drawing.
            QuestionEntity questions = QuestionManager.getInstance().findByQuestionAndSection(
                    QuestionManager.nullToEmpty(quesId), QuestionManager.nullToEmpty(taskId));
            if (questions != null) {
                String mistakes = questions.getMistakes();
                if (mistakes != null) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(mistakes));
                        mDraughtView.setBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    mDraughtView.reset();
                }
            } else {
                mDraughtView.reset();
            }
        }
    }

    @OnClick({R.id.ll_save, R.id.ll_delete, R.id.ll_return, R.id.ll_returnright, R.id.ll_red, R.id.ll_green, R.id.ll_black})
    public void onClick(View view) {
        String path;
        switch (view.getId()) {
            // Result code 202 carries the saved path as drpath, together with quesid and taskid.
            // The drawing is saved before the activity finishes.
            case R.id.ll_save:
                llDraught.setVisibility(View.GONE);
                path = mDraughtView.saveDrawing(quesId);
                Intent intent2 = new Intent();
                intent2.putExtra("drpath", path);
                intent2.putExtra("quesid", quesId);
                intent2.putExtra("taskid", taskId);
                setResult(202, intent2);
                finish();
                break;
            case R.id.ll_delete:
                // Result code 203 marks a cleared drawing. It carries no path, only the two ids.
                llDraught.setVisibility(View.GONE);
                mDraughtView.clearDrawing();
                Intent intent = new Intent();
                intent.putExtra("quesid", quesId);
                intent.putExtra("taskid", taskId);
                setResult(203, intent);
                finish();
                break;
            case R.id.ll_return:
                // Undo receives the current pen colour, while redo takes no argument.
                mDraughtView.undo(penColor);
                break;
            case R.id.ll_returnright:
                mDraughtView.redo();
                break;
            case R.id.ll_red:
                // Each colour button updates penColor and the view together, then hides the colour
                // panel.
                penColor = Color.parseColor("#E70E0E");
                llDrAllColors.setVisibility(View.GONE);
                mDraughtView.setPenColor(Color.parseColor("#E70E0E"));
                break;
            case R.id.ll_green:
                penColor = Color.parseColor("#008000");
                llDrAllColors.setVisibility(View.GONE);
                mDraughtView.setPenColor(Color.parseColor("#008000"));
                break;
            case R.id.ll_black:
                penColor = Color.parseColor("#000000");
                mDraughtView.setPenColor(Color.parseColor("#000000"));
                llDrAllColors.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
