package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class MainActivity$14 implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainActivity$14(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // The other button only clears the saving flag and opens no image.
    activity.isSaving = false;
  }
}
