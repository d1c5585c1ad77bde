/*
 * Holds one reference per dialog kind in a single shared instance, so any screen can open or close
 * a given dialog without keeping it itself. Every show method first closes whatever its slot
 * holds, builds a fresh dialog from the passed context and callbacks, and shows it. Through this
 * class at most one dialog of each kind is open, while different kinds can stack. The choice,
 * list, input, confirm-input, message and prompt dialogs also clear their slot from a dismiss
 * listener when they close on their own. The rest keep the reference until the next show or, where
 * one exists, their dismiss method. The fields are unsynchronised and Android dialogs belong to
 * the main thread, so call these methods from it.
 */
package com.my.studenthdpad.content.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.my.studenthdpad.content.dialog.BackPointDialog;
import com.my.studenthdpad.content.dialog.BottomDialog;
import com.my.studenthdpad.content.dialog.ChooseWayDialog;
import com.my.studenthdpad.content.dialog.ClassSelectDialog;
import com.my.studenthdpad.content.dialog.EditTrackDialog;
import com.my.studenthdpad.content.dialog.FileListDialog;
import com.my.studenthdpad.content.dialog.GoHistoryDialog;
import com.my.studenthdpad.content.dialog.JumpBookDialog;
import com.my.studenthdpad.content.dialog.MessageDialog;
import com.my.studenthdpad.content.dialog.OvertimeDialog;
import com.my.studenthdpad.content.dialog.OvertimeTipDialog;
import com.my.studenthdpad.content.dialog.PointDialog;
import com.my.studenthdpad.content.dialog.SaveDialog;
import com.my.studenthdpad.content.dialog.SoundPlayDialog;
import com.my.studenthdpad.content.dialog.StudyTimeDialog;
import com.my.studenthdpad.content.dialog.TakeSoundDialog;
import com.my.studenthdpad.content.dialog.TimetableBgDialog;
import com.my.studenthdpad.content.dialog.UpdateDialog;
import com.my.studenthdpad.content.dialog.WebPrivacyDialog;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.entry.PkCreateTrackBean;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.utils.DialogActions;

import java.util.List;

/**
 * @Description: 弹窗管理类
 */
public class DialogManager {
    /**
     * Each field is the slot for one dialog class, and the field type, not the name, tells which
     * dialog a show/dismiss pair handles; for example confirmOptionDialog holds the JumpBookDialog
     * from showJumpPageDialog.
     */
    private ChooseWayDialog workShopDialog;
    private ClassSelectDialog listDialog;
    private JumpBookDialog confirmOptionDialog;
    private BackPointDialog inputDialog;
    private SaveDialog confirmInputDialog;
    private PointDialog namedActionDialog;
    private GoHistoryDialog messageDialog;
    private OvertimeDialog promptDialog;
    private OvertimeTipDialog textDialog;
    private SoundPlayDialog twoFieldDialog;
    private TakeSoundDialog optionDialog;
    private EditTrackDialog choiceDialog;
    private BottomDialog pkCreateDialog;//pk
    private WebPrivacyDialog toggleDialog;
    private TimetableBgDialog actionDialog;
    private MessageDialog remindDialog;
    private StudyTimeDialog numberDialog;
    private FileListDialog sourceListDialog;
    private UpdateDialog updateInfoDialog;//版本更新
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking; every caller shares the same slots.
     */
    private static DialogManager instance = new DialogManager();

    public static DialogManager getInstance() {
        return instance;
    }

