/*
 * Reloads DefaultActivity's WebView after calling checkNetTimeout(15) and then pageisLoading(), in
 * that order, on the activity it holds.
 */
package com.hb.a51hongbao.ui.index;

import android.view.View;

class ReloadButtonListener implements View.OnClickListener {
	final DefaultActivity this$0;

	ReloadButtonListener(DefaultActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		this.this$0.checkNetTimeout(15);
		this.this$0.pageisLoading();
		this.this$0.webView.reload();
	}
}
