// Stand-in for android-styled-dialogs' INegativeButtonDialogListener (com.avast:android-styled-dialogs, not on Maven Central).
package com.avast.android.dialogs.iface;

/** Told about the negative button of a dialog, with the dialog's request code. */
public interface INegativeButtonDialogListener {
    void onNegativeButtonClicked(int requestCode);
}
