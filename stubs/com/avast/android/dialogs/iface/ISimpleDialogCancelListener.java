// Stand-in for android-styled-dialogs' ISimpleDialogCancelListener (com.avast:android-styled-dialogs, not on Maven Central).
package com.avast.android.dialogs.iface;

/** Told about a cancel (back key or outside touch) of a dialog, with the dialog's request code. */
public interface ISimpleDialogCancelListener {
    void onCancelled(int requestCode);
}
