// Stand-in for the remote config's fetched container: the config values and the A/B experiments.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fetch time, unlike Firebase's container, which records one.
 */
public class ConfigContainer {
    public final JSONObject configs;
    public JSONArray abtExperiments;

    public ConfigContainer(JSONObject configs, JSONArray abtExperiments) {
        this.configs = configs;
        this.abtExperiments = abtExperiments;
    }

    public String toJson() throws JSONException {
        return new JSONObject().put("configs", configs).put("abtExperiments", abtExperiments).toString();
    }
}
