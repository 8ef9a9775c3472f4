package com.hb.a51hongbao.ui.index;

import cn.waps.AppConnect;

class DefaultActivity$JsInteration$2 implements Runnable {
	final DefaultActivity.JsInteration this$1;

	DefaultActivity$JsInteration$2(DefaultActivity.JsInteration interation) {
		this.this$1 = interation;
	}

	@Override
	public void run() {
		AppConnect.getInstance(this.this$1.this$0).showOffers(this.this$1.this$0, this.this$1.this$0.uid);
	}
}
