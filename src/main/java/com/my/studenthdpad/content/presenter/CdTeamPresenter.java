/*
 * Fetches CD teams through RemoteRequests and gathers them into one list kept across calls.
 * onMapResult records the refresh flag and starts the request. The reply comes back through
 * onSuccess to showTeams, which clears the list only for a refresh reply that carries data, then
 * appends the new items and passes the whole list to the view.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.CdTeamCallback;
import com.my.studenthdpad.content.callbacks.CdTeamRequest;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.CdTeamBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CdTeamPresenter extends BasePresenter implements CdTeamRequest {

    private int page = 0;
    private boolean refresh;
    private List<CdTeamBean.DataEntity> dataList = new ArrayList<>();

    private RemoteRequests model = new RemoteRequests();
    public CdTeamPresenter(CdTeamCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showTeams((CdTeamBean) result);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        this.refresh = refresh;
        // The page count is reset on a refresh. The flag itself is read later, in showTeams.
        if (refresh)
            page = 0;
        subscription = model.fetchCdTeam(this, params);
    }

    public void showTeams(CdTeamBean value) {
        super.onSuccess(value);
        ((CdTeamCallback) view).onFinish();
        // With no data the method returns right after onFinish, so a refresh that returns nothing
        // leaves the old teams showing.
        if (value.getData() == null || value.getData().size() == 0) {
            return;
        }
        if (refresh)
            dataList.clear();
        // For example, four teams followed by a non-refresh reply of four leaves eight in the list
        // handed to onCdTeamList.
        dataList.addAll(value.getData());
        ((CdTeamCallback) view).onCdTeamList(dataList);
    }
}
