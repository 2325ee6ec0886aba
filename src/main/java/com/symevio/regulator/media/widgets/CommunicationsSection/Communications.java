/*
 * Shows one media section's discussion topics as a paged list and opens a topic's comments when
 * its row is tapped. onCreateView reads the section from the arguments, sets up the views and
 * calls loadData, which fetches the first page, parses it with Gson into Discussions and binds
 * mTopics to a new ListAdapter. The load-more button calls loadMore, which asks for page mPage and
 * appends the result. Returning from the comments screen triggers onActivityResult, which calls
 * reloadData to refetch as many topics as are currently shown. loadData must succeed first,
 * because loadMore and reloadData use the mTopics, mAdapter and mPageTotal it sets.
 */
package com.symevio.regulator.media.widgets.CommunicationsSection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.media.MediaPage;
import com.symevio.regulator.objects.DiscussionTopic;
import com.symevio.regulator.objects.Link;
import com.symevio.regulator.objects.MediaEvent;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

/**
 * Fragment whose rows are built by the inner ListAdapter, which reads the mTopics list held here.
 */
public class Communications extends Fragment {

    private Context mContext;
    private TextView txtNothingFound;
    private LoadingWheel mSpinner;
    private RecyclerView mRecyclerView;
    private ListAdapter mAdapter;
    /**
     * Backing list for ListAdapter; loadData sets it, loadMore appends to it and reloadData
     * replaces it.
     */
    private List<DiscussionTopic> mTopics;
    /**
     * Most recently parsed response from any of the three requests.
     */
    private Discussions mDiscussions;
    private Button btnLoadMore;
    private SmoothProgressBar loaderLoadMore;
    /**
     * Section whose id builds every request path and also serves, parsed as an int, as the request
     * code for the comments screen.
     */
    private MediaPage.Page.Section mSection;
    private ArrayList<MediaEvent> mEventList = new ArrayList<>();
    /**
     * Number of the next page loadMore will request; it starts at 2 because loadData's request
     * carries no page parameter.
     */
    private Integer mPage = 2;
    /**
     * The last_page value from loadData's response; loadMore compares mPage against it to decide
     * whether the button stays visible.
     */
    private Integer mPageTotal;

    /**
     * Inflates the layout, configures the spinner, load-more button and progress bar with theme
     * colours, and starts the first request.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recycler_view_load_more, container, false);

        // Kept as a field because the network callbacks and the adapter use it long after this
        // method returns.
        mContext = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The section is only set when arguments exist, but the request methods read
            // mSection.id, so this fragment needs a "section" argument.
            mSection = (MediaPage.Page.Section) bundle.getSerializable("section");
        }

        txtNothingFound = view.findViewById(R.id.txtNothingFound);
        // The empty-list text is set once here and shown only when a response carries no topics.
        txtNothingFound.setText(mContext.getString(R.string.no_topics));
        txtNothingFound.setVisibility(View.GONE);

        mSpinner = (LoadingWheel) view.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        // The spinner is started but hidden; loadData makes it visible while the first request
        // runs.
        mSpinner.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager  = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        btnLoadMore = (Button) view.findViewById(R.id.btnLoadMore);
        loaderLoadMore = (SmoothProgressBar)view.findViewById(R.id.loaderLoadMore);
        // The button stays hidden until loadData knows there is more than one page.
        btnLoadMore.setVisibility(View.GONE);

        // Configures the indeterminate bar that replaces the button while loadMore waits for a
        // response.
        loaderLoadMore.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(mContext).interpolator(new AccelerateInterpolator()).build());
        loaderLoadMore.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
        loaderLoadMore.setSmoothProgressDrawableStrokeWidth(15);
        loaderLoadMore.setVisibility(View.GONE);

        // Fires the first request as soon as the view exists, so the list fills in asynchronously.
        loadData();
        return view;
    }

    /**
     * Fetches the first page and, on success, replaces the list and adapter and resets paging;
     * every outcome hides the spinner again.
     */
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        // Builds a relative path such as media-and-news/discussions/data/14 for section id "14",
        // with appDiscussions=1 as the query.
        builder.path("media-and-news/discussions" + "/data/" + this.mSection.id);
        builder.appendQueryParameter("appDiscussions", "1");

