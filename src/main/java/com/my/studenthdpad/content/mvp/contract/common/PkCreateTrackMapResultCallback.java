/*
 * Joins IPkCreateTrackPresenter, whose requestLeaveTrack forwards to onMapResult, with
 * ViewCallbacks.PkCreateTrackRequest; it adds nothing itself.
 */
package com.my.studenthdpad.content.mvp.contract.common;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkCreateTrackPresenter;

public interface PkCreateTrackMapResultCallback extends IPkCreateTrackPresenter, ViewCallbacks.PkCreateTrackRequest {
}
