/*
 * Loads subject books through SubjectBookRequester and gathers every non-empty reply into one
 * list, which it passes to the view after each load. A refresh request resets the page count and
 * replaces the list.
 */
package com.my.studenthdpad.content.presenter2;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.SubjectBookRsp;
import com.my.studenthdpad.content.mvp.contract.view.PagedMapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SubjectBookCallback;
import com.my.studenthdpad.content.data.subject.SubjectBookRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubjectBookPresenter extends BasePresenter implements PagedMapResultCallback {

    private int page = 0;
    private List<SubjectBookRsp.DataEntity> items = new ArrayList<>();

    private SubjectBookRequester bookModel = new SubjectBookRequester();

    /**
     * The refresh flag of the latest request; showBooks reads it to decide whether to clear the
     * list first.
     */
    private boolean refresh;

    public SubjectBookPresenter(SubjectBookCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> map) {
        this.refresh = refresh;
        if(refresh){
            page = 0;
        }
        subscription = bookModel.loadSubjectBook(this, map);
    }

    @Override
    public void onSuccess(Object object) {
        showBooks((SubjectBookRsp) object);
    }

    /**
     * 展示资料
     */
    public void showBooks(SubjectBookRsp rsp){
        super.onSuccess(rsp);
        ((SubjectBookCallback) baseView).onFinish();
        // A null or empty data list changes nothing: page and items stay as they were, and only
        // onFinish reaches the view.
        if (rsp.getData() != null){
            if(rsp.getData().size()!=0){
                // For example, a refresh that returns 10 entries gives page 1 and 10 items; a
                // following non-refresh reply of 10 gives page 2 and 20 items. The view always
                // receives this presenter's own list.
                page++;
                if(refresh){
                    items.clear();
                }
                items.addAll(rsp.getData());
                ((SubjectBookCallback) baseView).onSubjectBookList(items);
            }
        }
    }

}
