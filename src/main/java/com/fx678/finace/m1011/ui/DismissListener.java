package com.fx678.finace.m1011.ui;

import android.content.DialogInterface;

/** Closes the dialog whose button was tapped (HelpA's no-mail-account notice); the screen stays. */
class DismissListener implements DialogInterface.OnClickListener {

    DismissListener(HelpA activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
