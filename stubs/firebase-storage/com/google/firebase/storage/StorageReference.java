/*
 * Stand-in for Firebase Storage's StorageReference: a file in the local folder that stands for the
 * bucket (see FirebaseStorage).
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    /**
     * Reads the whole file; the task fails when it is missing or larger than maxDownloadSizeBytes.
     * Its listeners run on the main thread, as Firebase's do.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return Tasks.call(() -> {
            if (!file.isFile()) throw new FileNotFoundException("Object does not exist: " + file.getName());
            if (file.length() > maxDownloadSizeBytes) throw new IOException("Object is larger than " + maxDownloadSizeBytes + " bytes");
            return Files.readAllBytes(file.toPath());
        });
    }
}
