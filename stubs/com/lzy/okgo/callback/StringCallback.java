// Replacement for OkGo's StringCallback: the body as a String; errors are logged.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }

    /**
     * Empty default; in OkGo onSuccess is abstract.
     */
    @Override
    public void onSuccess(Response<String> response) {
    }

    @Override
    public void onError(Response<String> response) {
        Log.w("OkGo", "request failed", response == null ? null : response.getException());
    }
}
