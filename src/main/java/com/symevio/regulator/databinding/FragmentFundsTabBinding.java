/*
 * Binds the fragment_funds_tab layout, a LinearLayout holding a search icon, a search field, a
 * load-more fund log list and a nothing-found label. Inflation hands the root to bind, which looks
 * up four children by id and reuses the root itself as llContent. A missing child stops binding
 * with an exception that names its id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;

public final class FragmentFundsTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final EditText editSearch;

  /**
   * llContent is the same object as the root view, not a separate child, because bind casts
   * rootView rather than looking it up.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LoadMoreListView lvFundLogs;

  @NonNull
  public final TextView txtNothingFound;

  private FragmentFundsTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSearch,
      @NonNull EditText editSearch, @NonNull LinearLayout llContent,
      @NonNull LoadMoreListView lvFundLogs, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.editSearch = editSearch;
    this.llContent = llContent;
    this.lvFundLogs = lvFundLogs;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFundsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFundsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the addView that follows, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_funds_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFundsTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order, and each one sets id first, so a break always leaves the
    // id of the missing view for the message below.
    missingId: {
      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      // No lookup and no null check are done here: the root element is the content layout, so the
      // cast gives llContent directly. It throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.lvFundLogs;
      LoadMoreListView lvFundLogs = ViewBindings.findChildViewById(rootView, id);
      if (lvFundLogs == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // rootView and llContent both pass the same LinearLayout, so getRoot() and llContent refer
      // to one view.
      return new FragmentFundsTabBinding((LinearLayout) rootView, btnSearch, editSearch, llContent,
          lvFundLogs, txtNothingFound);
    }
    // The message uses the resource name that matches id, which is the last id assigned before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
