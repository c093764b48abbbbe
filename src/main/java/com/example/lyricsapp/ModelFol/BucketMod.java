/*
 * Immutable holder for one image folder: its id, display name and a path, set once in the
 * constructor and read through getters.
 */
package com.example.lyricsapp.ModelFol;

public class BucketMod {

    String id, name, path;

    public BucketMod(String id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
