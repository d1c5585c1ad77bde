/*
 * Provides the lifecycle frame for question fragments. onCreate caches the host activity.
 * onCreateView then builds the subclass view, records the container's context, binds ButterKnife,
 * and calls loadQuestion and afterViewCreated, in that order. onDestroyView releases the binding.
 */
package com.my.studenthdpad.content.answerTest.answerFg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
  /**
   * Evaluated for the runtime class, so an AnswerFragment gets the tag "AnswerFragment".
   */
  public String TAG = getClass().getSimpleName();
  public Context mContext;//上下文
  public FragmentActivity activity;
  public Unbinder unbinder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = createContentView();

    // The fragment has to be placed in a container view, because container is dereferenced here.
    mContext = container.getContext();
    // Binds once per view. onDestroyView unbinds and clears the binder, so the next
    // onCreateView binds the new view.
    if (unbinder == null)
      unbinder = ButterKnife.bind(this, view);//绑定

    // Runs after createContentView and the binding, so subclasses can use the views they found or
    // bound.
    loadQuestion();
    afterViewCreated();
    return view;

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  /**
   * 创建视图
   */
  protected abstract View createContentView();
  /**
   * Called once for each view creation, from onCreateView, after the content view exists.
   */
  public abstract void loadQuestion();

  /**
   * An empty hook that runs last in onCreateView. Being package-private, it can only be overridden
   * by subclasses in this package.
   */
  void afterViewCreated() {

  }

}
