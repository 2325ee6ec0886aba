/*
 * Gives typed access to the views of the fragment_recycler_view_load_more_and_top_bottons layout,
 * whose root is a FrameLayout. The inflate overloads create it detached, add it to a parent if
 * asked, and pass the root to bind. bind finds ten children by ID in order, takes frameLayout from
 * the root itself, and throws a NullPointerException naming the first ID it cannot find. Several
 * views use classes outside the framework: a FlowLayout, a SmoothProgressBar, and the app's own
 * BadgeView and LoadingWheel.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.BadgeView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import org.apmem.tools.layouts.FlowLayout;

public final class FragmentRecyclerViewLoadMoreAndTopBottonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLoadMore;

  /**
   * A FlowLayout from the imported org.apmem layouts library, not a framework layout.
   */
  @NonNull
  public final FlowLayout folderPath;

  /**
   * Alias of the root: bind casts rootView into this field instead of looking it up.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameShare;

  @NonNull
  public final ImageView imgList;

  @NonNull
  public final ImageView imgShare;

  /**
   * Typed as SmoothProgressBar from the imported progress bar library, so the layout must declare
   * that class under this ID.
   */
  @NonNull
  public final SmoothProgressBar loaderLoadMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  /**
   * Typed as BadgeView, the app's own widget class, and bind casts the found view to it.
   */
  @NonNull
  public final BadgeView txtShare;

  /**
   * Private; reached only from bind once all ten lookups are non-null.
   */
  private FragmentRecyclerViewLoadMoreAndTopBottonsBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnLoadMore, @NonNull FlowLayout folderPath,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameShare, @NonNull ImageView imgList,
      @NonNull ImageView imgShare, @NonNull SmoothProgressBar loaderLoadMore,
      @NonNull RecyclerView recyclerView, @NonNull LoadingWheel spinner,
      @NonNull TextView txtNothingFound, @NonNull BadgeView txtShare) {
    this.rootView = rootView;
    this.btnLoadMore = btnLoadMore;
    this.folderPath = folderPath;
    this.frameLayout = frameLayout;
    this.frameShare = frameShare;
    this.imgList = imgList;
    this.imgShare = imgShare;
    this.loaderLoadMore = loaderLoadMore;
    this.recyclerView = recyclerView;
    this.spinner = spinner;
    this.txtNothingFound = txtNothingFound;
    this.txtShare = txtShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerViewLoadMoreAndTopBottonsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerViewLoadMoreAndTopBottonsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root; attaching is done by hand below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recycler_view_load_more_and_top_bottons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerViewLoadMoreAndTopBottonsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in field order; for example, if btnLoadMore is found but folderPath is not, the
    // exception names folderPath and the remaining lookups never run.
    missingId: {
      id = R.id.btnLoadMore;
      Button btnLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      id = R.id.folderPath;
      FlowLayout folderPath = ViewBindings.findChildViewById(rootView, id);
      if (folderPath == null) {
        break missingId;
      }

      // The root is cast here between lookups with no null check; a root that is not a FrameLayout
      // throws ClassCastException, not the missing-view exception.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.frameShare;
      FrameLayout frameShare = ViewBindings.findChildViewById(rootView, id);
      if (frameShare == null) {
        break missingId;
      }

      id = R.id.imgList;
      ImageView imgList = ViewBindings.findChildViewById(rootView, id);
      if (imgList == null) {
        break missingId;
      }

      id = R.id.imgShare;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.loaderLoadMore;
      SmoothProgressBar loaderLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (loaderLoadMore == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      id = R.id.txtShare;
      BadgeView txtShare = ViewBindings.findChildViewById(rootView, id);
      if (txtShare == null) {
        break missingId;
      }

      // The root is cast once more for the rootView parameter, so rootView and frameLayout refer
      // to the same object.
      return new FragmentRecyclerViewLoadMoreAndTopBottonsBinding((FrameLayout) rootView, btnLoadMore,
          folderPath, frameLayout, frameShare, imgList, imgShare, loaderLoadMore, recyclerView,
          spinner, txtNothingFound, txtShare);
    }
    // Turns the failed ID into its resource name for the message; an ID with no name makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
