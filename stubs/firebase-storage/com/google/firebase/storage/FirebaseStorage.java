/*
 * Stand-in for Firebase Storage, which no registry serves: only what the app calls. The bucket is a
 * local folder, the setting "firebase.storage.dir" (default "bucket").
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private final File folder;

    private FirebaseStorage(File folder) {
        this.folder = folder;
    }

    /**
     * The bucket URL names the remote bucket; here every bucket is the configured folder.
     */
    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(new File(System.getProperty("firebase.storage.dir", "bucket")));
    }

    public StorageReference getReference(String location) {
        return new StorageReference(new File(folder, location));
    }
}
