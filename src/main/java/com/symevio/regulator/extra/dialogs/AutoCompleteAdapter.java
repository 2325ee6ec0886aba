/*
 * The adapter's list holds only what the last filter pass published. As the user types, the view
 * asks getFilter for a Filter. performFiltering fetches predictions through predictions() on the
 * filter's worker thread. publishResults then swaps them into the list on the UI thread. getView
 * and convertResultToString both show each prediction's full text. The only other state is the
 * PlacesClient passed in.
 */
package com.symevio.regulator.extra.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Address suggestions for an AutoCompleteTextView: each typed text is sent to Places
 * autocomplete, and the predictions it finds are listed by their full text.
 */
public class AutoCompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    private final PlacesClient placesClient;

    public AutoCompleteAdapter(Context context, PlacesClient placesClient) {
        // super.getView inflates simple_dropdown_item_1line and finds text1 in it; getView then
        // overwrites the text ArrayAdapter would have set from the item's toString.
        super(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1);
        this.placesClient = placesClient;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text = view.findViewById(android.R.id.text1);
        // getFullText(null) gives the plain text, with no style applied to the matched parts.
        text.setText(getItem(position).getFullText(null));
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on the filter's own thread, so the Places call may block here.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint, such as cleared text, gives an empty list without any request
                // to Places.
                List<AutocompletePrediction> predictions =
                        constraint == null ? new ArrayList<>() : predictions(constraint.toString());
                FilterResults results = new FilterResults();
                results.values = predictions;
                results.count = predictions.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // clear before addAll replaces the previous suggestions instead of appending to
                // them; a null values field leaves the list empty.
                clear();
                if (results.values != null) {
                    addAll((List<AutocompletePrediction>) results.values);
                }
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // This is the text written into the field when a suggestion is picked, the same
                // full text the dropdown shows.
                return ((AutocompletePrediction) resultValue).getFullText(null);
            }
        };
    }

    private List<AutocompletePrediction> predictions(String query) {
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setQuery(query)
                .build();
        try {
            // Tasks.await blocks for at most 30 seconds. A timeout, a failed task or an
            // interruption all land in the catch, so the dropdown empties instead of the filter
            // thread throwing.
            return Tasks.await(placesClient.findAutocompletePredictions(request), 30, TimeUnit.SECONDS)
                    .getAutocompletePredictions();
        } catch (Exception e) {
            Log.d("PLACE", "Autocomplete failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
