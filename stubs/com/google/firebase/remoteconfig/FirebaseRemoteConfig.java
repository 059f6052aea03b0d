// Stand-in for Firebase Remote Config: the fetch reads the JSON object in the file that the system
// property remoteconfig.file names (no setting or no file: the fetch fails, as offline); its
// "abtExperiments" array holds the A/B experiments, every other key is a config value. The container
// goes into the fetched cache, and activation puts it into the activated one.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.firebase.abt.FirebaseABTesting;

import com.google.firebase.FirebaseApp;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remoteconfig.RemoteConfigActivator;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Context context;
    private JSONObject activated = new JSONObject();
    public final ConfigCacheClient fetchedConfigsCache;
    public final ConfigCacheClient activatedConfigsCache;
    public FirebaseABTesting firebaseAbt = new FirebaseABTesting();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
        fetchedConfigsCache = new ConfigCacheClient(new ConfigStorageClient(context, "remote_config_fetch.json"));
        activatedConfigsCache = new ConfigCacheClient(new ConfigStorageClient(context, "remote_config_activate.json"));
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseRemoteConfig(context);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public Task<Boolean> fetchAndActivate() {
        ConfigContainer container;
        try {
            String path = System.getProperty("remoteconfig.file");
            if (path == null) {
                throw new IllegalStateException("No remote config file is set.");
            }
            String text;
            try (Scanner scanner = new Scanner(new File(path), "UTF-8")) {
                text = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
            JSONObject configs = new JSONObject(text);
            Object experiments = configs.remove("abtExperiments");
            container = new ConfigContainer(configs, experiments instanceof JSONArray ? (JSONArray) experiments : new JSONArray());
            fetchedConfigsCache.put(container);
            // Both caches take the container at once, and the config is always activated, unlike
            // Firebase, whose activate() replaces the activated configs only when the fetched ones
            // are newer.
            activatedConfigsCache.put(container);
        } catch (Exception e) {
            Task<Boolean> failed = new Task<>();
            failed.setException(e);
            return failed;
        }
        activated = container.configs;
        return (Task) Tasks.forResult(container).continueWith(new RemoteConfigActivator(this, 1));
    }

    public String getString(String key) {
        return activated.optString(key, "");
    }

    public static List<Map<String, String>> toExperimentInfoMaps(JSONArray experiments) throws JSONException {
        List<Map<String, String>> maps = new ArrayList<>();
        for (int i = 0; i < experiments.length(); i++) {
            JSONObject experiment = experiments.getJSONObject(i);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = experiment.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, experiment.getString(key));
            }
            maps.add(map);
        }
        return maps;
    }
}
