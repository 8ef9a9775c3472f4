package com.hb.a51hongbao.ui.index;

import android.view.View;

class DefaultActivity$7 implements View.OnClickListener {
	final DefaultActivity this$0;

	DefaultActivity$7(DefaultActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		this.this$0.checkNetTimeout(15);
		this.this$0.pageisLoading();
		this.this$0.webView.reload();
	}
}
