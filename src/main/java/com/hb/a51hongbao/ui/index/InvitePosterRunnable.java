/*
 * Fills the invite poster's views on the UI thread with what the page passed to invite(): four
 * labelled amounts and counts, the uid, and two images that Glide loads from the given sources.
 */
package com.hb.a51hongbao.ui.index;

import com.bumptech.glide.Glide;

class InvitePosterRunnable implements Runnable {
	final DefaultActivity.JsInteration this$1;
	final String val$amountMoney;
	final String val$moneyCount;
	final String val$addChildMoneyCount;
	final String val$addChildCount;
	final String val$uid;
	final String val$file;
	final String val$av;

	InvitePosterRunnable(DefaultActivity.JsInteration interation, String amountMoney, String moneyCount, String addChildMoneyCount, String addChildCount, String uid, String file, String av) {
		this.this$1 = interation;
		this.val$amountMoney = amountMoney;
		this.val$moneyCount = moneyCount;
		this.val$addChildMoneyCount = addChildMoneyCount;
		this.val$addChildCount = addChildCount;
		this.val$uid = uid;
		this.val$file = file;
		this.val$av = av;
	}

	@Override
	public void run() {
		// Values are shown exactly as passed, with no parsing, so any string sits between its
		// label and unit: "12.5" shows as 累计收益: 12.5元.
		this.this$1.this$0.leijiTextView.setText("累计收益: " + this.val$amountMoney + "元");
		this.this$1.this$0.renwuTextView.setText("任务收益: " + this.val$moneyCount + "元");
		this.this$1.this$0.xuetuTextView.setText("学徒收益: " + this.val$addChildMoneyCount + "元");
		this.this$1.this$0.renshuTextView.setText("学徒人数: " + this.val$addChildCount + "人");
		this.this$1.this$0.idTextView.setText("ID:" + this.val$uid);
		// Glide loads the images in the background and ties each request to the activity, so the
		// images appear later.
		Glide.with(this.this$1.this$0).load(this.val$file).into(this.this$1.this$0.erweimaImageView);
		Glide.with(this.this$1.this$0).load(this.val$av).into(this.this$1.this$0.logoImageView);
	}
}
