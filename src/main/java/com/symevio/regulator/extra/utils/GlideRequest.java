/*
 * Subclasses Glide's RequestBuilder so that every chained option and load call hands back a
 * GlideRequest instead of the base builder type. Each override forwards its arguments unchanged to
 * the parent and casts the result back, and no override adds behavior, so chains like
 * load(url).centerCrop().placeholder(id) keep the subclass type to the end. The two
 * package-private constructors start a request either from Glide and a RequestManager or by
 * copying another builder. getDownloadOnlyRequest uses the copying constructor to switch the
 * result type to File.
 */
package com.symevio.regulator.extra.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Copies another builder's settings into a new builder that delivers transcodeClass.
   */
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Binds a new builder to a Glide instance and RequestManager; transcodeClass fixes the type the
   * finished request delivers, such as Drawable or Bitmap.
   */
  GlideRequest(Glide glide, RequestManager requestManager,
        Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float value) {
    // The cast relies on the parent returning this builder or a clone of it; clone keeps the
    // runtime class, so the result is still a GlideRequest. Every override below follows this same
    // pattern.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(value);
  }

  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy value) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(value);
  }

  @Override
  public GlideRequest<TranscodeType> priority(Priority value) {
    return (GlideRequest<TranscodeType>) super.priority(value);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(Drawable value) {
    return (GlideRequest<TranscodeType>) super.placeholder(value);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(int value) {
    // The int overloads of placeholder, fallback and error take Android resource ids rather than
    // drawables.
    return (GlideRequest<TranscodeType>) super.placeholder(value);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(Drawable value) {
    return (GlideRequest<TranscodeType>) super.fallback(value);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(int value) {
    return (GlideRequest<TranscodeType>) super.fallback(value);
  }

  @Override
  public GlideRequest<TranscodeType> error(Drawable value) {
    return (GlideRequest<TranscodeType>) super.error(value);
  }

  @Override
  public GlideRequest<TranscodeType> error(int value) {
    return (GlideRequest<TranscodeType>) super.error(value);
  }

  @Override
  public GlideRequest<TranscodeType> theme(Resources.Theme value) {
    return (GlideRequest<TranscodeType>) super.theme(value);
  }

  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(flag);
  }

  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @Override
  public GlideRequest<TranscodeType> override(int value) {
    // The single-value form uses the same size for width and height.
    return (GlideRequest<TranscodeType>) super.override(value);
  }

  @Override
  public GlideRequest<TranscodeType> signature(Key value) {
    return (GlideRequest<TranscodeType>) super.signature(value);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @Override
  public GlideRequest<TranscodeType> decode(Class<?> value) {
    return (GlideRequest<TranscodeType>) super.decode(value);
  }

  @Override
  public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat value) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(value);
  }

  @Override
  public GlideRequest<TranscodeType> encodeQuality(int value) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(value);
  }

  @Override
  public GlideRequest<TranscodeType> frame(long value) {
    return (GlideRequest<TranscodeType>) super.frame(value);
  }

  @Override
  public GlideRequest<TranscodeType> format(DecodeFormat value) {
    return (GlideRequest<TranscodeType>) super.format(value);
  }

  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @Override
  public GlideRequest<TranscodeType> downsample(DownsampleStrategy value) {
    return (GlideRequest<TranscodeType>) super.downsample(value);
  }

  @Override
  public GlideRequest<TranscodeType> timeout(int value) {
    return (GlideRequest<TranscodeType>) super.timeout(value);
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap> value) {
    return (GlideRequest<TranscodeType>) super.transform(value);
  }

  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap>... values) {
    return (GlideRequest<TranscodeType>) super.transform(values);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... value) {
    return (GlideRequest<TranscodeType>) super.transforms(value);
  }

  @Override
  public GlideRequest<TranscodeType> optionalTransform(Transformation<Bitmap> value) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(value);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> type,
      Transformation<Y> value) {
    // The class-keyed forms tie a transformation to resources of type Y only.
    return (GlideRequest<TranscodeType>) super.optionalTransform(type, value);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> transform(Class<Y> type,
      Transformation<Y> value) {
    return (GlideRequest<TranscodeType>) super.transform(type, value);
  }

  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @Override
  public GlideRequest<TranscodeType> lock() {
    // In Glide a locked builder refuses further option changes unless autoClone is set, in which
    // case changes go to a copy. The cast holds either way because the builder is returned or
    // cloned.
    return (GlideRequest<TranscodeType>) super.lock();
  }

  @Override
  public GlideRequest<TranscodeType> autoClone() {
    return (GlideRequest<TranscodeType>) super.autoClone();
  }

  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> value) {
    // Merges the given options into this builder; getDownloadOnlyRequest goes through here.
    return (GlideRequest<TranscodeType>) super.apply(value);
  }

  @Override
  public GlideRequest<TranscodeType> transition(
      TransitionOptions<?, ? super TranscodeType> value) {
    // The lower-bounded wildcard lets a transition written for a supertype of the transcode type,
    // for example one for Drawable, be reused here.
    return (GlideRequest<TranscodeType>) super.transition(value);
  }

  @Override
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> value) {
    // listener replaces any listeners already set, while addListener below appends to them.
    return (GlideRequest<TranscodeType>) super.listener(value);
  }

  @Override
  public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> value) {
    return (GlideRequest<TranscodeType>) super.addListener(value);
  }

  @Override
  public GlideRequest<TranscodeType> error(
      RequestBuilder<TranscodeType> builder) {
    // Supplies a whole builder to run when the main request fails; the Object overload below takes
    // a model instead.
    return (GlideRequest<TranscodeType>) super.error(builder);
  }

  @Override
  public GlideRequest<TranscodeType> error(Object o) {
    return (GlideRequest<TranscodeType>) super.error(o);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>) super.thumbnail(builder);
  }

  @Override
  @SafeVarargs
  public final GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType>... builders) {
    return (GlideRequest<TranscodeType>) super.thumbnail(builders);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(
      List<RequestBuilder<TranscodeType>> builders) {
    // List form of the same thumbnail chain.
    return (GlideRequest<TranscodeType>) super.thumbnail(builders);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // Deprecated form that requests a thumbnail scaled by the multiplier; it is still forwarded
    // unchanged.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> load(Object o) {
    // Each load overload sets the model the request will fetch; the Object form accepts any model
    // for which Glide has a registered loader.
    return (GlideRequest<TranscodeType>) super.load(o);
  }

  @Override
  public GlideRequest<TranscodeType> load(Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @Override
  public GlideRequest<TranscodeType> load(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @Override
  public GlideRequest<TranscodeType> load(Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @Override
  public GlideRequest<TranscodeType> load(File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @Override
  public GlideRequest<TranscodeType> load(Integer integer) {
    return (GlideRequest<TranscodeType>) super.load(integer);
  }

  @Override
  @Deprecated
  public GlideRequest<TranscodeType> load(URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @Override
  public GlideRequest<TranscodeType> load(byte[] bytes) {
    return (GlideRequest<TranscodeType>) super.load(bytes);
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    // Returns a copy for branching a request off shared options. Object.clone keeps the runtime
    // class, so the cast back to GlideRequest matches.
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
