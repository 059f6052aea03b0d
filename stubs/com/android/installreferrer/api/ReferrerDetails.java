// Stand-in for the install referrer service's answer: the referrer, the app version and the install
// time standing for the click and install-begin times.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;
    private final String installVersion;
    private final long installSeconds;

    public ReferrerDetails(String installReferrer, String installVersion, long installSeconds) {
        this.installReferrer = installReferrer;
        this.installVersion = installVersion;
        this.installSeconds = installSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public String getInstallVersion() {
        return installVersion;
    }

    public long getReferrerClickTimestampSeconds() {
        return installSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installSeconds;
    }

    /**
     * Server times repeat the local install time rather than values from Play's servers.
     */
    public long getReferrerClickTimestampServerSeconds() {
        return installSeconds;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return installSeconds;
    }

    /**
     * Fixed to false.
     */
    public boolean getGooglePlayInstantParam() {
        return false;
    }
}
