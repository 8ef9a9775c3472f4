/*
 * Share-result callback that shows a short toast for success, failure or cancel. On failure it
 * also logs the throwable's message when one is given. The p field is set to an empty string and
 * not read here.
 */
package com.hb.a51hongbao.ui.index;

import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareListener implements UMShareListener {
    final  DefaultActivity activity;
    private String p;
    ShareListener(DefaultActivity activity){
        this.activity = activity;
        this.p = "";
    }
    @Override
    public void onResult(SHARE_MEDIA media) {
        Toast.makeText(activity,"分享成功啦",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable) {
        Toast.makeText(activity,"分享失败啦",Toast.LENGTH_SHORT).show();
        // The null check keeps the log call from failing when the SDK reports an error without a
        // throwable.
        if(throwable!=null){
            Log.d("throw","throw:"+throwable.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        Toast.makeText(activity,"分享已取消",Toast.LENGTH_SHORT).show();
    }
}
