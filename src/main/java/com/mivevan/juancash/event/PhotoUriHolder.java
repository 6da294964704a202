/*
 * Wraps a single public Uri given to the constructor.
 */
package com.mivevan.juancash.event;

import android.net.Uri;

public class PhotoUriHolder {

    public Uri photoUri;

    public PhotoUriHolder(Uri uri){
        this.photoUri = uri;
    }
}
