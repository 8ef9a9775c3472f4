/*
 * Starts downloading the update from the captured URL when the dialog button is pressed. For type
 * "1" it first shows a progress dialog and stores its progress bar and text view on
 * DefaultActivity. For every type it then posts a 0% notification under id 0 and hands the
 * transfer to OkGo with UpdateDownloadCallback, which keeps both up to date.
 */
package com.hb.a51hongbao.ui.index;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hb.a51hongbao.R;
import com.lzy.okgo.OkGo;

class UpdateNowListener implements DialogInterface.OnClickListener {
	final DefaultActivity this$0;
	final String val$type;
	final String val$url;

	UpdateNowListener(DefaultActivity activity, String type, String url) {
		this.this$0 = activity;
		this.val$type = type;
		this.val$url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(this.val$type.equals("1")) {
			View dlgView = LayoutInflater.from(this.this$0).inflate(R.layout.activity_progress, null);
			this.this$0.dialog1 = new Dialog(this.this$0, R.style.common_dialog);
			this.this$0.dialog1.setContentView(dlgView);
			// setCancelable(false) keeps the back key from closing the progress dialog while the
			// download runs.
			this.this$0.dialog1.setCancelable(false);
			this.this$0.dialog1.show();
			Window window = this.this$0.dialog1.getWindow();
			View decorView = window.getDecorView();
			decorView.setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = -1;
			lp.gravity = 17;
			window.setAttributes(lp);
			// These views must be found before the download starts, because UpdateDownloadCallback
			// writes to them whenever type is "1".
			this.this$0.pb_progressBar = (ProgressBar)dlgView.findViewById(R.id.pb_progressbar);
			this.this$0.pb_textView = (TextView)dlgView.findViewById(R.id.pb_textView);
		}

		this.this$0.builder = (new NotificationCompat.Builder(this.this$0.getBaseContext())).setProgress(100, 0, false).setAutoCancel(false).setContentText("").setSmallIcon(R.mipmap.ic_launcher).setContentInfo("下载中").setContentTitle("正在下载:0%");
		this.this$0.nf = this.this$0.builder.build();
		this.this$0.nm.notify(0, this.this$0.nf);
		OkGo.get(this.val$url).tag(this).execute(new UpdateDownloadCallback(this));
	}
}
