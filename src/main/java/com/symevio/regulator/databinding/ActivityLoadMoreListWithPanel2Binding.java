/*
 * Binds the views of the activity_load_more_list_with_panel_2 layout to public final fields, so
 * callers can use them without calling findViewById. inflate builds the layout and hands its root
 * to bind; bind can also be called on a tree that was inflated elsewhere. bind checks fifteen
 * child IDs one after another and constructs the object only when all are present; otherwise it
 * throws, naming the first ID it could not find. The private constructor is called only from bind,
 * so every instance has every view set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.SlidingDownPanelLayout;

public final class ActivityLoadMoreListWithPanel2Binding implements ViewBinding {
  /**
   * Root of the layout, typed as LinearLayout because bind casts its argument to that type; any
   * other root type throws ClassCastException there.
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
  public final ImageView imgArrowDown;

  @NonNull
  public final ImageView imgDropdown1;

  @NonNull
  public final ImageView imgDropdown2;

  /**
   * Custom list class from the project. It is looked up like the others, and a view of another
   * type under this ID fails the assignment in bind.
   */
  @NonNull
  public final LoadMoreListView listView;

  @NonNull
  public final LinearLayout rowDropdown1;

  @NonNull
  public final LinearLayout rowDropdown2;

  @NonNull
  public final LinearLayout rowSearch;

  /**
   * Found under the layout ID sliding_layout, so the field name does not match the ID spelling
   * used in bind.
   */
  @NonNull
  public final SlidingDownPanelLayout slidingLayout;

  @NonNull
  public final TextView txtDropdown1;

  @NonNull
  public final TextView txtDropdown2;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityLoadMoreListWithPanel2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnSearch, @NonNull FrameLayout contentArea, @NonNull EditText editSearch,
      @NonNull ImageView imgArrowDown, @NonNull ImageView imgDropdown1,
      @NonNull ImageView imgDropdown2, @NonNull LoadMoreListView listView,
      @NonNull LinearLayout rowDropdown1, @NonNull LinearLayout rowDropdown2,
      @NonNull LinearLayout rowSearch, @NonNull SlidingDownPanelLayout slidingLayout,
      @NonNull TextView txtDropdown1, @NonNull TextView txtDropdown2, @NonNull TextView txtMessage,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.contentArea = contentArea;
    this.editSearch = editSearch;
    this.imgArrowDown = imgArrowDown;
    this.imgDropdown1 = imgDropdown1;
    this.imgDropdown2 = imgDropdown2;
    this.listView = listView;
    this.rowDropdown1 = rowDropdown1;
    this.rowDropdown2 = rowDropdown2;
    this.rowSearch = rowSearch;
    this.slidingLayout = slidingLayout;
    this.txtDropdown1 = txtDropdown1;
    this.txtDropdown2 = txtDropdown2;
    this.txtMessage = txtMessage;
    this.txtNothingFound = txtNothingFound;
  }

  /**
   * Returns the LinearLayout that bind received, which contains every bound view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root itself.
   */
  @NonNull
  public static ActivityLoadMoreListWithPanel2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so that layout params match it. The inflater is told
   * not to attach, and attachToParent true calls addView on parent, which throws
   * NullPointerException if parent is null.
   */
  @NonNull
  public static ActivityLoadMoreListWithPanel2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_load_more_list_with_panel_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind comes after addView, so a failed lookup leaves the root already inside parent.
    return bind(root);
  }

  /**
   * Each lookup writes its ID into id before searching rootView, and a null result breaks out at
   * once. The reported ID is therefore the first missing one in this order; for example, with
   * rowDropdown2 and txtDropdown1 both absent, rowDropdown2 is named.
   */
  @NonNull
  public static ActivityLoadMoreListWithPanel2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Block labeled as the break target; its end is reached only through a break, since a full
    // pass returns from inside.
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

      id = R.id.imgArrowDown;
      ImageView imgArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowDown == null) {
        break missingId;
      }

      id = R.id.imgDropdown1;
      ImageView imgDropdown1 = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown1 == null) {
        break missingId;
      }

      id = R.id.imgDropdown2;
      ImageView imgDropdown2 = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown2 == null) {
        break missingId;
      }

      id = R.id.listView;
      LoadMoreListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rowDropdown1;
      LinearLayout rowDropdown1 = ViewBindings.findChildViewById(rootView, id);
      if (rowDropdown1 == null) {
        break missingId;
      }

      id = R.id.rowDropdown2;
      LinearLayout rowDropdown2 = ViewBindings.findChildViewById(rootView, id);
      if (rowDropdown2 == null) {
        break missingId;
      }

      id = R.id.rowSearch;
      LinearLayout rowSearch = ViewBindings.findChildViewById(rootView, id);
      if (rowSearch == null) {
        break missingId;
      }

      // The ID has an underscore while the field is camel case; a layout view renamed to match the
      // field would fail this lookup.
      id = R.id.sliding_layout;
      SlidingDownPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.txtDropdown1;
      TextView txtDropdown1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown1 == null) {
        break missingId;
      }

      id = R.id.txtDropdown2;
      TextView txtDropdown2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown2 == null) {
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

      // Reached only when all fifteen lookups returned non-null, matching the @NonNull fields.
      return new ActivityLoadMoreListWithPanel2Binding((LinearLayout) rootView, btnSearch,
          contentArea, editSearch, imgArrowDown, imgDropdown1, imgDropdown2, listView, rowDropdown1,
          rowDropdown2, rowSearch, slidingLayout, txtDropdown1, txtDropdown2, txtMessage,
          txtNothingFound);
    }
    // Converts the numeric ID to its package:type/entry resource name; a number with no resource
    // name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null or a binding with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
