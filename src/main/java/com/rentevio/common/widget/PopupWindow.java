/*
 * Shows a content view as a separate window added through WindowManager, optionally with an arrow
 * image on one side. The constructor wraps the content in a frame, places that frame and the arrow
 * in a root layout, and defaults to an application window with the fullscreen flag. windowType and
 * the visibility flags are read only when showAtLocation builds the window parameters, so they
 * must be set before showing. showAtLocation installs touch and back-key handlers that call
 * dismiss, which removes the window, clears the handlers and notifies the dismiss listener. The
 * showing flag turns a repeated show or dismiss into a no-op.
 */
package com.rentevio.common.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentevio.common.R;

public class PopupWindow
{
	public enum Arrow
	{
		NONE, LEFT, TOP, RIGHT, BOTTOM
	}

	private int popupWidth;
	private int popupHeight;
	private int windowType;
	/**
	 * System UI flags copied into the window's systemUiVisibility; only the fullscreen bit is
	 * toggled here.
	 */
	private int visibility;
	private boolean showing;

	/**
	 * Margin in pixels that the content frame gives up on the arrow's side.
	 */
	private int arrowSize;
	private ImageView arrowView;
	private FrameLayout contentFrame;
	private PopupWindowRootLayout rootLayout;

	private OnDismissListener dismissListener;

	public void setOnDismissListener(OnDismissListener listener)
	{
		dismissListener = listener;
	}

	public PopupWindow(View contentView, int width, int height)
	{
		Context context = contentView.getContext();
		// 设置内容
		contentFrame = new FrameLayout(context);
		// contentView must not already have a parent; once added it carries layout params of the
		// frame's type, which the cast below relies on.
		contentFrame.addView(contentView);
		FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		frameLp.gravity = Gravity.CENTER;
		contentView.setLayoutParams(frameLp);
		// 默认属性
		this.windowType = WindowManager.LayoutParams.TYPE_APPLICATION;
		this.popupWidth = width;
		this.popupHeight = height;
		// 设置根容器
		this.rootLayout = new PopupWindowRootLayout(context);
		this.rootLayout.setClickable(true);
		this.rootLayout.setFocusable(true);
		this.rootLayout.addView(contentFrame);
		// 设置指示器
		arrowView = new ImageView(context);
		arrowView.setVisibility(View.GONE);
		rootLayout.addView(arrowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Five sixths of the left arrow's intrinsic width, rounded: a 24 pixel drawable gives 20,
		// so the arrow reaches 4 pixels into the content frame.
		arrowSize = Math.round(context.getResources().getDrawable(R.drawable.ic_popup_arrow_left).getIntrinsicWidth() / 6.0f * 5.0f);
		// 设置为全屏
		this.setFullscreen();
	}

	public int getArrowSize()
	{
		return arrowSize;
	}

	public void setArrow(Arrow arrow)
	{
		FrameLayout.LayoutParams arrowLp = (FrameLayout.LayoutParams) this.arrowView.getLayoutParams();
		FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams) this.contentFrame.getLayoutParams();
		// Margins are reset first so switching from one side to another leaves no stale margin.
		contentLp.leftMargin = 0;
		contentLp.topMargin = 0;
		contentLp.rightMargin = 0;
		contentLp.bottomMargin = 0;
		// 偏左
		if (Arrow.LEFT == arrow)
		{
			contentLp.leftMargin = arrowSize;
			arrowLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
			arrowView.setImageResource(R.drawable.ic_popup_arrow_left);
			arrowView.setVisibility(View.VISIBLE);
		}
		// 偏上
		else if (Arrow.TOP == arrow)
		{
			contentLp.topMargin = arrowSize;
			arrowLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			arrowView.setImageResource(R.drawable.ic_popup_arrow_top);
			arrowView.setVisibility(View.VISIBLE);
		}
		// 偏右
		else if (Arrow.RIGHT == arrow)
		{
			contentLp.rightMargin = arrowSize;
			arrowLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
			arrowView.setImageResource(R.drawable.ic_popup_arrow_right);
			arrowView.setVisibility(View.VISIBLE);
		}
		// 偏下
		else if (Arrow.BOTTOM == arrow)
		{
			contentLp.bottomMargin = arrowSize;
			arrowLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			arrowView.setImageResource(R.drawable.ic_popup_arrow_bottom);
			arrowView.setVisibility(View.VISIBLE);
		}
		// 无指示器
		else
		{
			// NONE and null both end here, hiding the arrow with all margins zero.
			arrowView.setVisibility(View.GONE);
		}
		this.arrowView.setLayoutParams(arrowLp);
		this.contentFrame.setLayoutParams(contentLp);
	}

