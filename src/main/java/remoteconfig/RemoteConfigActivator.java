/*
 * Copies fetched Firebase Remote Config values into app-wide static settings and cleans up after
 * activation. onComplete runs as the listener of a fetch task: on success it reads six keys and
 * writes them into AdStats, ProxyRepository, AppConfig and MMKV. Each JSON parse is guarded on its
 * own, so one bad value does not stop the rest. then runs as a continuation of the activation
 * task: it clears the fetched-config cache in memory and on disk, then hands the activated ABT
 * experiments to the ABT client.
 */
package remoteconfig;

import com.google.firebase.abt.AbtException;

import app.ads.AdStats;

import android.util.Log;

import com.tencent.mmkv.MMKV;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import errors.ErrorReporter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import proxy.ProxyRepository;

import model.ProxyServer;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * On fetch completion this applies the app's own config keys; as a continuation after activation
 * it resets the fetched cache and forwards the experiments.
 */
public final class RemoteConfigActivator implements OnCompleteListener, Continuation {
    public final FirebaseRemoteConfig remoteConfig;

    /**
     * Applies the ad, server list, smart list, plan B and set values from the fetched config.
     */
    @Override
    public void onComplete(Task task) {
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        // This counter is only used by the smart-list loop further down.
        int index = 0;
        // A failed task reads nothing, so every value in AdStats, ProxyRepository and AppConfig
        // keeps what it had.
        if (task.isSuccessful()) {
            String adJson = remoteConfig.getString("netG_ad");
            try {
                // Invalid JSON throws before anything is assigned, so AdStats and the stored MMKV
                // value stay as they were. A missing key reads as 0; for example {"netG_show":3}
                // sets maxClicks to 0 and maxShows to 3.
                JSONObject adObject = new JSONObject(adJson);
                int click = adObject.optInt("netG_click");
                int show = adObject.optInt("netG_show");
                AdStats.maxClicks = click;
                AdStats.maxShows = show;
                // The raw string is stored only after both limits have been set from it.
                MMKV.defaultMMKV().encode("netG_ad", adJson);
            } catch (Exception ignored) {
            }
            String serverListJson = remoteConfig.getString("netG_serlist");
            try {
                // Fields missing from an entry come back as "" or 0. If an element is not an
                // object, the entries before it stay added and setServers is skipped.
                JSONArray serverArray = new JSONArray(serverListJson);
                int length = serverArray.length();
                int i = 0;
                while (i < length) {
                    JSONObject serverObject = serverArray.getJSONObject(i);
                    // Entries are appended to the list's existing contents and nothing is cleared
                    // first, so a second successful run adds the same servers again.
                    ArrayList<ProxyServer> servers = ProxyRepository.servers;
                    String account = serverObject.optString("netG_account");
                    int port = serverObject.optInt("netG_port");
                    String password = serverObject.optString("netG_pwd");
                    String country = serverObject.optString("netG_country");
                    String city = serverObject.optString("netG_city");
                    String ip = serverObject.optString("netG_ip");
                    servers.add(new ProxyServer(account, port, password, country, city, ip));
                    i++;
                }
                // setServers receives the whole shared list, including any servers added before
                // this call.
                AppConfig.setServers(ProxyRepository.servers);
            } catch (Exception ignored) {
            }
            String smartJson = remoteConfig.getString("netG_smart");
            try {
                JSONArray smartArray = new JSONArray(smartJson);
                int smartLength = smartArray.length();
                while (index < smartLength) {
                    // optString turns non-string elements into text, so ["a",1] adds "a" and "1".
                    // These entries are also appended without clearing the list.
                    ProxyRepository.smartEntries.add(smartArray.optString(index));
                    index++;
                }
            } catch (Exception ignored) {
            }
            String planbJson = remoteConfig.getString("planb_config");
            try {
                // Unlike the other blocks, a failure here is reported rather than ignored. Missing
                // fields become "", so {"planb_start":"x"} sets referrerRoute to "x" and
                // randomThreshold to "".
                JSONObject planbObject = new JSONObject(planbJson);
                String planbStart = planbObject.optString("planb_start");
                AppConfig.referrerRoute = planbStart;
                String planbRatio = planbObject.optString("planb_ratio");
                AppConfig.randomThreshold = planbRatio;
            } catch (Throwable throwable) {
                ErrorReporter.report(throwable);
            }
            String setP = remoteConfig.getString("netG_setP");
            // An empty value leaves the earlier AppConfig value in place.
            if (setP.length() > 0) {
                AppConfig.referrerType = setP;
            }
            String set = remoteConfig.getString("netG_set");
            if (set.length() > 0) {
                AppConfig.routeMode = set;
            }
        }
    }

    /**
     * After activation: resets the fetched config cache, clears its stored file
     * and passes the ABT experiments on.
     */
    @Override
    public Object then(Task task) {
        // Returns FALSE when activation failed and TRUE otherwise, even when the experiments could
        // not be handed over.
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        if (!task.isSuccessful()) {
            return Boolean.FALSE;
        }
        ConfigCacheClient cacheClient = remoteConfig.fetchedConfigsCache;
        synchronized (cacheClient) {
            // Replacing the cached task with a completed null result under the cache's lock lets
            // concurrent readers see either the old task or the cleared one. The in-memory copy is
            // cleared before the backing file is deleted.
            cacheClient.cachedContainerTask = Tasks.forResult(null);
        }
        ConfigStorageClient storageClient = cacheClient.storageClient;
        synchronized (storageClient) {
            // The file is deleted under the storage client's own lock, so other code synchronized
            // on it does not overlap with the delete.
            storageClient.context.deleteFile(storageClient.fileName);
        }
        if (task.getResult() != null) {
            JSONArray abtExperiments = ((ConfigContainer) task.getResult()).abtExperiments;
            // Without an ABT client the experiments are skipped and nothing is logged.
            if (remoteConfig.firebaseAbt != null) {
                try {
                    List<Map<String, String>> experimentInfoMaps = FirebaseRemoteConfig.toExperimentInfoMaps(abtExperiments);
                    remoteConfig.firebaseAbt.replaceAllExperiments(experimentInfoMaps);
                } catch (JSONException jsonException) {
                    // A parse failure is logged as an error and a rejected update as a warning.
                    // Neither one changes the TRUE result.
                    Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", jsonException);
                } catch (AbtException abtException) {
                    Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", abtException);
                }
            }
        } else {
            Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
        }
        return Boolean.TRUE;
    }

    /**
     * One instance serves both as the fetch listener and as the activation continuation, and both
     * paths read this remoteConfig.
     */
    public RemoteConfigActivator(FirebaseRemoteConfig configRepository, int variant) {
        this.remoteConfig = configRepository;
    }
}
