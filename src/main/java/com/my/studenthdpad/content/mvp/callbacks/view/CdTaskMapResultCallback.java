/*
 * Joins CountUpdatePresenter and ICdTaskListPresenter. Both extend
 * ViewCallbacks.MapResultCallback, so implementers supply one shared onMapResult.
 */
package com.my.studenthdpad.content.mvp.callbacks.view;

import com.my.studenthdpad.content.mvp.contract.callback.CountUpdatePresenter;
import com.my.studenthdpad.content.mvp.contract.common.ICdTaskListPresenter;

public interface CdTaskMapResultCallback extends CountUpdatePresenter, ICdTaskListPresenter {
}
