/*
 * Fetches an account's tweets once each time the fragment's view is created and shows the first
 * tweet as a preview card, or a no-tweets message. loadData sends the request; its callback parses
 * the JSON into TweetsMappingObject, fills the card using LinkSpan for clickable links, and makes
 * the card open TwitterAllTweets with the whole parsed page. TweetsMappingObject is the response
 * shape shared with that activity, which receives it as a Serializable extra and uses its first
 * and last values as paging cursors.
 */
package com.symevio.regulator.dashboard.widgets.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Link;
import com.symevio.regulator.objects.Tweet;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

/**
 * Retrieve a widgets tweets
 */

public class TwitterWidget extends Fragment {

    /**
     * The host activity, captured in onCreateView; it is used for strings, theme colours and
     * dialogs, and is cast to Activity for the transition.
     */
    private Context mContext;

    private TextView mTxtNoTweets;

    private LoadingWheel mSpinner;

    /**
     * Kept so that the network callback can find the card's views after onCreateView has returned.
     */
    private View mView;

    private LinearLayout mLinearLayout;

    private String mAccount, mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_twitter_widget, container, false);

        mContext = getActivity();

        Bundle bundle = getArguments();

        if (bundle != null) {
            mAccount = bundle.getString("account");
            mTitle = bundle.getString("title");
        }

        mTxtNoTweets = mView.findViewById(R.id.txtNothingFound);
        mTxtNoTweets.setText(getString(R.string.no_tweets_for_the_given_username_found));
        mTxtNoTweets.setVisibility(View.GONE);

        mSpinner = mView.findViewById(R.id.spinnerGlobal);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // Set up and then hidden; loadData makes it visible only while a request is pending.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mLinearLayout = mView.findViewById(R.id.linearLayout);
        // The card stays hidden until a first tweet is available.
        mLinearLayout.setVisibility(View.GONE);

        // Runs on every onCreateView, so a recreated view fetches again.
        loadData();

        return mView;
    }

    private void loadData() {

        // Without an attached activity no request is sent and the spinner stays hidden.
        if (getActivity() != null) {

            mSpinner.setVisibility(View.VISIBLE);

            // The URL is built by concatenation, so the account value goes in as given.
            NetworkRequestManager.Companion.getInstance(getActivity()).jsonObjectRequest(Request.Method.GET,
                    "widget/twitter/tweets?account=" + mAccount, null,
                    response -> {

                        Gson gson = new Gson();

                        TweetsMappingObject mappingObject;
                        // On a parse error the callback hides the spinner, shows the exception
                        // text and returns early, so mappingObject is definitely assigned below
                        // and the click lambda can capture it.
                        try {
                            mappingObject = gson.fromJson(response.toString(), TweetsMappingObject.class);
                        } catch (JsonSyntaxException e) {
                            mSpinner.setVisibility(View.GONE);

                            CustomDialog customDialog = new CustomDialog(mContext, -1,
                                    mContext.getString(R.string.error), e.toString());
                            customDialog.setBtnOption1(customDialog.simpleDismiss());
                            return Unit.INSTANCE;
                        }

                        mSpinner.setVisibility(View.GONE);
                        // Null data, a missing list or an empty list all show the message, and the
                        // card stays hidden.
                        if (mappingObject == null || mappingObject.data == null
                                || mappingObject.data.tweets == null || mappingObject.data.tweets.isEmpty()) {
                            mTxtNoTweets.setVisibility(View.VISIBLE);
                        } else {
                            // Only index 0 is shown; the rest of the page reaches the list
                            // activity through mappingObject.
                            List<Tweet> tweetList = new ArrayList<>(mappingObject.data.tweets);

                            mLinearLayout.setVisibility(View.VISIBLE);

                            // A separate spinner from mSpinner; it sits on the avatar while
                            // GlideLoader fetches the image.
                            LoadingWheel listSpinner = mView.findViewById(R.id.spinner);
                            listSpinner.setBarColor(Settings.getThemeColor(mContext));
                            listSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                            listSpinner.setVisibility(View.VISIBLE);
                            listSpinner.spin();

                            //IMAGE
                            ImageView imgAvatar = mView.findViewById(R.id.imgAvatar);

                            TextView txtName = mView.findViewById(R.id.txtName);
                            TextView txtScreenName = mView.findViewById(R.id.txtScreenName);

                            TextView txtDescription = mView.findViewById(R.id.txtDescription);

                            GlideLoader.setImage(mContext, listSpinner,
                                    tweetList.get(0).user.profileImageUrl.replaceFirst("http://", "https://"),
                                    imgAvatar);

                            txtName.setText(tweetList.get(0).user.name);
                            txtScreenName.setText("@" + tweetList.get(0).user.screenName);

                            // Same link building as the list rows. It changes the first tweet's
                            // Link objects in place, and those objects are also inside
                            // mappingObject.
                            List<Link> temp = new ArrayList<>();

                            if (tweetList.get(0).entities.hashtags != null) {
                                for (Link link : tweetList.get(0).entities.hashtags) {
                                    link.linkName = "#" + link.text;
                                    link.linkType = "twitter_hash";
                                    temp.add(link);
                                }
                            }
                            if (tweetList.get(0).entities.userMentions != null) {
                                for (Link link : tweetList.get(0).entities.userMentions) {
                                    link.linkName = "@" + link.screenName;
                                    link.linkType = "twitter_user";
                                    temp.add(link);
                                }
                            }

                            txtDescription.setText(LinkSpan(
                                    TextFormatting.clearText(tweetList.get(0).text),
                                    temp
                            ));

                            txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

                            // The extra keys match what TwitterAllTweets reads. The whole page is
                            // passed, so the list opens with every tweet of this response, not
                            // just the one shown.
                            mLinearLayout.setOnClickListener(v -> {
                                Intent intent = new Intent(mContext, TwitterAllTweets.class);
                                intent.putExtra("account", mAccount);
                                intent.putExtra("object", mappingObject);
                                intent.putExtra("title", mTitle);
                                startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(
                                        R.anim.push_from_right, R.anim.push_to_right);
                            });

                        }

                        return Unit.INSTANCE;
                    });
        }
    }

    //Method to check and add specific span to specific Strings  found in the text.
    private SpannableString LinkSpan(String mainString, List<Link> specialStrings) {

        // Hashtags and mentions are matched first, then web URLs, all against the unchanged
        // mainString.
        SpannableString spanString = new SpannableString(mainString);

        // Sorting changes the caller's list in place; the longest names get their spans first.
        if (!specialStrings.isEmpty()) {

            //sort the list
            specialStrings.sort(new CustomComparator());

            //loop through the list
            for (int i = 0; i < specialStrings.size(); i++) {

                //regex comparison. Compares the list with the whole text view
                Pattern word = Pattern.compile(Pattern.quote(specialStrings.get(i).linkName),
                        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                // Pattern.quote plus the case flags give literal, case-insensitive matching, so
                // "#Kotlin" in the text matches linkName "#kotlin".
                Matcher match = word.matcher(mainString);

                // Every occurrence is wrapped, including shorter names found inside longer ones.
                while (match.find()) {

                    //assign the clickablespan
                    LinkClickableSpan clickableSpan = new LinkClickableSpan(match.group(), specialStrings.get(i).linkType,
                            specialStrings.get(i), mContext);

                    //set the clickablespan on that text
                    spanString.setSpan(clickableSpan, match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        //regex comparison for general weblinks
        Pattern pattern = Patterns.WEB_URL;
        Matcher matcher = pattern.matcher(mainString);
        while (matcher.find()) {
            // Each URL match gets a span of type "web" with "0" as its third argument.
            LinkClickableSpan webSpan = new LinkClickableSpan(matcher.group(), "web", "0", mContext);
            spanString.setSpan(webSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }

    private static class CustomComparator implements Comparator<Link> {

        @Override
        public int compare(Link object1, Link object2) {
            // Descending length: a 10-character name against a 6-character one gives 6 - 10 = -4,
            // so the longer name sorts first.
            return object2.linkName.length() - object1.linkName.length();
        }
    }

    /**
     * Gson target for the tweets endpoint; it is Serializable so that it can be passed as the
     * "object" Intent extra.
     */
    public static class TweetsMappingObject implements Serializable {
        public Data data;
        public String status;

        public static class Data implements Serializable {
            public List<Tweet> tweets;
            /**
             * first and last become startID and endID for the next page request in
             * TwitterAllTweets.
             */
            public String first;
            public String last;
        }
    }
}
