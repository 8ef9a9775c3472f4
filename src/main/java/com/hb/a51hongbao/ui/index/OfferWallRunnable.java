/*
 * Shows the AppConnect offer wall on the activity held by the JsInteration, and identifies the
 * user by that activity's uid field.
 */
package com.hb.a51hongbao.ui.index;

import cn.waps.AppConnect;

class OfferWallRunnable implements Runnable {
	final DefaultActivity.JsInteration this$1;

	OfferWallRunnable(DefaultActivity.JsInteration interation) {
		this.this$1 = interation;
	}

	@Override
	public void run() {
		AppConnect.getInstance(this.this$1.this$0).showOffers(this.this$1.this$0, this.this$1.this$0.uid);
	}
}
