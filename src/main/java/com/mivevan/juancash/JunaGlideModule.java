/*
 * Empty AppGlideModule subclass that overrides nothing and adds no components.
 */
package com.mivevan.juancash;

import com.bumptech.glide.module.AppGlideModule;

public final class JunaGlideModule extends AppGlideModule {
}
