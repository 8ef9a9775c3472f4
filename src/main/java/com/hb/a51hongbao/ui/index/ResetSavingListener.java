/*
 * Dialog button handler that only clears the activity's isSaving flag, so later checks of isSaving
 * see false.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class ResetSavingListener implements DialogInterface.OnClickListener {
    final DefaultActivity activity;
    ResetSavingListener(DefaultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.isSaving = false;
    }
}