    /**
     * Any EditTrackDialog this class still references is closed first, so only the new one stays
     * in the slot.
     */
    public void showChoiceDialog(Context context, EditTrackDialog.TrackInputListener trackInputListener) {
        dismissChoiceDialog();
        choiceDialog = new EditTrackDialog(context, trackInputListener);
        choiceDialog.show();
        // Set after show(); clears the slot whenever this dialog closes for any reason, so a later
        // dismissChoiceDialog finds null and does nothing instead of touching a closed dialog.
        choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                choiceDialog = null;
            }
        });
    }

    public void dismissChoiceDialog() {
        // dismiss is called only on a dialog that is still showing, and the slot is cleared in
        // both cases, so calling this twice or before any show does nothing harmful.
        if (choiceDialog != null && choiceDialog.isShowing()) {
            choiceDialog.dismiss();
        }
        choiceDialog = null;
    }

    /**
     * 版本更新弹窗
     */
    public void showUpdateInfoDialog(Context context, LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfoBean, UpdateDialog.UpdateListener listener, boolean forceUpdate) {
        dismissUpdateInfoDialog();
        // No dismiss listener is set here, so after the user closes it the slot still holds the
        // closed dialog until dismissUpdateInfoDialog or the next show; the isShowing check keeps
        // that later dismiss from acting on it again.
        updateInfoDialog = new UpdateDialog(context, updateInfoBean, listener, forceUpdate);
        updateInfoDialog.show();
    }

    /**
     * 隐藏版本更新弹窗
     */
    public void dismissUpdateInfoDialog() {
        if (updateInfoDialog != null && updateInfoDialog.isShowing()) {
            updateInfoDialog.dismiss();
        }
        updateInfoDialog = null;
    }

    /**
     * 显示pk弹窗
     */
    public void showPkCreateDialog(Context context, PkCreateTrackBean bean, int pkPosition, BottomDialog.PointSelectListener trackInputListener) {
        dismissPkCreateDialog();
        // bean and pkPosition are passed straight to BottomDialog. As with the update dialog, the
        // slot outlives the dialog until dismissPkCreateDialog or the next show.
        pkCreateDialog = new BottomDialog(context, bean, pkPosition, trackInputListener);
        pkCreateDialog.show();
    }

    /**
     * 隐藏pk弹窗
     */
    public void dismissPkCreateDialog() {
        if (pkCreateDialog != null && pkCreateDialog.isShowing()) {
            pkCreateDialog.dismiss();
        }
        pkCreateDialog = null;
    }

    public void showNamedActionDialog(Context context, String title, PointDialog.PointConfirmListener listener) {
        dismissNamedActionDialog();
        namedActionDialog = new PointDialog(context, title, listener);
        namedActionDialog.show();
    }

    public void dismissNamedActionDialog() {
        if (namedActionDialog != null && namedActionDialog.isShowing()) {
            namedActionDialog.dismiss();
        }
        namedActionDialog = null;
    }

    public void showListDialog(Context context, ClassSelectDialog.ClassSelectListener listener) {
        dismissListDialog();
        listDialog = new ClassSelectDialog(context, listener);
        listDialog.show();
        // Same self-clearing pattern as the choice dialog: the slot becomes null as soon as this
        // ClassSelectDialog closes.
        listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listDialog = null;
            }
        });
    }

    public void dismissListDialog() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
        listDialog = null;
    }

    public void showInputDialog(Context context, String content, DialogActions.ConfirmCallback confirmCallback) {
        dismissInputDialog();
        inputDialog = new BackPointDialog(context, content, confirmCallback);
        inputDialog.show();
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                inputDialog = null;
            }
        });
    }

    /**
     * A PointConfirmListener is shown in the named-action dialog, which dismissNamedActionDialog closes.
     */
    public void showInputDialog(Context context, String content, PointDialog.PointConfirmListener listener) {
        // The overload is chosen by the third argument's type: a PointConfirmListener lands here
        // and uses the namedActionDialog slot, while a DialogActions.ConfirmCallback picks the
        // BackPointDialog version above. Because of this, dismissInputDialog leaves a dialog
        // opened through this overload open.
        showNamedActionDialog(context, content, listener);
    }

    public void dismissInputDialog() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        inputDialog = null;
    }

    public void showConfirmInputDialog(Context context, String defaultName, DialogActions.ConfirmCallback confirmCallback) {
        dismissConfirmInputDialog();
        confirmInputDialog = new SaveDialog(context, defaultName, confirmCallback);
        confirmInputDialog.show();
        confirmInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                confirmInputDialog = null;
            }
        });
    }

    public void showConfirmDialog(Context context, String defaultName, DialogActions.ConfirmCallback confirmCallback) {
        // Alias of showConfirmInputDialog that shares its SaveDialog slot, so either call replaces
        // a dialog opened by the other, and dismissConfirmInputDialog closes both paths.
        showConfirmInputDialog(context, defaultName, confirmCallback);
    }

    public void dismissConfirmInputDialog() {
        if (confirmInputDialog != null && confirmInputDialog.isShowing()) {
            confirmInputDialog.dismiss();
        }
        confirmInputDialog = null;
    }

    public void showMessageDialog(Context context, String message, DialogActions.ConfirmCallback confirmCallback) {
        dismissMessageDialog();
        messageDialog = new GoHistoryDialog(context, message, confirmCallback);
        messageDialog.show();
        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                messageDialog = null;
            }
        });
    }

    public void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = null;
    }

    public void showPromptDialog(Context context, String defaultName, DialogActions.ConfirmCallback confirmCallback) {
        dismissPromptDialog();
        promptDialog = new OvertimeDialog(context, defaultName, confirmCallback);
        promptDialog.show();
        promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                promptDialog = null;
            }
        });
    }

    public void dismissPromptDialog() {
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        promptDialog = null;
    }

    public void showRemindDialog(Context context, String dateMsg) {
        dismissRemindDialog();
        remindDialog = new MessageDialog(context, dateMsg);
        remindDialog.show();
    }

    public void dismissRemindDialog() {
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
        remindDialog = null;
    }

    /**
     * StartTimePos and EndTimePos are forwarded as they are; no range check happens in this class.
     */
    public void showNumberDialog(Context context, int StartTimePos, int EndTimePos) {
        dismissNumberDialog();
        numberDialog = new StudyTimeDialog(context, StartTimePos, EndTimePos);
        numberDialog.show();
    }

    public void dismissNumberDialog() {
        if (numberDialog != null && numberDialog.isShowing()) {
            numberDialog.dismiss();
        }
        numberDialog = null;
    }

    public void showTextDialog(Context context, String message) {
        dismissTextDialog();
        textDialog = new OvertimeTipDialog(context, message);
        textDialog.show();
    }

    public void dismissTextDialog() {
        if (textDialog != null && textDialog.isShowing()) {
            textDialog.dismiss();
        }
        textDialog = null;
    }

    public void showOptionDialog(Context context, TakeSoundDialog.TakeSoundListener takeSoundListener) {
        dismissOptionDialog();
        optionDialog = new TakeSoundDialog(context, takeSoundListener);
        optionDialog.show();
    }

    public void dismissOptionDialog() {
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        optionDialog = null;
    }

    public void showSourceListDialog(Context context, List<SourseInfoRsp.DataEntity.ListEntity> listData) {
        dismissSourceListDialog();
        sourceListDialog = new FileListDialog(context, listData);
        sourceListDialog.show();
    }

    public void dismissSourceListDialog() {
        if (sourceListDialog != null && sourceListDialog.isShowing()) {
            sourceListDialog.dismiss();
        }
        sourceListDialog = null;
    }

    public void showChooseWorkShopDialog(Context context, String title, List<WorkShopMsgBean.DataBean> listData, ChooseWayDialog.ChooseWayListener chooseWayListener) {
        // Alias of showWorkShopDialog; both fill the workShopDialog slot, so dismissWorkShopDialog
        // closes either.
        showWorkShopDialog(context, title, listData, chooseWayListener);
    }

    public void showWorkShopDialog(Context context, String title, List<WorkShopMsgBean.DataBean> listData, ChooseWayDialog.ChooseWayListener chooseWayListener) {
        dismissWorkShopDialog();
        workShopDialog = new ChooseWayDialog(context, title, listData, chooseWayListener);
        workShopDialog.show();
    }

    public void dismissWorkShopDialog() {
        if (workShopDialog != null && workShopDialog.isShowing()) {
            workShopDialog.dismiss();
        }
        workShopDialog = null;
    }

    public void showTwoFieldDialog(Context context, String workshopCode, String workshopType) {
        // This class has no dismiss method or dismiss listener for this slot. The previous dialog
        // is closed here only if it is still showing, then the field is overwritten, and it keeps
        // referencing the last dialog after that one closes.
        if (twoFieldDialog != null && twoFieldDialog.isShowing()) {
            twoFieldDialog.dismiss();
        }
        twoFieldDialog = new SoundPlayDialog(context, workshopCode, workshopType);
        twoFieldDialog.show();
    }

    public void showActionDialog(Context context, TimetableBgDialog.TimetableListener timetableListener) {
        dismissActionDialog();
        actionDialog = new TimetableBgDialog(context, timetableListener);
        actionDialog.show();
    }

    public void dismissActionDialog() {
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        actionDialog = null;
    }

    public void showToggleDialog(Context context, boolean enabled, String describe, DialogActions.ConfirmCallback confirmCallback) {
        dismissToggleDialog();
        toggleDialog = new WebPrivacyDialog(context, enabled, describe, confirmCallback);
        toggleDialog.show();
    }

    public void dismissToggleDialog() {
        if (toggleDialog != null && toggleDialog.isShowing()) {
            toggleDialog.dismiss();
        }
        toggleDialog = null;
    }

    public void showJumpPageDialog(Context context, JumpBookDialog.BookInputListener confirmListener) {
        // The JumpBookDialog is stored in confirmOptionDialog, so dismissConfirmOptionDialog is
        // the matching close call.
        dismissConfirmOptionDialog();
        confirmOptionDialog = new JumpBookDialog(context, confirmListener);
        confirmOptionDialog.show();
    }

    public void dismissConfirmOptionDialog() {
        if (confirmOptionDialog != null && confirmOptionDialog.isShowing()) {
            confirmOptionDialog.dismiss();
        }
        confirmOptionDialog = null;
    }
}
