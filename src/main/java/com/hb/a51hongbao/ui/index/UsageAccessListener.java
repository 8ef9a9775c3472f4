/*
 * Dialog button handler that opens the system usage-access settings screen, where the user can
 * allow this app to read app usage statistics.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class UsageAccessListener implements DialogInterface.OnClickListener {
    final DefaultActivity activity;
    UsageAccessListener(DefaultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent usage = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        activity.startActivity(usage);
    }

}
