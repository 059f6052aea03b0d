// Stand-in for the Play Store's install referrer service: answers OK with the referrer that the
// system property installreferrer.referrer gives, else FEATURE_NOT_SUPPORTED (on the main thread).
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    private final Context context;
    private ReferrerDetails details;

    private InstallReferrerClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Never reports onInstallReferrerServiceDisconnected, which the library sends when the Play
     * Store service drops.
     */
    public void startConnection(InstallReferrerStateListener listener) {
        String referrer = System.getProperty("installreferrer.referrer");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (referrer == null) {
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
                return;
            }
            String version = null;
            // The library's click and install times come from Play, but here both are the first
            // install time, or the current time if the lookup fails.
            long installTime = System.currentTimeMillis();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
                installTime = info.firstInstallTime;
            } catch (Exception ignored) {
            }
            details = new ReferrerDetails(referrer, version, installTime / 1000);
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        });
    }

    public ReferrerDetails getInstallReferrer() {
        if (details == null) {
            throw new IllegalStateException("Service not connected.");
        }
        return details;
    }

    public void endConnection() {
        details = null;
    }
}
