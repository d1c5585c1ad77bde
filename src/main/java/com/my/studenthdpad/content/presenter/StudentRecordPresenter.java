/*
 * Fetches a student's record through RemoteRequests.fetchStudentRecord and delivers the
 * StudentRecordBean to a StudentRecordCallback view. loadStudentRecord starts the call without
 * paging or a refresh flag. The model's onSuccess casts the reply and calls onStudentRecordLoaded,
 * which runs base handling, then onFinish, then onStudentRecord.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.StudentRecordBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.StudentRecordCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentRecordPresenter extends BasePresenter {
    private RemoteRequests model = new RemoteRequests();
    private List<StudentRecordBean.DataBean> items = new ArrayList<>();


    public StudentRecordPresenter(StudentRecordCallback callback) {
        super(callback);
    }

    public void loadStudentRecord(Map<String, String> userInfo) {
        model.fetchStudentRecord(this, userInfo);
    }

    @Override
    public void onSuccess(Object result) {
        // A reply of another type throws ClassCastException at this cast.
        onStudentRecordLoaded((StudentRecordBean) result);
    }

    public void onStudentRecordLoaded(StudentRecordBean rsp) {
        super.onSuccess(rsp);
        ((StudentRecordCallback) view).onFinish();
        ((StudentRecordCallback) view).onStudentRecord(rsp);
    }


}
