/*
 * Binds the fragment_loadmore_expandable_listview layout, a LinearLayout root holding a load-more
 * expandable list and a nothing-found label. Both inflate overloads end in bind, which finds the
 * two children by id and throws, naming the first missing one, if either is absent.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreExpandableListView;

public final class FragmentLoadmoreExpandableListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is called listView, but its type is LoadMoreExpandableListView, which is the type
   * the lookup in bind assigns to it.
   */
  @NonNull
  public final LoadMoreExpandableListView listView;

  @NonNull
  public final TextView txtNothingFound;

  private FragmentLoadmoreExpandableListviewBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreExpandableListView listView, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.listView = listView;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadmoreExpandableListviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root stays detached and has no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadmoreExpandableListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; addView below attaches the root and requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_loadmore_expandable_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadmoreExpandableListviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves the missing view's id for the exception
    // after this block. listView is checked first and is reported if both views are absent.
    missingId: {
      id = R.id.listView;
      LoadMoreExpandableListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // The unchecked cast means a root element other than LinearLayout throws ClassCastException
      // here, even though both children were found.
      return new FragmentLoadmoreExpandableListviewBinding((LinearLayout) rootView, listView,
          txtNothingFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
