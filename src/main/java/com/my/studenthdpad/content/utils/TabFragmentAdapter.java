package com.my.studenthdpad.content.utils;

import android.support.v4.app.FragmentManager;

/**
 * 标签页切换：FragmentSwitcher 加上放 Fragment 的容器 id。
 */
public class TabFragmentAdapter extends FragmentSwitcher {

    /**
     * @param defaultIndex 初始选中的标签（由调用方自己 hideFragmentAt 显示）
     */
    public TabFragmentAdapter(FragmentManager fm, int defaultIndex, int containerId) {
        super(fm, containerId);
    }
}
