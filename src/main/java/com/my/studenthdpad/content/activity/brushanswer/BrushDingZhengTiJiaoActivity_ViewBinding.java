/*
 * Butter Knife view binder for `BrushDingZhengTiJiaoActivity`. The constructor looks up each
 * required view in `source` by id and stores it in the matching field of the activity. `unbind`
 * nulls those fields again.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushDingZhengTiJiaoActivity_ViewBinding implements Unbinder {
	private BrushDingZhengTiJiaoActivity target;

	public BrushDingZhengTiJiaoActivity_ViewBinding(BrushDingZhengTiJiaoActivity target, View source) {
		this.target = target;

		target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
		target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
		target.tv_goCommit = Utils.findRequiredViewAsType(source, R.id.tv_goCommit_brushtijiao_activity, "field 'tv_goCommit'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv__brushtijiao_activity, "field 'recyclerView'", RecyclerView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_brushtijiao_activity, "field 'tvTitle'", TextView.class);
	}

	@Override
	public void unbind() {
		BrushDingZhengTiJiaoActivity target = this.target;
		// `target` is cleared before the fields are, so a second `unbind` call throws instead of
		// running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iv_back = null;
		target.tv_setTile = null;
		target.tv_goCommit = null;
		target.recyclerView = null;
		target.tvTitle = null;
	}
}
