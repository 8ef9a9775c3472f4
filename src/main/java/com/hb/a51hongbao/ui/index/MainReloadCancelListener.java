/*
 * Dialog button that takes no action; unlike MainReloadListener, it leaves the page, the saved
 * values, the timer and the time service untouched.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class MainReloadCancelListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainReloadCancelListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Empty handler: clicking only dismisses the dialog.
   */
  @Override public void onClick(DialogInterface dialog, int which) {

  }
}
