/*
 * Dialog button that loads the URL fixed at construction time into DefaultActivity's WebView, so
 * it reopens that address instead of reloading whatever page is current.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class ReloadUrlListener implements DialogInterface.OnClickListener {
	final DefaultActivity this$0;
	final String val$reloadUrl;

	ReloadUrlListener(DefaultActivity activity, String reloadUrl) {
		this.this$0 = activity;
		this.val$reloadUrl = reloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.this$0.webView.loadUrl(this.val$reloadUrl);
	}
}
