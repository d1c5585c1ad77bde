/*
 * Binds BookStoreActivity's views. The constructor looks up each required id in the source view
 * and stores it in the activity's field. It also wires the back icon to the activity's OnClick
 * through a debouncing listener, which drops rapid repeat clicks. unbind may run only once; it
 * nulls the fields and removes the click listener.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BookStoreActivity_ViewBinding implements Unbinder {
  private BookStoreActivity target;

  /**
   * Kept so unbind can remove the click listener from the back icon.
   */
  private View backView;

  public BookStoreActivity_ViewBinding(final BookStoreActivity target, View source) {
    this.target = target;

    View view;
    target.clutitle_book = Utils.findRequiredViewAsType(source, R.id.clutitle_book, "field 'clutitle_book'", ConstraintLayout.class);
    // The back icon is looked up once and used both as the ivBack field and as the click source,
    // which is why the error text names the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.tl_book = Utils.findRequiredViewAsType(source, R.id.tl_book, "field 'tl_book'", TabLayout.class);
    target.vp_book = Utils.findRequiredViewAsType(source, R.id.vp_book, "field 'vp_book'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BookStoreActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clutitle_book = null;
    target.ivBack = null;
    target.tv_setTile = null;
    target.tl_book = null;
    target.vp_book = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
