/*
 * Receives progress and completion events for the update download started by UpdateNowListener.
 * Each progress event rebuilds the activity's shared notification builder and reposts notification
 * 0 with the percentage. On completion the same builder becomes a tap-to-install notification for
 * the downloaded APK, and openFile is called.
 */
package com.hb.a51hongbao.ui.index;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.hb.a51hongbao.R;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Response;
import okhttp3.Call;

class UpdateDownloadCallback extends FileCallback {
	final UpdateNowListener this$1;

	UpdateDownloadCallback(UpdateNowListener listener) {
		super();
		this.this$1 = listener;
	}

	@Override
	public void onSuccess(File file, Call call, Response response) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addFlags(268435456);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		PendingIntent pendingIntent = PendingIntent.getActivity(this.this$1.this$0.getBaseContext(), 0, intent, 134217728);
		// Reuses the builder last assigned by downloadProgress or UpdateNowListener, which keeps
		// its small icon. Posting under the same id 0 replaces the progress entry.
		this.this$1.this$0.builder.setContentTitle("下载完成").setDefaults(-1).setContentText("点击安装").setContentInfo("").setAutoCancel(true).setContentIntent(pendingIntent);
		this.this$1.this$0.nf = this.this$1.this$0.builder.build();
		this.this$1.this$0.nm.notify(0, this.this$1.this$0.nf);
		// pb_textView and pb_progressBar are assigned by UpdateNowListener only when type is "1",
		// hence the same check before touching them.
		if(this.this$1.val$type.equals("1")) {
			this.this$1.this$0.pb_textView.setText("下载完成，请安装");
		}

		this.this$1.this$0.openFile(file);
	}

	@Override
	public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
		// Scales the reported progress to the notification's 0–100 range; 0.427 becomes 42 because
		// the int cast truncates.
		int percent = (int)(progress * 100.0F);
		this.this$1.this$0.builder = (new NotificationCompat.Builder(this.this$1.this$0.getBaseContext())).setProgress(100, percent, false).setAutoCancel(false).setContentText("").setSmallIcon(R.mipmap.ic_launcher).setContentInfo("下载中").setContentTitle("正在下载:" + percent + "%");
		this.this$1.this$0.nf = this.this$1.this$0.builder.build();
		this.this$1.this$0.nm.notify(0, this.this$1.this$0.nf);
		if(this.this$1.val$type.equals("1")) {
			this.this$1.this$0.pb_progressBar.setProgress(percent);
		}

	}
}
