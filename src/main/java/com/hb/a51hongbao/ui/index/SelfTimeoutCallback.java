/*
 * Handles the server reply to the self-timeout check on DefaultActivity: a message of "0" sets
 * isSelfTimeOut, and any other message clears it.
 */
package com.hb.a51hongbao.ui.index;

import android.util.Log;

import com.hb.a51hongbao.PostCallback;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONObject;

class SelfTimeoutCallback implements PostCallback {
	final DefaultActivity this$0;

	SelfTimeoutCallback(DefaultActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		try {
			if(jsonObject.getString("message").equals("0")) {
				this.this$0.isSelfTimeOut = true;
			} else {
				this.this$0.isSelfTimeOut = false;
			}
		} catch (Exception e) {
			Log.e("TAG", "111");
		}

	}

	@Override
	public void onError(Call call, Response response, Exception e) {
		Log.e("TAG", "111");
	}
}
