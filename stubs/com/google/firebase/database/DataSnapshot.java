package com.google.firebase.database;

import com.google.gson.Gson;

/** Stand-in for the Realtime Database's DataSnapshot: the JSON stored at a path, if any. */
public class DataSnapshot {
    private final String json;

    DataSnapshot(String json) {
        this.json = json;
    }

    public <T> T getValue(Class<T> valueType) {
        return json == null ? null : new Gson().fromJson(json, valueType);
    }
}
