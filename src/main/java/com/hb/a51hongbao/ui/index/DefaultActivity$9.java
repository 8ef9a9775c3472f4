package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class DefaultActivity$9 implements DialogInterface.OnClickListener {
	final DefaultActivity this$0;

	DefaultActivity$9(DefaultActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
