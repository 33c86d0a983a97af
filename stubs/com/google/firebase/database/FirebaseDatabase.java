package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database: one database inside the app's process, holding
 * each path's value as JSON.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, String> values = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
