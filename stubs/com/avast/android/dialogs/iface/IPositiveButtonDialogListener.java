// Stand-in for android-styled-dialogs' IPositiveButtonDialogListener (com.avast:android-styled-dialogs, not on Maven Central).
package com.avast.android.dialogs.iface;

/** Told about the positive button of a dialog, with the dialog's request code. */
public interface IPositiveButtonDialogListener {
    void onPositiveButtonClicked(int requestCode);
}
