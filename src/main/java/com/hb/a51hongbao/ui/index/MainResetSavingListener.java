/*
 * Dialog button handler whose only effect is to clear activity.isSaving. Dismissing the dialog is
 * left to AlertDialog's default button handling.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class MainResetSavingListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainResetSavingListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.isSaving = false;
  }
}
