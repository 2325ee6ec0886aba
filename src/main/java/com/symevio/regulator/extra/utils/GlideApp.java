package com.symevio.regulator.extra.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The app's Glide entry point, as Glide's annotation processor writes it for
 * RegulatorAppGlideModule: the same as Glide.with, typed to the app's GlideRequests (which
 * com.bumptech.glide.GeneratedRequestManagerFactory makes Glide hand out).
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
