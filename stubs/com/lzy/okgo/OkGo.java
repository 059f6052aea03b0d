// Replacement for OkGo (com.lzy.okgo): GET/POST requests over OkHttp. The system property okgo.hosts
// ("host=http://127.0.0.1:port,...") points a host at another address; other hosts are called as named.
package com.lzy.okgo;

import com.lzy.okgo.request.Request;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {
    public static final OkHttpClient client = new OkHttpClient();

    public static <T> Request<T> get(String url) {
        return new Request<>("GET", resolve(url));
    }

    public static <T> Request<T> post(String url) {
        return new Request<>("POST", resolve(url));
    }

    /**
     * Host remapping is not in OkGo, which sends every request to the URL as given.
     */
    static HttpUrl resolve(String url) {
        HttpUrl parsed = HttpUrl.get(url);
        String hosts = System.getProperty("okgo.hosts", "");
        for (String pair : hosts.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(parsed.host())) {
                HttpUrl target = HttpUrl.get(pair.substring(eq + 1).trim());
                return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            }
        }
        return parsed;
    }
}
