package com.symevio.regulator.extra.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, as Glide's annotation processor writes it for
 * RegulatorAppGlideModule (no GlideExtension adds options to it); GlideRequests keeps its
 * options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
