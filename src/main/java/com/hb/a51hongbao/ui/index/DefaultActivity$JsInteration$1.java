package com.hb.a51hongbao.ui.index;

import xa.qwe.xz.os.b;

class DefaultActivity$JsInteration$1 implements Runnable {
	final DefaultActivity.JsInteration this$1;

	DefaultActivity$JsInteration$1(DefaultActivity.JsInteration interation) {
		this.this$1 = interation;
	}

	@Override
	public void run() {
		b.a(this.this$1.this$0.context).a(this.this$1.this$0.uid);
		b.a(this.this$1.this$0.context).a(true);
		b.a(this.this$1.this$0.context).f();
	}
}
