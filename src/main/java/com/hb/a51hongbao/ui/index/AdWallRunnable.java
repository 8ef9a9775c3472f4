/*
 * Runs on the UI thread for the page's adWall() call: it passes the activity's uid to b, then
 * calls a(true) and f().
 */
package com.hb.a51hongbao.ui.index;

import xa.qwe.xz.os.b;

class AdWallRunnable implements Runnable {
	final DefaultActivity.JsInteration this$1;

	AdWallRunnable(DefaultActivity.JsInteration interation) {
		this.this$1 = interation;
	}

	@Override
	public void run() {
		b.a(this.this$1.this$0.context).a(this.this$1.this$0.uid);
		b.a(this.this$1.this$0.context).a(true);
		b.a(this.this$1.this$0.context).f();
	}
}
