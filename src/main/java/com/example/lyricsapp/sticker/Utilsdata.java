package com.example.lyricsapp.sticker;

public class Utilsdata {

    // start size of the next sticker: 1/scalet of the frame's width (3 for a text sticker, 6 for an image sticker)
    public static int scalet;
}
