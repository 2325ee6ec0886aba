/*
 * Binds the modal conversation layout: a root LinearLayout with seven named children, namely two
 * DMEditText fields, an EditText, a RecyclerView, a ListView and two TextViews. The inflate
 * overloads inflate the layout resource, attach it to a parent if asked, and pass the result to
 * bind. bind uses nested checks, one level per view, in a fixed order. The innermost level builds
 * the binding when all seven are present. Each else branch records the id of the view that was
 * absent at that level, and the method then throws an exception naming it.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.utils.DMEditText;

public final class ActivityConversationModalBinding implements ViewBinding {
    public final DMEditText groupTitleInput;
    public final EditText input;
    public final RecyclerView messagesList;
    public final DMEditText participantInput;
    private final LinearLayout rootView;
    public final ListView tagsListView;
    public final TextView txtGroupTitle;
    public final TextView txtParticipants;

    /**
     * Only stores its arguments; the nested checks in bind ensure that each one is non-null.
     */
    private ActivityConversationModalBinding(LinearLayout rootView, DMEditText groupTitleInput, EditText input, RecyclerView messagesList, DMEditText participantInput, ListView tagsListView, TextView txtGroupTitle, TextView txtParticipants) {
        this.rootView = rootView;
        this.groupTitleInput = groupTitleInput;
        this.input = input;
        this.messagesList = messagesList;
        this.participantInput = participantInput;
        this.tagsListView = tagsListView;
        this.txtGroupTitle = txtGroupTitle;
        this.txtParticipants = txtParticipants;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityConversationModalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent gives the root its layout params; it is added to the parent only when
     * attachToParent is true, and parent must then be non-null.
     */
    public static ActivityConversationModalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_conversation_modal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityConversationModalBinding bind(View rootView) {
        // The id of the first missing view is reported in the exception.
        int id = R.id.groupTitleInput;
        // If this lookup fails, no else branch runs, so id keeps its first value,
        // R.id.groupTitleInput.
        DMEditText groupTitleInput = (DMEditText) ViewBindings.findChildViewById(rootView, R.id.groupTitleInput);
        if (groupTitleInput != null) {
            // Each level saves the next id in a local before the lookup, so that the else branch
            // for that level can copy it into id.
            int inputId = R.id.input;
            EditText input = (EditText) ViewBindings.findChildViewById(rootView, R.id.input);
            if (input != null) {
                int messagesListId = R.id.messagesList;
                RecyclerView messagesList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.messagesList);
                if (messagesList != null) {
                    int participantInputId = R.id.participantInput;
                    DMEditText participantInput = (DMEditText) ViewBindings.findChildViewById(rootView, R.id.participantInput);
                    if (participantInput != null) {
                        int tagsListViewId = R.id.tagsListView;
                        ListView tagsListView = (ListView) ViewBindings.findChildViewById(rootView, R.id.tagsListView);
                        if (tagsListView != null) {
                            int txtGroupTitleId = R.id.txtGroupTitle;
                            TextView txtGroupTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtGroupTitle);
                            if (txtGroupTitle != null) {
                                int txtParticipantsId = R.id.txtParticipants;
                                TextView txtParticipants = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtParticipants);
                                if (txtParticipants != null) {
                                    // Reached only when all seven lookups succeed; the root must
                                    // be a LinearLayout, or this cast throws a ClassCastException.
                                    return new ActivityConversationModalBinding((LinearLayout) rootView, groupTitleInput, input, messagesList, participantInput, tagsListView, txtGroupTitle, txtParticipants);
                                }
                                // Reached when every view except txtParticipants was found.
                                id = txtParticipantsId;
                            } else {
                                id = txtGroupTitleId;
                            }
                        } else {
                            id = tagsListViewId;
                        }
                    } else {
                        id = participantInputId;
                    }
                } else {
                    // Reached when groupTitleInput and input were found but messagesList was not;
                    // later views are never looked up.
                    id = messagesListId;
                }
            } else {
                id = inputId;
            }
        }
        // If input is missing, id equals R.id.input, and the thrown message ends with a name of
        // the form package:id/input.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
