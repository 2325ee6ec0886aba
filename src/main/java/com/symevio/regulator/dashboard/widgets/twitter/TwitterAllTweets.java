/*
 * Shows a scrolling list of one account's tweets, starting from the page that TwitterWidget
 * already fetched and passed in the launch Intent, and appends further pages from the server when
 * the list asks for more. onCreate seeds mTweetList and the paging cursors mStartID and mEndID
 * from the extras. loadMore sends those cursors, appends the returned tweets and moves the cursors
 * forward. The inner adapter renders mTweetList by index and passes each tweet's text through
 * LinkSpan, which makes hashtags, mentions and web URLs clickable. mTweetList is shared by
 * loadMore and the adapter, so it is changed before notifyDataSetChanged is called.
 */
package com.symevio.regulator.dashboard.widgets.twitter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Link;
import com.symevio.regulator.objects.Tweet;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

public class TwitterAllTweets extends FragmentActivity {

    private LoadMoreListView mLvTweets;

    /**
     * Backing list for the adapter; it only ever grows, by appending pages at the end.
     */
    private List<Tweet> mTweetList;

    /**
     * mStartID and mEndID hold the first and last values of the latest page; they are sent as
     * startID and endID on the next request and replaced after each successful response.
     */
    private String mTitle, mAccount, mStartID, mEndID;

    private TwitterWidgetListAdapter mAdapter;

