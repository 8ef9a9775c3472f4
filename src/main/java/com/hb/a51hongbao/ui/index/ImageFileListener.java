/*
 * Dialog button handler that clears the saving flag and then opens the saved snapshot image
 * through the intent built by DefaultActivity.getImageFileIntent.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.content.Intent;

class ImageFileListener implements DialogInterface.OnClickListener {
    final DefaultActivity activity;
    ImageFileListener(DefaultActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.isSaving = false;

        Intent intent = DefaultActivity.getImageFileIntent("sdcard/51hb/Pictures/snapshoot.jpg");

        activity.startActivity(intent);
    }
}
