package com.hb.a51hongbao.ui.index;

import cn.waps.AppConnect;

class MainOfferWallRunnable implements Runnable {
  final MainActivity.JsInteration interation;

  MainOfferWallRunnable(MainActivity.JsInteration interation) {
    this.interation = interation;
  }

  /**
   * Uses the uid taken from the page URL in MainWebViewClient, so it must already be set.
   */
  @Override
  public void run() {
    //调用万普sdk
    AppConnect.getInstance(interation.activity).showOffers(interation.activity, interation.activity.uid);
  }
}
