/*
 * Base fragment that inflates the subclass layout and binds ButterKnife views to it, then calls
 * initViews in onViewCreated and initData in onActivityCreated, so views exist before data setup.
 * The binding is undone in onDestroyView and redone on the next onCreateView, and the host
 * activity is kept in mActivity from onAttach.
 */
package com.my.studenthdpad.content.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.my.studenthdpad.content.utils.Logger;

public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    protected View rootView;
    protected Unbinder unbinder;
    protected Activity mActivity;

    protected abstract int getLayoutId();

    public abstract void initViews(View rootView, Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // unbinder is null on first creation and after onDestroyView, so a view rebuilt from the
        // back stack is bound again.
        if (unbinder == null) {//避免重复绑定
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    //在onCreateView后执行
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);

        Logger.debug("BaseFragment", "onViewCreated -->" + view.getTransitionName() + "--" + view.getId());
    }

    //在onCreate后执行
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field lets the next onCreateView bind to the new view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
