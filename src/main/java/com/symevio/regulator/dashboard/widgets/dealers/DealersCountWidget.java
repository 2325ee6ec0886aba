/*
 * Fragment that shows a dealer count fetched from the widget/dealer-count endpoint, filtered by a
 * "type" argument. onCreateView inflates the layout, looks up the views, hides them and then calls
 * loadData, which shows the loading wheel and sends a GET request. The response callback hides the
 * wheel and parses the JSON with Gson into the nested mapping class. It then shows either the
 * "nothing found" text or the layout holding the bold, theme-coloured count. The view fields must
 * be assigned before loadData runs, because the callback reads them.
 */
package com.symevio.regulator.dashboard.widgets.dealers;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

import kotlin.Unit;

public class DealersCountWidget extends Fragment {
    private View mView;
    private Context mContext;
    private LinearLayout mLinearLayout;
    private TextView mTxtNothingFound;
    private LoadingWheel mSpinner;

    private String mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_dealers_count_widget, container, false);
        mContext = getActivity();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // mType stays null when no arguments were set or the key is absent, and it is passed
            // on as the selectedType query value.
            mType = bundle.getString("type");
        }

        /*********** Set up widget variables ***********/
        mTxtNothingFound = mView.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(getString(R.string.no_information_found));
        mTxtNothingFound.setVisibility(View.GONE);

        mSpinner = mView.findViewById(R.id.spinnerGlobal);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The wheel is started spinning here but hidden; loadData makes it visible while the
        // request is in flight.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mLinearLayout = mView.findViewById(R.id.linearLayout);
        mLinearLayout.setVisibility(View.GONE); //Default hidden

        //Send api call
        loadData();

        return mView;
    }

    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("widget/dealer-count");
        uriBuilder.appendQueryParameter("selectedType", mType);

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, json -> {
            // A null response only hides the wheel, so both the content and the "nothing found"
            // text stay hidden.
            if (json == null) {
                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            //Convert response to object
            Gson gson = new Gson();
            try {
                DealerCountMappingObject dealerCountResponse = gson.fromJson(json.toString(), DealerCountMappingObject.class);

                //Turn off loader
                mSpinner.setVisibility(View.GONE);

                //If there is no data
                if (dealerCountResponse == null || dealerCountResponse.data == null) {
                    mTxtNothingFound.setVisibility(View.VISIBLE);
                }
                //If data is present
                else {
                    //Show content
                    mLinearLayout.setVisibility(View.VISIBLE);

                    //Display the count
                    TextView txtCount = mView.findViewById(R.id.txtCount);
                    // count is parsed as a String, so the server's value is shown as given, with
                    // no number formatting.
                    txtCount.setText(dealerCountResponse.data.count);
                    txtCount.setTextColor(Settings.getThemeColor(mContext));
                    txtCount.setTypeface(Typeface.DEFAULT_BOLD);
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is handled like a null response: only the wheel is hidden and
                // nothing else is shown.
                mSpinner.setVisibility(View.GONE);
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Gson fills these fields by matching JSON keys, for example {"data":{"count":"12"}} gives
     * data.count "12"; status is parsed but never read.
     */
    private static class DealerCountMappingObject implements Serializable {

        public String status;
        public Data data;

        public static class Data implements Serializable {

            public String count;

        }
    }
}
