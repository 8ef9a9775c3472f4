/*
 * Dialog button handler that opens the system Usage Access settings screen. There the user can
 * grant this app permission to read usage statistics.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class MainUsageAccessListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainUsageAccessListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    activity.startActivity(intent);
  }
}
