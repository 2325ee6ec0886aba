/*
 * Registers the app's Glide module with default settings for Glide's annotation processor.
 */
package com.symevio.regulator.extra.utils;

import com.bumptech.glide.module.AppGlideModule;

@com.bumptech.glide.annotation.GlideModule
public final class RegulatorAppGlideModule extends AppGlideModule {
}
