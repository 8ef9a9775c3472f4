/*
 * Dialog click listener that does nothing; it lets a dialog show a button whose only effect is
 * closing the dialog.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class NoopListener implements DialogInterface.OnClickListener {
    final DefaultActivity activity;
    NoopListener(DefaultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
