/*
 * The three public overloads all pass to load, whose model is a String URL or a File. When a
 * spinner is given, the image is hidden and the spinner shown until a Glide listener callback
 * calls loaded. Without a spinner, loaded only makes the image visible. Glide sets the loaded
 * drawable or no_image into the view itself.
 */
package com.symevio.regulator.extra.utils.glideUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

import java.io.File;

/**
 * Loads an image from a URL or a file into an ImageView with Glide. While it loads, the spinner
 * shows in place of the image; a failed load, or nothing to load, shows no_image.
 */
public class GlideLoader {

    public static void setImage(Context context, LoadingWheel spinner, String url, ImageView imageView) {
        // An empty URL is treated as null, so it shows no_image without starting a request.
        load(context, spinner, url == null || url.isEmpty() ? null : url, imageView);
    }

    public static void setImage(Context context, LoadingWheel spinner, File file, ImageView imageView) {
        load(context, spinner, file, imageView);
    }

    public static void setImage(Context context, File file, ImageView imageView) {
        load(context, null, file, imageView);
    }

    private static void load(Context context, @Nullable LoadingWheel spinner, @Nullable Object model, ImageView imageView) {
        if (model == null) {
            // Clearing cancels any earlier request on this view, so a late result from it cannot
            // replace no_image set below.
            Glide.with(context).clear(imageView);
            loaded(spinner, imageView);
            imageView.setImageResource(R.drawable.no_image);
            return;
        }

        if (spinner != null) {
            // INVISIBLE keeps the image's layout space while the spinner shows.
            imageView.setVisibility(View.INVISIBLE);
            spinner.setVisibility(View.VISIBLE);
        }

        Glide.with(context)
                .load(model)
                .error(R.drawable.no_image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loaded(spinner, imageView);
                        // Returning false lets Glide still put the error drawable, no_image, into
                        // the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loaded(spinner, imageView);
                        // Returning false lets Glide set the loaded drawable into the view as
                        // usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    private static void loaded(@Nullable LoadingWheel spinner, ImageView imageView) {
        if (spinner != null) spinner.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }
}
