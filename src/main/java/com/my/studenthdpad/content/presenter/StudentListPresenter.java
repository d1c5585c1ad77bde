/*
 * Loads the student list through RemoteRequests.fetchShowStudentList and reports it to a
 * ShowStudentListCallback view. loadStudentList records the refresh flag, resets the page counter
 * on refresh and starts the call. onSuccess casts the reply and passes it to onStudentListLoaded.
 * There, onFinish is sent for every reply, but the list is counted, merged and forwarded only when
 * the reply has data.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.ShowStudentListRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ShowStudentListCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentListPresenter extends BasePresenter {
    private RemoteRequests model = new RemoteRequests();
    private boolean isRefresh;
    private int page = 0;
    private List<ShowStudentListRsp.DataEntity> items = new ArrayList<>();

    public StudentListPresenter(ShowStudentListCallback callback) {
        super(callback);
    }

    public void loadStudentList(boolean isRefresh, Map<String, String> userInfo) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 0;
        }
        request = model.fetchShowStudentList(this, userInfo);

    }

    @Override
    public void onSuccess(Object result) {
        onStudentListLoaded((ShowStudentListRsp) result);

    }

    public void onStudentListLoaded(ShowStudentListRsp rsp) {
        super.onSuccess(rsp);
        ((ShowStudentListCallback) view).onFinish();
        // A null or empty reply stops here: the view gets onFinish but no onShowStudentList, and a
        // refresh with no data keeps the old items.
        if (rsp.getData() != null && rsp.getData().size() != 0) {
            page++;
            if (isRefresh) {
                items.clear();
            }
            // Example: a refresh returning 30 students, then a load returning 10, gives 40 items
            // and page 2.
            items.addAll(rsp.getData());
            ((ShowStudentListCallback) view).onShowStudentList(rsp);
        }
    }


}
