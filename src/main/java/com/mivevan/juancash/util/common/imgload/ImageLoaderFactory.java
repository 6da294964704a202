/*
 * Abstract factory whose subclasses return an ImageLoader of the requested subtype.
 */
package com.mivevan.juancash.util.common.imgload;

abstract  public class ImageLoaderFactory {

    abstract public   <T extends ImageLoader>  T createProduct(Class<T> tClass);

}
