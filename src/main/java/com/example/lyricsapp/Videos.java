/*
 * Immutable holder for a single video file path, set in the constructor.
 */
package com.example.lyricsapp;

public class Videos {

    String path;

    public Videos(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
