// Stand-in for the remote config's storage: a container written to a file in the app's files dir.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;

import java.io.FileOutputStream;

/**
 * Only writes; Firebase's storage client also reads the file back.
 */
public class ConfigStorageClient {
    public final Context context;
    public final String fileName;

    public ConfigStorageClient(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public synchronized void write(ConfigContainer container) throws Exception {
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(container.toJson().getBytes("UTF-8"));
        }
    }
}
