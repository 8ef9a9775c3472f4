/*
 * Dialog button handler that clears isSaving and opens the snapshot image through the intent built
 * by MainActivity.getImageFileIntent.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.content.Intent;

class MainImageFileListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainImageFileListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.isSaving = false;
    Intent intent1 = MainActivity.getImageFileIntent("sdcard/redpacket/Pictures/snapshoot.jpg");
    activity.startActivity(intent1);
  }
}
