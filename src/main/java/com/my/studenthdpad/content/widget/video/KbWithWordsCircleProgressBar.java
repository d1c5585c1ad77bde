/*
 * ProgressBar subclass with no added behavior. Its two constructors forward to ProgressBar so that
 * layouts can name it.
 */
package com.my.studenthdpad.content.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 上传视频时的圆形进度条（作答页的布局里放的那一个）。
 */
public class KbWithWordsCircleProgressBar extends ProgressBar {

    public KbWithWordsCircleProgressBar(Context context) {
        super(context);
    }

    public KbWithWordsCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
