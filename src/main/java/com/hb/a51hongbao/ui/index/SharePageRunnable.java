/*
 * Opens TestActivity with the share details received through the JsInteration. The captured title,
 * content URL, description and logo URL go into extras. The activity's uid and activityID are read
 * when run executes, not when the runnable is built.
 */
package com.hb.a51hongbao.ui.index;

import android.content.Intent;

import com.hb.a51hongbao.ui.share.TestActivity;

class SharePageRunnable implements Runnable {
	final DefaultActivity.JsInteration this$1;
	final String val$activityName;
	final String val$contentUrl;
	final String val$desription;
	final String val$logoUrl;

	SharePageRunnable(DefaultActivity.JsInteration interation, String activityName, String contentUrl, String desription, String logoUrl) {
		this.this$1 = interation;
		this.val$activityName = activityName;
		this.val$contentUrl = contentUrl;
		this.val$desription = desription;
		this.val$logoUrl = logoUrl;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(this.this$1.this$0, TestActivity.class);
		intent.setAction("com.hb.a15hongbao.share");
		intent.putExtra("uid", this.this$1.this$0.uid);
		// Keys must match the names TestActivity reads, including the spelling "desription"; a
		// mismatched key shows up there as null.
		intent.putExtra("title", this.val$activityName);
		intent.putExtra("activityID", this.this$1.this$0.activityID);
		intent.putExtra("contentUrl", this.val$contentUrl);
		intent.putExtra("desription", this.val$desription);
		intent.putExtra("logoUrl", this.val$logoUrl);
		this.this$1.this$0.startActivity(intent);
	}
}
