/*
 * Loads the learning-notes list through RemoteRequests. On success the view always gets onFinish.
 * It receives the bean only when the response has a ret of 200 and non-null data, so a non-200
 * reply or a reply without data just ends the loading state with nothing shown.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.LearnNotesListBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.LearnNotesListCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.LearnNotesLoader;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class LearnNotesPresenter extends BasePresenter implements LearnNotesLoader {
    private int page=0;
    private RemoteRequests repository;
    private boolean isRefresh;

    public LearnNotesPresenter(LearnNotesListCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    @Override
    public void loadLearnNotes(boolean isRefresh, Map<String, String> params) {
        this.isRefresh= isRefresh;
        if (this.isRefresh) {
            // Only a refresh sets the page back to 0.
            page = 0;
        }
        this.disposable= repository.fetchLearnNotesList(this,params);
    }

    @Override
    public void onSuccess(Object data) {
        showLearnNotes((LearnNotesListBean) data);
    }

    public void showLearnNotes(LearnNotesListBean rsp) {
        super.onSuccess(rsp);
        ((LearnNotesListCallback) view).onFinish();
        // Both conditions must hold; for example, a ret of 200 with null data shows nothing.
        if(rsp.getRet()==200&&rsp.getData()!=null)
            ((LearnNotesListCallback) view).onLearnNotesList(rsp);
    }

}
