// Stand-in for the remote config's cache: the container in memory, kept in its file too.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    public Task<ConfigContainer> cachedContainerTask = Tasks.forResult(null);
    public final ConfigStorageClient storageClient;

    public ConfigCacheClient(ConfigStorageClient storageClient) {
        this.storageClient = storageClient;
    }

    /**
     * Writes at once; Firebase's put returns a Task written asynchronously.
     */
    public synchronized void put(ConfigContainer container) throws Exception {
        storageClient.write(container);
        cachedContainerTask = Tasks.forResult(container);
    }
}
