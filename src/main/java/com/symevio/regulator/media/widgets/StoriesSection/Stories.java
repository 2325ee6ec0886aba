/*
 * Shows one media section's stories as cards in a two-column staggered grid. onCreateView reads
 * the section and page id from the fragment arguments, sets up views that all start hidden, and
 * calls loadData. loadData fetches the section's stories as JSON and parses them with Gson into
 * mStories, the list that the adapters, clearUnseenContent and open all read. Each card nests a
 * second grid of up to four images. Tapping the card or any image opens StoryTabs for that story
 * with the page id, story id and title.
 */
package com.symevio.regulator.media.widgets.StoriesSection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.media.MediaPage;
import com.symevio.regulator.media.widgets.StoriesSection.StorieDetails.StoryTabs;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Story;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Unit;

public class Stories extends Fragment {

    /**
     * Set to the hosting activity in onCreateView; open and the card click listener cast it to
     * FragmentActivity to set the transition animation.
     */
    private Context mContext;
    private RecyclerView mGridView;
    /**
     * Its id forms the request path, so loadData needs the "section" argument to have been
     * supplied.
     */
    private MediaPage.Page.Section mSection;
    private String mPageId;
    /**
     * Stays null until a response parses; GridAdapter, clearUnseenContent and open all read its
     * data list.
     */
    private StoriesMappingObject mStories;
    /**
     * Created only when a load returns a non-empty list, so it stays null after an empty or failed
     * load.
     */
    private GridAdapter mGridAdapter;
    private TextView mTxtNothingFound;
    private LoadingWheel mSpinner;
    private SmoothProgressBar mBottomLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.section_gridview, container, false);
        mContext = getActivity();
        Bundle bundle = getArguments();

        if (bundle != null) {
            mSection = (MediaPage.Page.Section) bundle.getSerializable("section");
            mPageId = bundle.getString("pageId");
        }

        mTxtNothingFound = view.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(mContext.getString(R.string.no_stories_created_yet));
        mTxtNothingFound.setVisibility(View.GONE);

        // The wheel is started here but hidden; loadData makes it visible while the request runs.
        mSpinner = view.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mGridView = view.findViewById(R.id.GridView);
        mGridView.setVisibility(View.GONE);

        // Nested scrolling is off so that an enclosing scroll view, rather than this grid, handles
        // scrolling.
        final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mGridView.setLayoutManager(mLayoutManager);
        mGridView.setNestedScrollingEnabled(false);

        mBottomLoader = view.findViewById(R.id.loader);
        mBottomLoader.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(mContext)
                .interpolator(new AccelerateInterpolator())
                .build());
        mBottomLoader.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
        mBottomLoader.setSmoothProgressDrawableStrokeWidth(15);
        mBottomLoader.setVisibility(View.GONE);

        // Runs on every view creation, so recreating the view fetches the stories again.
        loadData();

        return view;
    }

    /**
     * Shows only the spinner, then requests the stories and switches to the grid, the empty text
     * or an error dialog when the callback runs.
     */
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        mTxtNothingFound.setVisibility(View.GONE);
        Uri.Builder uri = new Uri.Builder();

        // Only a relative path is built, with no scheme or host; for a section id "42" the string
        // is "media-and-news/stories/data/42".
        uri.path("media-and-news/stories/data/" + mSection.id);

        NetworkRequestManager.Companion.getInstance(mContext)
                .jsonObjectRequest(Request.Method.GET, uri.build().toString(), null, response -> {
                    if (response == null) {
                        // A null response shows an error dialog and hides the spinner. The grid and
                        // the "nothing found" text stay hidden.
                        final CustomDialog pop = new CustomDialog(mContext, View.NO_ID, mContext.getString(R.string.error)
                                , mContext.getString(R.string.functional_error));
                        pop.setBtnOption1(pop.simpleDismiss());
                        mSpinner.setVisibility(View.GONE);
                    } else {
                        final Gson gson = new Gson();
                        try {
                            // The JSONObject is turned back into a string so Gson can map it onto
                            // StoriesMappingObject.
                            mStories = gson.fromJson(response.toString(), StoriesMappingObject.class);
                            if (mStories == null) {
                                final CustomDialog pop = new CustomDialog(mContext, View.NO_ID, mContext.getString(R.string.error)
                                        , mContext.getString(R.string.functional_error));
                                pop.setBtnOption1(pop.simpleDismiss());
                            } else {
                                // An empty data list shows the "no stories created yet" text
                                // instead of the grid.
                                if (mStories.data.isEmpty()) {
                                    mGridView.setVisibility(View.GONE);
                                    mTxtNothingFound.setVisibility(View.VISIBLE);
                                } else {
                                    mGridView.setVisibility(View.VISIBLE);
                                    mTxtNothingFound.setVisibility(View.GONE);
                                    // A new adapter is attached on each successful load, and it
                                    // reads mStories directly rather than a copy.
                                    mGridAdapter = new GridAdapter();
                                    mGridView.setAdapter(mGridAdapter);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            final CustomDialog pop = new CustomDialog(mContext, View.NO_ID, mContext.getString(R.string.error)
                                    , e.toString());
                            pop.setBtnOption1(pop.simpleDismiss());
                            e.printStackTrace();
                        }
                        // Runs after the try and after the catch alike, so the spinner is hidden
                        // whichever way parsing ends.
                        mSpinner.setVisibility(View.GONE);
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Marks each unseen story as seen and refreshes only the changed rows, so their unseen badge
     * hides on rebind; it does nothing until a load has set mStories.
     */
    public void clearUnseenContent() {
        if (mStories != null) {
            if (Validator.listHasItems(mStories.data)) {
                for (int i = 0; i < mStories.data.size(); i++) {
                    if (!mStories.data.get(i).seen) {
                        mStories.data.get(i).seen = true;
                        mGridAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Checks every story and launches StoryTabs for each whose id matches, with the same extras as
     * a card tap; mStories must already be loaded.
     */
    public void open(String storieId) {
        for (Story storie : mStories.data) {
            if (storie.id.equals(storieId)) {
                Intent in = new Intent(mContext, StoryTabs.class);
                in.putExtra("pageId", mPageId);
                in.putExtra("storieId", storie.id);
                in.putExtra("title", storie.name);
                startActivity(in);
                ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            }
        }
    }

    public static class StoriesMappingObject implements Serializable {
        /**
         * Gson fills this from the response's "data" array; the initializer keeps it an empty list
         * if that key is absent.
         */
        public ArrayList<Story> data = new ArrayList<>();

        public static class Data implements Serializable {
        }
    }

    /**
     * Nested image grid for one story card; every cell shares the card's click listener, so any
     * image opens the story.
     */
    public class ImageGridAdapter extends RecyclerView.Adapter {

        public ArrayList<Document> mImages;
        public View.OnClickListener storieClick;
        /**
         * Unused here; onCreateViewHolder inflates through the parent's context instead.
         */
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ImageGridAdapter(ArrayList<Document> mImages, View.OnClickListener listener) {
            this.mImages = mImages;
            storieClick = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_stories_item_image, parent, false);
            return new ImageItem(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Document image = mImages.get(position);
            ImageItem item = (ImageItem) holder;
            item.baseLayout.setOnClickListener(storieClick);

            // An empty key shows the built-in placeholder; any other key is downloaded through
            // S3FileDownloader, which gets the item's spinner as well.
            String sImage = image.sKey();

            if (sImage.equals("")) {
                item.imgImage.setImageResource(R.drawable.no_image);
            } else {
                S3FileDownloader.setImage(sImage, mContext, item.imgSpinner, item.imgImage);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the grid at four cells: a story with 7 images shows the first 4, one with 3
            // shows all 3.
            return mImages.size() > 4 ? 4 : mImages.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply the positions, the same scheme GridAdapter uses.
            return position;
        }
    }

    public class GridAdapter extends RecyclerView.Adapter {

        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_stories_item, parent, false);
            return new CardItem(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CardItem) {
                // Rows map one-to-one onto mStories.data by position.
                final Story storie = mStories.data.get(position);
                final CardItem item = (CardItem) holder;

                item.txtTitle.setText(storie.name);
                // Builds "<posted_before> by <first_name> <last_name>", so the story must have a
                // user object.
                item.txtAuthor.setText(storie.posted_before + " by " + storie.user.first_name + " " + storie.user.last_name);
                // The description is HTML, rendered through TextFormatting.fromHtml rather than
                // set as plain text.
                item.txtDescription.setText(TextFormatting.fromHtml(storie.description));

                //Images
                View.OnClickListener storieClick = view -> {
                    Intent in = new Intent(mContext, StoryTabs.class);
                    in.putExtra("pageId", mPageId);
                    in.putExtra("storieId", storie.id);
                    in.putExtra("title", storie.name);
                    startActivity(in);
                    ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                };

                // Each bind gives the recycled nested grid a fresh layout manager and adapter, so
                // images from a previously bound story are replaced.
                final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                item.ImageGridView.setLayoutManager(mLayoutManager);
                item.ImageGridView.setNestedScrollingEnabled(false);
                ImageGridAdapter mImageGrid = new ImageGridAdapter(storie.images, storieClick);
                item.ImageGridView.setAdapter(mImageGrid);

                item.cardView.setOnClickListener(storieClick);
                // The badge follows the seen flag, which clearUnseenContent sets before calling
                // notifyItemChanged.
                if (storie.seen) {
                    item.txtUnseen.setVisibility(View.GONE);
                } else {
                    item.txtUnseen.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Only called once an adapter exists, which happens after mStories holds a non-empty
            // list.
            return mStories.data.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holds the views of one image cell; baseLayout is the click target for opening the story.
     */
    public static class ImageItem extends RecyclerView.ViewHolder {
        public ImageView imgImage;
        public LoadingWheel imgSpinner;
        public LinearLayout baseLayout;

        private ImageItem(View v) {
            super(v);

            //Init
            imgImage = v.findViewById(R.id.imgImage);
            imgSpinner = v.findViewById(R.id.imgSpinner);
            baseLayout = v.findViewById(R.id.baseLayout);
        }
    }

    /**
     * Holds the views of one story card, including the nested image grid and the unseen badge.
     */
    public static class CardItem extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtAuthor, txtDescription;
        public RecyclerView ImageGridView;
        public CardView cardView;
        private TextView txtUnseen;

        private CardItem(View v) {
            super(v);

            //Init
            txtTitle = v.findViewById(R.id.txtTitle);
            txtAuthor = v.findViewById(R.id.txtAuthor);
            txtDescription = v.findViewById(R.id.txtDescription);
            ImageGridView = v.findViewById(R.id.ImageGridView);
            cardView = v.findViewById(R.id.cardView);
            // The badge's id is "unseen", not the field name.
            txtUnseen = v.findViewById(R.id.unseen);
        }
    }
}