	public void setWindowType(int windowType)
	{
		this.windowType = windowType;
	}

	public void setFullscreen()
	{
		visibility = visibility | View.SYSTEM_UI_FLAG_FULLSCREEN;
	}

	public void clearFullscreen()
	{
		visibility = visibility & ~ View.SYSTEM_UI_FLAG_FULLSCREEN;
	}

	public void setBackgroundResource(int resId)
	{
		this.contentFrame.setBackgroundResource(resId);
	}

	public void showAt(View parent, int x, int y)
	{
		showAtLocation(parent, Gravity.TOP | Gravity.START, x, y);
	}

	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		if (this.showing)
		{
			return;
		}

		// Without a parent the location stays (0, 0), so x and y act as absolute screen positions.
		int[] location = new int[2];
		if (parent != null)
		{
			parent.getLocationOnScreen(location);
		}

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = this.windowType;
		params.systemUiVisibility = this.visibility;
		params.format = PixelFormat.RGBA_8888;
		params.alpha = 1.0f;
		params.gravity = gravity;

		// Offsets are relative to the parent only on the gravity's anchored sides, e.g. a parent
		// at (30, 200) with TOP|START and x=10, y=5 gives (40, 205).
		if ((gravity & Gravity.LEFT) == Gravity.LEFT || (gravity & Gravity.START) == Gravity.START)
		{
			params.x = x + location[0];
		}
		else
		{
			params.x = x;
		}
		if ((gravity & Gravity.TOP) == Gravity.TOP)
		{
			params.y = y + location[1];
		}
		else
		{
			params.y = y;
		}

		params.width = this.popupWidth;
		params.height = this.popupHeight;
		// FLAG_LAYOUT_IN_SCREEN lets the window be placed in full screen coordinates.
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

		params.windowAnimations = android.R.style.Animation_Dialog;

		this.rootLayout.setOnTouchListener(new View.OnTouchListener()
		{
			private Rect touchRect = new Rect();

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					v.getGlobalVisibleRect(touchRect);
					// A down outside the root's visible rectangle dismisses the popup and consumes
					// the event.
					if (!touchRect.contains((int) event.getX(), (int) event.getY()))
					{
						dismiss();
						return true;
					}
				}
				return false;
			}
		});

		rootLayout.setListener(new PopupWindowRootLayout.OnBackPressedListener()
		{
			@Override
			public void onBackPressed()
			{
				dismiss();
			}
		});

		WindowManager wm = (WindowManager) this.rootLayout.getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.addView(rootLayout, params);
		// Focus lets the root receive key events, so the back key reaches dispatchKeyEvent.
		rootLayout.requestFocus();

		this.showing = true;
	}

	public boolean isShowing()
	{
		return this.showing;
	}

	public void dismiss()
	{
		if (!this.showing)
		{
			return;
		}
		// Handlers are detached before removal so no late touch or key event calls dismiss again.
		this.rootLayout.setOnTouchListener(null);
		this.rootLayout.setListener(null);
		WindowManager wm = (WindowManager) this.rootLayout.getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.removeView(this.rootLayout);
		// showing is cleared before the listener runs, so the listener may show the popup again.
		this.showing = false;
		if (dismissListener != null)
		{
			dismissListener.onDismiss();
		}
	}

	public interface OnDismissListener
	{
		public void onDismiss();
	}

	public static class PopupWindowRootLayout extends FrameLayout
	{
		private OnBackPressedListener listener;

		public void setListener(OnBackPressedListener listener)
		{
			this.listener = listener;
		}

		public PopupWindowRootLayout(Context context)
		{
			super(context);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event)
		{
			boolean handled = super.dispatchKeyEvent(event);
			// Back dismisses only on key up and only if no child consumed the event.
			if (!handled && listener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
			{
				listener.onBackPressed();
				handled = true;
			}
			return handled;
		}

		public interface OnBackPressedListener
		{
			public void onBackPressed();
		}
	}
}