        NetworkRequestManager
                .Companion.getInstance(mContext)
                .jsonObjectRequest(
                        Request.Method.GET,
                        builder.build().toString(),
                        null,
                        jsonObject -> {
                            // A null response only produces an error dialog; the list and button
                            // are left as they were.
                            if(jsonObject == null) {
                                CustomDialog mDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                mDialog.setBtnOption1(mDialog.simpleDismiss());
                            } else {
                                Gson gson = new Gson();
                                try {
                                    // Gson maps the JSON keys current_page, data and last_page
                                    // directly onto the Discussions fields.
                                    mDiscussions = gson.fromJson(jsonObject.toString(), Discussions.class);
                                    if (mDiscussions != null) {
                                        // Only a non-empty data list builds the adapter; an empty
                                        // one shows the nothing-found text and leaves mAdapter
                                        // unset.
                                        if (Validator.listHasItems(mDiscussions.data)) {
                                            mPageTotal = mDiscussions.last_page;
                                            txtNothingFound.setVisibility(View.GONE);
                                            mTopics = mDiscussions.data;
                                            // Resets paging because this response holds the first
                                            // page.
                                            mPage = 2;
                                            // A new adapter is created on each successful first
                                            // load; it reads mTopics through the fragment.
                                            mAdapter = new ListAdapter();

                                            mRecyclerView.setAdapter(mAdapter);

                                            //Display LoadMore button
                                            if (mPageTotal >= mPage) {
                                                // Shown when last_page is at least 2. For example,
                                                // with last_page 3 the button appears; after page 2
                                                // loads mPage becomes 3 and it stays; after page 3
                                                // mPage becomes 4 and it is hidden.
                                                btnLoadMore.setVisibility(View.VISIBLE);


                                                // getText needs the fragment to be attached, and
                                                // this callback can arrive after the fragment has
                                                // been detached, so the label is skipped in that
                                                // case.
                                                if (getContext() == null) {
                                                    Log.d("DEBUG", "Fragment not attached to a context");
                                                } else {
                                                    btnLoadMore.setText(getText(R.string.load_more));
                                                }

                                                // Load more list
                                                btnLoadMore.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        loadMore();
                                                    }
                                                });
                                            } else {
                                                btnLoadMore.setVisibility(View.GONE);
                                            }
                                        } else {
                                            //nothing found
                                            txtNothingFound.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        CustomDialog mDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                        mDialog.setBtnOption1(mDialog.simpleDismiss());
                                    }
                                    // This hides the spinner for the parsed branches; the same
                                    // call after the try block covers the null-response and
                                    // syntax-error paths.
                                    mSpinner.setVisibility(View.GONE);

                                } catch (JsonSyntaxException e) {
                                    CustomDialog mDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                                    mDialog.setBtnOption1(mDialog.simpleDismiss());
                                    e.printStackTrace();
                                }
                            }
                            // Runs on every path, so the spinner never stays visible after a
                            // response.
                            mSpinner.setVisibility(View.GONE);
                            return Unit.INSTANCE;
                        }
                );
    }

    /**
     * Requests page mPage and appends it to mTopics; it relies on mTopics, mAdapter and mPageTotal
     * set by a successful loadData.
     */
    private void loadMore() {
        // Hiding the button at once stops a second tap from sending a duplicate request for the
        // same page while this one is pending.
        btnLoadMore.setVisibility(View.GONE);
        loaderLoadMore.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("media-and-news/discussions" + "/data/" + this.mSection.id);
        builder.appendQueryParameter("appDiscussions", "1");
        // Same path as loadData, with the page number added, for example page=2 on the first tap.
        builder.appendQueryParameter( "page", String.valueOf( mPage ) );

        NetworkRequestManager
                .Companion.getInstance(mContext)
                .jsonObjectRequest(
                        Request.Method.GET,
                        builder.build().toString(),
                        null,
                        jsonObject -> {
                            // On failure the progress bar is swapped back for the button so the
                            // user can retry the same page, because mPage has not moved.
                            if(jsonObject == null) {
                                CustomDialog mDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                mDialog.setBtnOption1(mDialog.simpleDismiss());
                                loaderLoadMore.setVisibility(View.GONE);
                                btnLoadMore.setVisibility(View.VISIBLE);
                            } else {
                                Gson gson = new Gson();
                                try {
                                    mDiscussions = gson.fromJson(jsonObject.toString(), Discussions.class);
                                    if (mDiscussions != null) {
                                        if (Validator.listHasItems(mDiscussions.data)) {
                                            txtNothingFound.setVisibility(View.GONE);

                                            // Appends rather than replaces, then redraws all rows
                                            // so the new items appear below the existing ones.
                                            mTopics.addAll(mDiscussions.data); mAdapter.notifyDataSetChanged();
                                            // Advanced only after a successful non-empty page, so
                                            // a failed request retries the same page number.
                                            mPage++;

                                            // mPageTotal still holds the value from loadData; this
                                            // response's last_page is not used here.
                                            if (mPageTotal >= mPage) {
                                                btnLoadMore.setVisibility(View.VISIBLE);
                                            } else {
                                                btnLoadMore.setVisibility(View.GONE);
                                            }
                                        } else {
                                            //nothing found
                                            txtNothingFound.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        CustomDialog mDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                        mDialog.setBtnOption1(mDialog.simpleDismiss());
                                        // After an unparseable body the button is shown again so
                                        // the same page can be retried.
                                        btnLoadMore.setVisibility(View.VISIBLE);
                                    }
                                    // Reached after any parsed response; an empty page shows the
                                    // nothing-found text and leaves the button hidden.
                                    loaderLoadMore.setVisibility(View.GONE);

                                } catch (JsonSyntaxException e) {
                                    CustomDialog mDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                                    mDialog.setBtnOption1(mDialog.simpleDismiss());
                                    e.printStackTrace();
                                    loaderLoadMore.setVisibility(View.GONE);
                                    btnLoadMore.setVisibility(View.VISIBLE);
                                }
                            }
                            return Unit.INSTANCE;
                        }
                );
    }

    /**
     * Gson target for every response: the topics for one request plus its current and last page
     * numbers.
     */
    public class Discussions implements Serializable {
        public Integer current_page;
        public ArrayList<DiscussionTopic> data;
        public Integer last_page;
    }


    //RELOAD DATA
    private void reloadData() {

        // Refetches the topics already on screen, so counts and flags changed on the comments
        // screen are shown, without changing paging state.
        Uri.Builder builder = new Uri.Builder();
        builder.path("media-and-news/discussions" + "/data/" + this.mSection.id);
        builder.appendQueryParameter("appDiscussions", "1");
        // Asks for as many topics as are loaded now; with 20 topics shown the query carries
        // take=20, so the refreshed list keeps its length.
        builder.appendQueryParameter("take", String.valueOf( mTopics.size() ));

        NetworkRequestManager
                .Companion.getInstance(mContext)
                .jsonObjectRequest(
                        Request.Method.GET,
                        builder.build().toString(),
                        null,
                        jsonObject -> {
                            if(jsonObject == null) {
                                CustomDialog mDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                mDialog.setBtnOption1(mDialog.simpleDismiss());
                            } else {
                                Gson gson = new Gson();
                                try {
                                    mDiscussions = gson.fromJson(jsonObject.toString(), Discussions.class);
                                    // Unlike loadData, an empty but present data list is accepted
                                    // here and clears the rows.
                                    if (mDiscussions != null && mDiscussions.data != null) {
                                        // Replacing the field is enough for the existing adapter,
                                        // because getItemCount and onBindViewHolder read mTopics
                                        // through the fragment.
                                        mTopics = mDiscussions.data;
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomDialog mDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                        mDialog.setBtnOption1(mDialog.simpleDismiss());
                                        // On this error branch the load-more button is made
                                        // visible.
                                        btnLoadMore.setVisibility(View.VISIBLE);
                                    }

                                } catch (JsonSyntaxException e) {
                                    CustomDialog mDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                                    mDialog.setBtnOption1(mDialog.simpleDismiss());
                                    e.printStackTrace();
                                }
                            }
                            return Unit.INSTANCE;
                        }
                );
    }



    /**
     * Orders links by descending name length: "Annual Report" (13 characters) sorts before
     * "Report" (6), because the result is positive when o2 is longer.
     */
    private class CustomComparator implements Comparator<Link> {
        @Override
        public int compare(Link o1, Link o2) {
            return o2.linkName.length() - o1.linkName.length();
        }
    }


    /**
     * Builds the topic intro text with clickable spans: one for each literal match of a link name,
     * then one for each web address found by Patterns.WEB_URL.
     */
    private SpannableString LinkSpan(String content, List<Link> links) {
        SpannableString spannableString = new SpannableString(content);

        if (!links.isEmpty()) {
            // Sorts the caller's list in place, so topic.links itself is reordered by this call.
            Collections.sort(links, new CustomComparator());

            for (int j = 0; j < links.size(); j++) {
                // Pattern.quote makes the link name match as literal text, so characters such as
                // dots or brackets in a name are not read as regex syntax.
                Pattern mPattern = Pattern.compile(Pattern.quote(links.get(j).linkName));
                Matcher matcher = mPattern.matcher(content);
                // Every occurrence of the name gets its own span carrying that link's type and id,
                // which LinkClickableSpan receives when the span is built.
                while (matcher.find()) {
                    ClickableSpan cs = new LinkClickableSpan(matcher.group(), links.get(j).linkTypeFull, links.get(j).linkID, mContext);
                    spannableString.setSpan(cs, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }

        // Web addresses are scanned last and always get the type "web" with id "0", including any
        // that fall inside an earlier link-name match.
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            ClickableSpan cs = new LinkClickableSpan(matcher.group(), "web", "0", mContext);
            spannableString.setSpan(cs, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;

    }

    /**
     * Marks every loaded topic as seen and redraws only the rows that changed, which hides their
     * unseen markers; it does nothing when there are no items.
     */
    public void clearUnseenContent(){
        if(Validator.listHasItems(mTopics)) {
            for (int i = 0; i < mTopics.size(); i++) {
                // Already-seen topics are skipped, so repeated calls cause no extra redraws.
                if (!mTopics.get(i).seen) {
                    mTopics.get(i).seen = true;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }


    /**
     * The comments screen is started with the section id as its request code, so only a result
     * carrying that code triggers a refresh.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        // mSection.id must be a numeric string; for id "14" the request code is 14, the same value
        // used in startActivityForResult.
        if (requestCode == Integer.parseInt(mSection.id)) {
            reloadData();
        }

    }

    /**
     * Binds each DiscussionTopic from the fragment's mTopics to a swipeable row and opens the
     * comments screen when a row is tapped.
     */
    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType
        ) {

            // Every row uses the same layout, so viewType is ignored.
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_discussion_topic_item, parent, false);
            return new ListAdapter.TopicHolder(mView);
        }

        /**
         * Rows are recycled, so every branch below sets both the visible and the hidden state;
         * leaving one out would carry an old topic's state into a reused row.
         */
        @Override
        public void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder,
                int position1
        ) {

            if (holder instanceof TopicHolder) {
                TopicHolder topicHolder = (TopicHolder) holder;
                // Looked up by position in the current mTopics, which reloadData may have replaced
                // since the adapter was created.
                DiscussionTopic topic = mTopics.get(position1);

                // Swiping from the right reveals bottomWrapper, and it is enabled only for topics
                // the user can edit.
                topicHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                topicHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, topicHolder.bottomWrapper);
                topicHolder.swipeLayout.setSwipeEnabled(topic.editAccess);



                topicHolder.txtTopicId.setText(Communications.this.getString(R.string.topic_id, topic.topicID));

                // A stockAvatar of "0" means the avatar comes from S3 storage by key; any other
                // value loads a stock image URL with Glide.
                if (topic.author.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(topic.author.avatarKey(),
                            mContext,
                            topicHolder.spinner,
                            topicHolder.imgAvatar);
                } else {
                    GlideLoader.setImage(mContext,
                            topicHolder.spinner,
                            topic.author.stockAvatarUrlString(),
                            topicHolder.imgAvatar);
                }

                // TICK //
                if (!topic.completed) {
                    topicHolder.imgTick.setVisibility(View.GONE);
                } else {
                    topicHolder.imgTick.setVisibility(View.VISIBLE);
                    topicHolder.imgTick.setColorFilter(Settings.getThemeColor(mContext));
                }

                // TITLE //
                if (topic.viewed.equals("true")) {
                    // Viewed topics get black titles, bold only when showOnTop is "1"; topics not
                    // yet viewed are always bold in the theme colour.
                    if (topic.showOnTop.equals("1")) {
                        topicHolder.txtTitle.setTypeface(null, Typeface.BOLD);
                        topicHolder.txtTitle.setTextColor(Color.BLACK);
                    } else {
                        topicHolder.txtTitle.setTypeface(null, Typeface.NORMAL);
                        topicHolder.txtTitle.setTextColor(Color.BLACK);
                    }
                } else {
                    if (topic.showOnTop.equals("1")) {
                        topicHolder.txtTitle.setTypeface(null, Typeface.BOLD);
                        topicHolder.txtTitle.setTextColor(Settings.getThemeColor(mContext));
                    } else {
                        topicHolder.txtTitle.setTypeface(null, Typeface.BOLD);
                        topicHolder.txtTitle.setTextColor(Settings.getThemeColor(mContext));
                    }
                }

                // FILES //
                if (topic.filesCount <= 0) {
                    // Zero or negative counts hide both the icon and the number.
                    topicHolder.imgFiles.setVisibility(View.GONE);
                    topicHolder.txtFileCount.setVisibility(View.GONE);
                } else {
                    topicHolder.imgFiles.setVisibility(View.VISIBLE);
                    topicHolder.imgFiles.setColorFilter(Settings.getThemeColor(mContext));
                    topicHolder.txtFileCount.setVisibility(View.VISIBLE);
                    topicHolder.txtFileCount.setText(String.valueOf(topic.filesCount));
                }

                // MESSAGES //
                if (topic.commentsCount <= 0) {
                    topicHolder.imgMessages.setVisibility(View.GONE);
                    topicHolder.txtCommentCount.setVisibility(View.GONE);
                } else {
                    topicHolder.imgMessages.setVisibility(View.VISIBLE);
                    topicHolder.imgMessages.setColorFilter(Settings.getThemeColor(mContext));
                    topicHolder.txtCommentCount.setVisibility(View.VISIBLE);
                    topicHolder.txtCommentCount.setText(String.valueOf(topic.commentsCount));
                }

                // OTHER //
                topicHolder.txtFullName.setText(topic.author.firstName + " " + topic.author.lastName);


                // A missing timestamp clears the date, so a recycled row does not show the
                // previous topic's date.
                if (Validator.stringIsSet(topic.updatedAt)) {
                    topicHolder.txtDate.setText(CustomDateFormat.formatStringToDate(Communications.this.mContext, topic.updatedAt));
                } else {
                    topicHolder.txtDate.setText("");
                }


                // The pin accepts "1" or "true", while the title styling above checks only "1".
                if (topic.showOnTop.equals("1") || topic.showOnTop.equals("true")) {
                    topicHolder.imgPin.setVisibility(View.VISIBLE);
                    topicHolder.imgPin.setColorFilter(Settings.getThemeColor(mContext));

                } else {
                    topicHolder.imgPin.setVisibility(View.GONE);
                }

                // Both texts are trimmed and passed through TextFormatting.clearText; the intro
                // then becomes a span string with tappable links.
                topicHolder.txtTitle.setText(TextFormatting.clearText(topic.name.trim()));
                // LinkMovementMethod is required for the ClickableSpans in the intro to respond to
                // taps.
                topicHolder.txtIntro.setText(LinkSpan(TextFormatting.clearText(topic.topicText.trim()), topic.links));
                topicHolder.txtIntro.setMovementMethod(LinkMovementMethod.getInstance());

                // The delete icon is hidden on every row.
                topicHolder.btnDelete.setVisibility(View.GONE);
                topicHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the topic as viewed locally before leaving, so its title switches
                        // to the viewed style at once.
                        topic.viewed = "true";
                        mAdapter.notifyDataSetChanged();

                        // The comments screen receives the topic id with a category type of "0".
                        Intent intent = new Intent(mContext, CommunicationsComments.class);
                        intent.putExtra("topicId", topic.topicID);
                        intent.putExtra("categoryTypeId", "0");

                        // The request code ties the result back to onActivityResult; the cast
                        // works because mContext is the hosting activity.
                        startActivityForResult(intent, Integer.parseInt(mSection.id));
                        ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    }
                });

                // The unseen marker reflects topic.seen, which clearUnseenContent sets for every
                // loaded topic.
                if (topic.seen) {
                    topicHolder.txtUnseen.setVisibility(View.GONE);
                } else {
                    topicHolder.txtUnseen.setVisibility(View.VISIBLE);
                }
            }
        }


        @Override
        public int getItemCount() {

            // Reads the fragment's current list, so the count follows whatever loadData, loadMore
            // or reloadData last stored.
            return Communications.this.mTopics.size();
        }

        /**
         * Holds the row's child views, looked up once per inflated row so binding does not search
         * the view tree again.
         */
        private class TopicHolder extends RecyclerView.ViewHolder {
            private TextView txtTopicId;
            private ImageView imgAvatar;
            private TextView txtFullName, txtDate, txtTitle, txtIntro;
            private LinearLayout linearLayout;
            private FrameLayout bottomWrapper;
            private ImageView btnDelete;
            private LoadingWheel spinner;
            private TextView txtCommentCount;
            private ImageView imgTick;
            private ImageView imgMessages, imgPin;
            private ImageView imgFiles;
            private SwipeLayout swipeLayout;
            private TextView txtFileCount;
            private TextView txtUnseen;


            private TopicHolder(@NonNull View itemView) {
                super(itemView);
                linearLayout = itemView.findViewById(R.id.linearLayout);
                swipeLayout = itemView.findViewById(R.id.swipeLayout);
                bottomWrapper = itemView.findViewById(R.id.bottom_wrapper);
                btnDelete = (ImageView) itemView.findViewById(R.id.btnDelete);
                txtTopicId = (TextView) itemView.findViewById(R.id.txtTopicId);
                imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
                txtFullName = (TextView) itemView.findViewById(R.id.txtFullName);
                txtDate = (TextView) itemView.findViewById(R.id.txtDate);
                txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
                txtIntro = (TextView) itemView.findViewById(R.id.txtIntro);
                txtCommentCount = (TextView) itemView.findViewById(R.id.txtCommentCount);
                imgTick = (ImageView) itemView.findViewById(R.id.imgTick);
                imgMessages = (ImageView) itemView.findViewById(R.id.imgComments);
                imgPin = (ImageView) itemView.findViewById(R.id.imgPin);
                imgFiles = (ImageView) itemView.findViewById(R.id.imgFiles);
                txtFileCount = (TextView) itemView.findViewById(R.id.txtFileCount);
                spinner = (LoadingWheel) itemView.findViewById(R.id.spinner);
                txtUnseen = (TextView) itemView.findViewById(R.id.unseen);

            }
        }
    }
}
