/*
 * Both parents declare the same onMapResult(Map), so one implementation serves requestMapResult
 * and requestPrimaryTasks.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.mvp.contract.interfaces.InformationPrimaryRequest;

public interface InformationPrimaryMapResultCallback extends IInformationPrimaryPresenter, InformationPrimaryRequest {
}
