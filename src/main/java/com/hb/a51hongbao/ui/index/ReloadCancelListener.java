/*
 * Dialog button for DefaultActivity that does nothing itself, so a click only lets the dialog
 * close.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class ReloadCancelListener implements DialogInterface.OnClickListener {
	final DefaultActivity this$0;

	ReloadCancelListener(DefaultActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
