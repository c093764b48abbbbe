/*
 * Callback that receives the position of a clicked item.
 */
package com.example.lyricsapp;

public interface Rvs {
    void onclick(int pos);
}