    /**
     * Page received through the "object" extra; onCreate reads its data straight away, so launches
     * must supply that extra.
     */
    private TwitterWidget.TweetsMappingObject mTweetsMappingObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmore_listview);

        //SIDE MENU
        new SideMenu(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // These keys match the ones TwitterWidget puts when it starts this activity.
            mTweetsMappingObject = (TwitterWidget.TweetsMappingObject) extras.getSerializable("object");
            mAccount = extras.getString("account");
            mTitle = extras.getString("title");
        }

        //NAVIGATION BAR
        CustomActionBar nav = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack,
                R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        nav.setValues(mTitle.toUpperCase(), "");
        // The back button and onBackPressed finish the same way, with the same slide animation
        // pair.
        nav.setBackAction(view -> {
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        mLvTweets = findViewById(R.id.loadMoreListView);
        mLvTweets.setVisibility(View.GONE);

        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        txtNothingFound.setText(getString(R.string.no_tweets_for_the_given_username_found));
        txtNothingFound.setVisibility(View.GONE);

        mStartID = mTweetsMappingObject.data.first;
        mEndID = mTweetsMappingObject.data.last;

        // Copied so that later addAll calls do not change the list inside the passed object.
        mTweetList = new ArrayList<>(mTweetsMappingObject.data.tweets);

        // On an empty first page no adapter or load-more listener is attached, so loadMore can
        // never run and mAdapter stays null.
        if (mTweetList.isEmpty()) {
            mLvTweets.setVisibility(View.GONE);
            txtNothingFound.setVisibility(View.VISIBLE);
        } else {
            mLvTweets.setVisibility(View.VISIBLE);
            txtNothingFound.setVisibility(View.GONE);

            mAdapter = new TwitterWidgetListAdapter();
            mLvTweets.setAdapter(mAdapter);
            mLvTweets.setOnLoadMoreListener(this::loadMore);
        }
    }

    /**
     * Builds a relative request "widget/twitter/tweets" with account, startID and endID;
     * Uri.Builder percent-encodes the values. The callback returns Unit.INSTANCE because the
     * handler is a Kotlin function type.
     */
    private void loadMore() {

        Uri.Builder builder = new Uri.Builder();
        builder.path("widget/twitter/tweets");
        builder.appendQueryParameter("account", mAccount);
        builder.appendQueryParameter("startID", mStartID);
        builder.appendQueryParameter("endID", mEndID);

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null,
                response -> {

                    // Every path through this callback ends with onLoadMoreComplete, so the list
                    // is always told that the load has finished, even on a null response.
                    if (response == null) {
                        CustomDialog customDialog = new CustomDialog(this, -1,
                                getString(R.string.error), getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        mLvTweets.onLoadMoreComplete();
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();
                    try {

                        TwitterWidget.TweetsMappingObject mappingObject = gson.fromJson(response.toString(),
                                TwitterWidget.TweetsMappingObject.class);

                        // A response without data or tweets counts as an error. An empty tweets
                        // list passes: nothing is added, but the cursors are still replaced.
                        if (mappingObject != null && mappingObject.data != null && mappingObject.data.tweets != null) {
                            // Example: with 20 tweets at positions 0 to 19, a last visible
                            // position of 20 means the user sits just past the last tweet, so
                            // after appending, the list scrolls 200 px over 1500 ms to show the
                            // new rows. The other branch appends the same way without scrolling.
                            if (mLvTweets.getLastVisiblePosition() == mTweetList.size()) {
                                mTweetList.addAll(mappingObject.data.tweets);
                                mStartID = mappingObject.data.first;
                                mEndID = mappingObject.data.last;
                                mAdapter.notifyDataSetChanged();
                                mLvTweets.onLoadMoreComplete();
                                mLvTweets.smoothScrollBy(200, 1500);
                            } else {
                                mTweetList.addAll(mappingObject.data.tweets);
                                mStartID = mappingObject.data.first;
                                mEndID = mappingObject.data.last;
                                mAdapter.notifyDataSetChanged();
                                mLvTweets.onLoadMoreComplete();
                            }

                        } else {
                            CustomDialog customDialog = new CustomDialog(this, -1,
                                    getString(R.string.error), getString(R.string.functional_error));
                            customDialog.setBtnOption1(customDialog.simpleDismiss());
                            mLvTweets.onLoadMoreComplete();
                        }

                    } catch (JsonSyntaxException e) {
                        CustomDialog customDialog = new CustomDialog(this, -1,
                                getString(R.string.error), e.toString());
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        e.printStackTrace();
                        mLvTweets.onLoadMoreComplete();
                    }

                    return Unit.INSTANCE;
                });
    }

    //ADAPTER
    public class TwitterWidgetListAdapter extends BaseAdapter {

        /**
         * Obtained from the activity's system services once and reused for every new row.
         */
        final LayoutInflater mInflater;

        TwitterWidgetListAdapter(){
            mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean hasStableIds() { return true; }

        /**
         * Reads the activity's list directly, so appended tweets appear after
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() { return mTweetList.size(); }

        @Override
        public Object getItem(int position) { return position; }

        /**
         * The ID is the position; because tweets are only appended, a row's position never
         * changes, which fits hasStableIds returning true.
         */
        @Override
        public long getItemId(int position) { return position; }

        @SuppressLint({"InflateParams", "SetTextI18n"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v;

            viewHolder holder;
            // A new row stores its view lookups in the tag; a recycled row reuses that holder
            // instead of calling findViewById again.
            if (convertView == null) {
                v = mInflater.inflate(R.layout.cell_twitter, parent, false);

                holder = new viewHolder();
                holder.imgAvatar = v.findViewById(R.id.imgAvatar);
                holder.txtName = v.findViewById(R.id.txtName);
                holder.txtScreenName = v.findViewById(R.id.txtScreenName);
                holder.txtDescription = v.findViewById(R.id.txtDescription);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (viewHolder) v.getTag();
            }

            // The spinner is not kept in the holder; it is looked up, recoloured and restarted on
            // every bind, then handed to GlideLoader with the avatar request.
            LoadingWheel spinner = v.findViewById(R.id.spinner);
            spinner.setBarColor(Settings.getThemeColor(TwitterAllTweets.this));
            spinner.setRimColor(Settings.getThemeAlphaColor(TwitterAllTweets.this));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();

            //IMAGE
            GlideLoader.setImage(TwitterAllTweets.this, spinner,
                    mTweetList.get(position).user.profileImageUrl.replaceFirst("http://", "https://"),
                    holder.imgAvatar);

            holder.txtName.setText(mTweetList.get(position).user.name);
            holder.txtScreenName.setText("@" + mTweetList.get(position).user.screenName);

            // Rebuilt on every bind. The tweet's own Link objects are changed in place, e.g.
            // hashtag text "kotlin" gets linkName "#kotlin" and type "twitter_hash", so binding a
            // row again sets the same values.
            List<Link> temp = new ArrayList<>();

            if (mTweetList.get(position).entities.hashtags != null) {
                for (Link link : mTweetList.get(position).entities.hashtags) {
                    link.linkName = "#" + link.text;
                    link.linkType = "twitter_hash";
                    temp.add(link);
                }
            }
            if (mTweetList.get(position).entities.userMentions != null) {
                for (Link link : mTweetList.get(position).entities.userMentions) {
                    link.linkName = "@" + link.screenName;
                    link.linkType = "twitter_user";
                    temp.add(link);
                }
            }

            holder.txtDescription.setText(LinkSpan(
                    TextFormatting.clearText(mTweetList.get(position).text),
                    temp
            ));

            // Without LinkMovementMethod, taps never reach the ClickableSpans in the text.
            holder.txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

            return v;
        }

        private final class viewHolder {
            ImageView imgAvatar;
            TextView txtName;
            TextView txtScreenName;
            TextView txtDescription;
        }
    }

    //Method to check and add specific span to specific Strings  found in the text.
    private SpannableString LinkSpan(String mainString, List<Link> specialStrings) {

        // Spans are set on a copy of the text, and all matching runs on the original mainString,
        // so earlier spans never change later match positions.
        SpannableString spanString = new SpannableString(mainString);

        // With no hashtags or mentions, the sort and loop are skipped, but the web URL pass below
        // still runs.
        if (!specialStrings.isEmpty()) {

            //sort the list
            specialStrings.sort(new CustomComparator());

            //loop through the list
            for (int i = 0; i < specialStrings.size(); i++) {

                //regex comparison. Compares the list with the whole text view
                Pattern word = Pattern.compile(Pattern.quote(specialStrings.get(i).linkName),
                        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                // The pattern is case-insensitive, so matching ignores case. Pattern.quote makes "#",
                // "@" and any regex characters in a name match literally.
                Matcher match = word.matcher(mainString);

                // Each occurrence gets its own span. A shorter name inside a longer one also
                // matches, e.g. "#android" inside "#androiddev", so that text carries two spans,
                // with the longer one set first.
                while (match.find()) {

                    //assign the clickablespan
                    LinkClickableSpan clickableSpan = new LinkClickableSpan(match.group(), specialStrings.get(i).linkType,
                            specialStrings.get(i), this);

                    //set the clickablespan on that text
                    spanString.setSpan(clickableSpan, match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        //regex comparison for general weblinks
        Pattern pattern = Patterns.WEB_URL;
        // Web links are tagged with type "web" and id "0".
        Matcher matcher = pattern.matcher(mainString);
        // URL matches are found separately and can overlap spans already set for hashtags or
        // mentions.
        while (matcher.find()) {
            LinkClickableSpan webSpan = new LinkClickableSpan(matcher.group(), "web", "0", this);
            spanString.setSpan(webSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }

    private static class CustomComparator implements Comparator<Link> {

        @Override
        public int compare(Link object1, Link object2) {
            // Sorts by descending length: "#androiddev" (11) against "#android" (8) gives 8 - 11 =
            // -3, so "#androiddev" comes first.
            return object2.linkName.length() - object1.linkName.length();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }
}
