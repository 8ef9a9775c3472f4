/*
 * Routes WebView navigation and load events into DefaultActivity. URLs marked with isOpen=1 go to
 * an external viewer, while other navigations start a network timeout check of 15 and the loading
 * state. Load errors open the no-network screen once, guarded by the activity's isNoNet flag. When
 * a finished page URL carries a uid query value, that uid is stored and registered with the ad,
 * push and analytics SDKs; every finished URL and its title are saved on the activity.
 */
package com.hb.a51hongbao.ui.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.hb.a51hongbao.ui.nonet.NoNetActivity;
import com.umeng.analytics.MobclickAgent;
import com.zy.phone.SDKInit;

class ActivityWebViewClient extends WebViewClient {
    final DefaultActivity activity;
    ActivityWebViewClient(DefaultActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true stops the WebView from loading the URL itself; clearing component and
        // selector leaves the choice of handler to the system.
        if (url.contains("isOpen=1")){
            Uri uriUrl = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
            return true;
        }else {
            activity.checkNetTimeout(15);
            activity.pageisLoading();
            return false;
        }
    }

    /**
     * Same routing as the String overload; newer WebView versions call this variant with a request
     * object instead.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.contains("isOpen=1")){
            Uri uriUrl = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
            return true;
        }else {
            activity.checkNetTimeout(15);
            activity.pageisLoading();
            return false;
        }
    }
    private void goToNoNetActivity() {
        // isNoNet keeps repeated errors from stacking a new NoNetActivity for each failure.
        if(!activity.isNoNet){
            Intent intent = new Intent();
            intent.setClass(activity, NoNetActivity.class);
            activity.startActivity(intent);
            activity.isNoNet = true;
        }
    }
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        goToNoNetActivity();
    }
    @Override
    public void onPageFinished(final WebView webview, final String url) {
        super.onPageFinished(webview, url);
        if(url.contains("?uid=")){
            // Example: for "a?uid=42&x=1", indexOf gives the start of "?uid", uid + 5 skips
            // "?uid=", and end is the "&", so the value is "42"; with no "&" after it, the rest of
            // the URL is taken.
            int uid = url.indexOf("?uid");
            int end = url.indexOf("&", uid);
            activity.uid = end < 0 ? url.substring(uid + 5) : url.substring(uid + 5, end);
            activity.saveCrashUid(activity.uid);
            SDKInit.initAd(activity.context,"YOUR_AD_APP_ID",activity.uid);
            JPushInterface.setAlias(activity.context, activity.uid, new AliasCallback(this));
            MobclickAgent.onProfileSignIn(activity.uid);
        }
        activity.saveCrashUrl(url);
        // If reading the title throws, the field gets an empty string rather than keeping the
        // previous page's title.
        try {
            activity.webTitle = webview.getTitle();
        }catch (Exception e){
            activity.webTitle = "";
        }
    }
}
