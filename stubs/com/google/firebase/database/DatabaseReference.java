package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

/** Stand-in for the Realtime Database's DatabaseReference: one path of the stand-in database. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Stores the value at this path as JSON; null removes it. */
    public void setValue(Object value) {
        if (value == null) database.values.remove(path);
        else database.values.put(path, new Gson().toJson(value));
    }

    /** Hands the listener, once and on the main thread, a snapshot of what is stored here. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(database.values.get(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
