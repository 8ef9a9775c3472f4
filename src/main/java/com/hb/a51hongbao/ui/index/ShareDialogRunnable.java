/*
 * Shows DefaultActivity's share dialog for the JSON string captured at construction, and reaches
 * the activity through the held JsInteration.
 */
package com.hb.a51hongbao.ui.index;

class ShareDialogRunnable implements Runnable {
	final DefaultActivity.JsInteration this$1;
	final String val$jsonString;

	ShareDialogRunnable(DefaultActivity.JsInteration interation, String jsonString) {
		this.this$1 = interation;
		this.val$jsonString = jsonString;
	}

	@Override
	public void run() {
		this.this$1.this$0.showShareDialog(this.val$jsonString);
	}
}
