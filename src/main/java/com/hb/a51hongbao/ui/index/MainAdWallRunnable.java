/*
 * Runnable holding a JsInteration. On run it calls b.a with the activity's context three times,
 * passing the activity's uid, then true, and then calling f.
 */
package com.hb.a51hongbao.ui.index;

import xa.qwe.xz.os.b;

class MainAdWallRunnable implements Runnable {
  final MainActivity.JsInteration interation;

  MainAdWallRunnable(MainActivity.JsInteration interation) {
    this.interation = interation;
  }

  @Override
  public void run() {
    b.a(interation.activity.context).a(interation.activity.uid);
    b.a(interation.activity.context).a(true);
    b.a(interation.activity.context).f();
  }
}
