/*
 * Binds the conversation screen's layout into an object that holds ten named child views under a
 * root LinearLayout. They include the text inputs, the message list, a tag list and several
 * labels. Inflation goes through the two inflate overloads to bind. bind looks up each child in a
 * fixed order and stops at the first one that is absent. It returns a fully filled, unchanging
 * binding or throws an exception that names the absent id. Callers then reach the views through
 * the public final fields and the root through getRoot.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.utils.DMEditText;

public final class ActivityConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameSubmit;

  /**
   * groupTitleInput and participantInput are typed as the app's DMEditText, so callers can use
   * that class's own methods on them without a cast.
   */
  @NonNull
  public final DMEditText groupTitleInput;

  /**
   * A plain EditText, unlike the two DMEditText fields.
   */
  @NonNull
  public final EditText input;

  /**
   * A LinearLayout nested inside the root; it is separate from the root that getRoot returns.
   */
  @NonNull
  public final LinearLayout linearInput;

  @NonNull
  public final RecyclerView messagesList;

  @NonNull
  public final DMEditText participantInput;

  @NonNull
  public final ListView tagsListView;

  @NonNull
  public final TextView txtGroupTitle;

  @NonNull
  public final TextView txtParticipants;

  @NonNull
  public final TextView txtWriting;

  /**
   * Stores each argument unchanged; every non-null guarantee comes from bind.
   */
  private ActivityConversationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameSubmit, @NonNull DMEditText groupTitleInput,
      @NonNull EditText input, @NonNull LinearLayout linearInput,
      @NonNull RecyclerView messagesList, @NonNull DMEditText participantInput,
      @NonNull ListView tagsListView, @NonNull TextView txtGroupTitle,
      @NonNull TextView txtParticipants, @NonNull TextView txtWriting) {
    this.rootView = rootView;
    this.frameSubmit = frameSubmit;
    this.groupTitleInput = groupTitleInput;
    this.input = input;
    this.linearInput = linearInput;
    this.messagesList = messagesList;
    this.participantInput = participantInput;
    this.tagsListView = tagsListView;
    this.txtGroupTitle = txtGroupTitle;
    this.txtParticipants = txtParticipants;
    this.txtWriting = txtWriting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout params; attaching is left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Any break lands on the throw after this block, with id still holding the id of the failed
    // lookup.
    missingId: {
      // The order of these ten lookups decides which id is reported when more than one view is
      // absent.
      id = R.id.frameSubmit;
      FrameLayout frameSubmit = ViewBindings.findChildViewById(rootView, id);
      if (frameSubmit == null) {
        break missingId;
      }

      id = R.id.groupTitleInput;
      DMEditText groupTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (groupTitleInput == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.linearInput;
      LinearLayout linearInput = ViewBindings.findChildViewById(rootView, id);
      if (linearInput == null) {
        break missingId;
      }

      id = R.id.messagesList;
      RecyclerView messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.participantInput;
      DMEditText participantInput = ViewBindings.findChildViewById(rootView, id);
      if (participantInput == null) {
        break missingId;
      }

      id = R.id.tagsListView;
      ListView tagsListView = ViewBindings.findChildViewById(rootView, id);
      if (tagsListView == null) {
        break missingId;
      }

      id = R.id.txtGroupTitle;
      TextView txtGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupTitle == null) {
        break missingId;
      }

      id = R.id.txtParticipants;
      TextView txtParticipants = ViewBindings.findChildViewById(rootView, id);
      if (txtParticipants == null) {
        break missingId;
      }

      id = R.id.txtWriting;
      TextView txtWriting = ViewBindings.findChildViewById(rootView, id);
      if (txtWriting == null) {
        break missingId;
      }

      // Reached only when all ten lookups return a view; the root must be a LinearLayout, or this
      // cast throws a ClassCastException.
      return new ActivityConversationBinding((LinearLayout) rootView, frameSubmit,
          groupTitleInput, input, linearInput, messagesList, participantInput, tagsListView,
          txtGroupTitle, txtParticipants, txtWriting);
    }
    // If the first six views are found but tagsListView is not, id equals R.id.tagsListView, and
    // its name of the form package:id/tagsListView is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
