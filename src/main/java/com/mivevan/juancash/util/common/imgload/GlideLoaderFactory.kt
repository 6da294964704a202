/*
 * Creates an ImageLoader implementation by reflection from the requested class, which needs a
 * public no-argument constructor.
 */
package com.mivevan.juancash.util.common.imgload

class GlideLoaderFactory: ImageLoaderFactory() {
    override fun <T : ImageLoader> createProduct(clz: Class<T>): T {
        lateinit var loader :ImageLoader
        try {
            // Any exception is only printed, so loader stays unset and the read on return throws.
            loader = Class.forName(clz.name).newInstance() as ImageLoader
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return loader as T
    }
}
