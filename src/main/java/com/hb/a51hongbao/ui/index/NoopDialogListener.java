/*
 * Dialog button handler with an empty body, so clicking the button only closes the dialog through
 * the dialog's default behavior.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    final DefaultActivity activity;
    NoopDialogListener(DefaultActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
