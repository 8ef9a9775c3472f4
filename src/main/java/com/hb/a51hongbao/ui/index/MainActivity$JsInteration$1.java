package com.hb.a51hongbao.ui.index;

import xa.qwe.xz.os.b;

class MainActivity$JsInteration$1 implements Runnable {
  final MainActivity.JsInteration interation;

  MainActivity$JsInteration$1(MainActivity.JsInteration interation) {
    this.interation = interation;
  }

  /**
   * The order is kept: uid is passed first, then true, then f() is called.
   */
  @Override
  public void run() {
    b.a(interation.activity.context).a(interation.activity.uid);
    b.a(interation.activity.context).a(true);
    b.a(interation.activity.context).f();
  }
}
