/*
 * Gives IBrushSubjectPresenter this name and adds no members of its own.
 */
package com.my.studenthdpad.content.callbacks;

import com.my.studenthdpad.content.mvp.contract.core.IBrushSubjectPresenter;

public interface BrushSubjectRequest extends IBrushSubjectPresenter {
}
