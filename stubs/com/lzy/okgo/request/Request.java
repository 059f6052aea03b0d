// Replacement for OkGo's request builder: headers, JSON body and retries on network failures, run
// by OkHttp; the callback is called on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class Request<T> {
    private final String method;
    private final okhttp3.Request.Builder builder;
    private RequestBody body;
    private int retryCount;

    public Request(String method, HttpUrl url) {
        this.method = method;
        this.builder = new okhttp3.Request.Builder().url(url);
    }

    public Request<T> headers(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public Request<T> retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public Request<T> upJson(JSONObject json) {
        body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json.toString());
        return this;
    }

    public void execute(Callback<T> callback) {
        if (body == null && method.equals("POST")) {
            body = RequestBody.create(null, new byte[0]);
        }
        enqueue(OkGo.client.newCall(builder.method(method, body).build()), retryCount, callback);
    }

    private void enqueue(Call call, int retriesLeft, Callback<T> callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                // Any IOException is retried here; OkGo retries only socket timeouts.
                if (retriesLeft > 0) {
                    enqueue(failed.clone(), retriesLeft - 1, callback);
                } else {
                    deliver(callback, new Response<T>(null, e));
                }
            }

            @Override
            public void onResponse(Call done, okhttp3.Response raw) {
                Response<T> response;
                try {
                    if (raw.isSuccessful()) {
                        response = new Response<>(callback.convertResponse(raw), null);
                    } else {
                        response = new Response<>(null, new IOException("HTTP " + raw.code()));
                    }
                } catch (Throwable t) {
                    response = new Response<>(null, t);
                } finally {
                    raw.close();
                }
                deliver(callback, response);
            }
        });
    }

    private static <T> void deliver(Callback<T> callback, Response<T> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
