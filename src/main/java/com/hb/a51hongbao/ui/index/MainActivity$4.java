package com.hb.a51hongbao.ui.index;

import android.view.View;

class MainActivity$4 implements View.OnClickListener {
  final MainActivity activity;

  MainActivity$4(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    // The timeout and loading state are set before the reload, just as for link clicks in
    // MainActivity$8.
    activity.checkNetTimeout(15);
    activity.pageisLoading();
    activity.webView.reload();
  }
}
