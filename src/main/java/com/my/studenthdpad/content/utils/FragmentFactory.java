/*
 * Creates a Fragment by reflection, turning any failure into an unchecked exception.
 */
package com.my.studenthdpad.content.utils;

import android.support.v4.app.Fragment;

/**
 * 按类创建 Fragment（需要公开的无参构造）。
 */
class FragmentFactory {

    static <T extends Fragment> T create(Class<T> fragmentClass) {
        try {
            // Checked reflection errors are wrapped, so callers need no try block.
            return fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + fragmentClass.getName(), e);
        }
    }
}
