/*
 * Pairs an int code with an image Uri, both public and mutable.
 */
package com.mivevan.juancash.event;

import android.net.Uri;

public class ImageSelection {

    public int code;
    public Uri imageUri;

    public ImageSelection(int code, Uri imageUri){
        this.code = code;
        this.imageUri = imageUri;
    }


}
