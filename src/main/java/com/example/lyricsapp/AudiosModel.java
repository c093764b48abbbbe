/*
 * Holds one song's title, path and size, all set once by the constructor; getters expose only
 * title and path.
 */
package com.example.lyricsapp;

public class AudiosModel {

    String title, path, size;

    public AudiosModel(String title, String path, String size) {
        this.title = title;
        this.path = path;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
