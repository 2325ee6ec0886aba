/*
 * Gives typed, final references to the views of the activity_load_more_discussions_list layout, so
 * callers skip their own ID lookups. An instance comes from inflate, which inflates the layout and
 * passes its root to bind, or from bind called on a view tree that is already inflated. bind finds
 * each of the fourteen child views by ID and builds the object only when every one of them is
 * present. The constructor is private and is called only from bind, so every field is set exactly
 * once, after all lookups have succeeded.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;

public final class ActivityLoadMoreDiscussionsListBinding implements ViewBinding {
  /**
   * Layout root. bind casts its argument to LinearLayout, so a root of any other type fails with
   * ClassCastException before this field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView imgChannelCancel;

  @NonNull
  public final ImageView imgDisplayCancel;

  @NonNull
  public final LinearLayout linearChannel;

  @NonNull
  public final LinearLayout linearDisplay;

  /**
   * Project widget class found by ID like the platform views. If a view with this ID has a
   * different type, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LoadMoreListView listView;

  @NonNull
  public final LinearLayout rowSearch;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtChannel;

  @NonNull
  public final TextView txtDisplay;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityLoadMoreDiscussionsListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnSearch, @NonNull FrameLayout contentArea, @NonNull EditText editSearch,
      @NonNull ImageView imgChannelCancel, @NonNull ImageView imgDisplayCancel,
      @NonNull LinearLayout linearChannel, @NonNull LinearLayout linearDisplay,
      @NonNull LoadMoreListView listView, @NonNull LinearLayout rowSearch,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView txtChannel,
      @NonNull TextView txtDisplay, @NonNull TextView txtMessage,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.contentArea = contentArea;
    this.editSearch = editSearch;
    this.imgChannelCancel = imgChannelCancel;
    this.imgDisplayCancel = imgDisplayCancel;
    this.linearChannel = linearChannel;
    this.linearDisplay = linearDisplay;
    this.listView = listView;
    this.rowSearch = rowSearch;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtChannel = txtChannel;
    this.txtDisplay = txtDisplay;
    this.txtMessage = txtMessage;
    this.txtNothingFound = txtNothingFound;
  }

  /**
   * Returns the same view that was passed to bind, which is the parent of every bound child.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the returned root is detached and the caller must place it.
   */
  @NonNull
  public static ActivityLoadMoreDiscussionsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so the root gets LayoutParams that fit it; the inflater never
   * attaches. Attaching happens below through addView, so attachToParent true with a null parent
   * throws NullPointerException.
   */
  @NonNull
  public static ActivityLoadMoreDiscussionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_load_more_discussions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks up each view under rootView in field order. Before each lookup, id is set to the ID
   * being looked up, so a null result breaks out with that ID still in id. Example: if btnSearch
   * and txtMessage are both absent, only btnSearch is reported, because its lookup comes first.
   */
  @NonNull
  public static ActivityLoadMoreDiscussionsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Labeled block used only as a jump target. The success path returns from inside it, so the
    // code after it runs only after a break.
    missingId: {
      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.imgChannelCancel;
      ImageView imgChannelCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgChannelCancel == null) {
        break missingId;
      }

      id = R.id.imgDisplayCancel;
      ImageView imgDisplayCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgDisplayCancel == null) {
        break missingId;
      }

      id = R.id.linearChannel;
      LinearLayout linearChannel = ViewBindings.findChildViewById(rootView, id);
      if (linearChannel == null) {
        break missingId;
      }

      id = R.id.linearDisplay;
      LinearLayout linearDisplay = ViewBindings.findChildViewById(rootView, id);
      if (linearDisplay == null) {
        break missingId;
      }

      id = R.id.listView;
      LoadMoreListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rowSearch;
      LinearLayout rowSearch = ViewBindings.findChildViewById(rootView, id);
      if (rowSearch == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txtChannel;
      TextView txtChannel = ViewBindings.findChildViewById(rootView, id);
      if (txtChannel == null) {
        break missingId;
      }

      id = R.id.txtDisplay;
      TextView txtDisplay = ViewBindings.findChildViewById(rootView, id);
      if (txtDisplay == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // Every lookup succeeded by this point, so every argument satisfies the @NonNull annotations
      // on the fields.
      return new ActivityLoadMoreDiscussionsListBinding((LinearLayout) rootView, btnSearch,
          contentArea, editSearch, imgChannelCancel, imgDisplayCancel, linearChannel, linearDisplay,
          listView, rowSearch, swipeRefreshLayout, txtChannel, txtDisplay, txtMessage,
          txtNothingFound);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null, so callers never get a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
