/*
 * Shows the documents of one media section (folders, photos and videos) in a three-column
 * staggered grid, fetched page by page from the server's directory endpoint, with a breadcrumb
 * path and a multi-select share badge. onCreateView reads the section from the arguments, sets up
 * the views and calls loadData, which replaces the list with the first page for the current
 * section, folder and offset; loadMore appends further pages to the same list. openFolder,
 * openFolderFromPath and returnHome each clear the share selection, change mFolderId, reset mSkip
 * to zero, reload and redraw the breadcrumb through updatePath. The fields mFolderId, mSkip,
 * mDocuments, shareDocuments and openedFolders are shared by all of these. A response is dropped
 * if the folder it was requested for is no longer current. The adapter binds each document,
 * toggles its share selection and opens either a folder or FullImageSlider, and onActivityResult
 * reloads the list when that slider returns.
 */
package com.symevio.regulator.media.widgets.VideosPhotosSection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.BadgeView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.media.MediaPage;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.other.FileShare;
import com.symevio.regulator.other.FullImageSlider;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Fragment hosted in a FragmentActivity, since the slider click casts mContext to FragmentActivity
 * to set the transition.
 */
public class VideosPhotos extends Fragment
{

    /**
     * The hosting activity, captured in onCreateView before any view setup, and used for
     * resources, dialogs, intents and the network manager.
     */
    private Context mContext;

    /**
     * Read from the "section" argument. Its id goes into every request path, into the FileShare
     * intent, and is parsed as the int request code for FullImageSlider. loadData dereferences it
     * without a check, so the fragment needs this argument.
     */
    private MediaPage.Page.Section mSection;

    private RecyclerView mRecyclerView;
    /**
     * Rebuilt on each non-empty first page; loadMore and clearUnseenContent only notify it.
     */
    private ListAdapter mAdapter;

    private TextView txtNothingFound;

    private LoadingWheel mSpinner;
    private SmoothProgressBar loaderLoadMore;
    private Button btnLoadMore;

    private ImageView imgShare;
    private BadgeView txtShare;

    /**
     * The same list object the adapter holds, so loadMore can append to it in place. It stays null
     * until the first non-empty page arrives.
     */
    private List<Document> mDocuments;

    /**
     * Offset sent as the last path segment. It is 0 for a fresh load and 20 after the first page,
     * then the list size before the append plus 20 after each further page. It doubles as the
     * threshold that decides whether the load more button shows.
     */
    private Integer mSkip = 0;
    /**
     * Id of the folder being listed; "0" is the root that returnHome goes back to. Each request
     * copies it, so a late response for another folder can be recognised and dropped.
     */
    private String mFolderId = "0";

    /**
     * Documents picked for sharing, shown as a count on the badge and passed to FileShare. Every
     * navigation replaces it with a new empty list, so it only ever holds items from the folder
     * currently listed.
     */
    private ArrayList<Document> shareDocuments = new ArrayList<>();

    /**
     * Breadcrumb stack from just below the root down to the current folder; the last entry is the
     * folder being shown, and an empty list means the root.
     */
    private ArrayList<Document> openedFolders = new ArrayList<>();
    private FlowLayout folderPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_recycler_view_load_more_and_top_bottons, container, false);

        mContext = VideosPhotos.this.getActivity();

        Bundle extras = getArguments();
        if (extras != null)
        {
            // Stays null if there are no arguments, and the loadData call below then fails on
            // mSection.id.
            mSection = (MediaPage.Page.Section) extras.getSerializable("section");
        }

        txtNothingFound = view.findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);
        // Hidden until a load finishes with an empty page.
        txtNothingFound.setText(mContext.getString(R.string.no_files_have_been_added_yet));

        mSpinner = view.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // Started here but hidden, so loadData only has to make it visible while a request is
        // pending.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Three vertical columns whose cells keep their own heights.
        StaggeredGridLayoutManager recyclerLayoutManager = new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(recyclerLayoutManager);

        btnLoadMore = view.findViewById(R.id.btnLoadMore);
        loaderLoadMore = view.findViewById(R.id.loaderLoadMore);
        // Hidden until loadData sees a full first page.
        btnLoadMore.setVisibility(View.GONE);

        // Indeterminate bar shown only while loadMore waits for a response.
        loaderLoadMore.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(mContext).interpolator(new AccelerateInterpolator()).build());
        loaderLoadMore.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
        loaderLoadMore.setSmoothProgressDrawableStrokeWidth(15);
        loaderLoadMore.setVisibility(View.GONE);

        imgShare = view.findViewById(R.id.imgShare);
        imgShare.setImageResource(R.drawable.share);
        imgShare.setColorFilter(Settings.getThemeColor(mContext));
        txtShare = view.findViewById(R.id.txtShare);
        // The share icon and its count stay hidden until updateShare finds a selection.
        imgShare.setVisibility(View.GONE);
        txtShare.setVisibility(View.GONE);

        FrameLayout frameShare = view.findViewById(R.id.frameShare);
        // Opens FileShare with the current selection, section id and folder id, using request code
        // 3. onActivityResult reloads only for the section-id code, so returning from here leaves
        // the list as it is.
        frameShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, FileShare.class);
                intent.putExtra("documents", shareDocuments);
                intent.putExtra("sectionId", mSection.id);
                intent.putExtra("folderId", mFolderId);
                startActivityForResult(intent, 3);
                getActivity().overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            }
        });

        ImageView imgList = view.findViewById(R.id.imgList);
        // The list/grid toggle from the shared layout is not used by this grid.
        imgList.setVisibility(View.GONE);

        folderPath = view.findViewById(R.id.folderPath);
        LinearLayout horizontalScrollView = new LinearLayout(mContext);
        horizontalScrollView.setOrientation(LinearLayout.HORIZONTAL);
        horizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        horizontalScrollView.setGravity(Gravity.CENTER_VERTICAL);

        // Starts the root listing; updatePath then draws only the home icon because openedFolders
        // is still empty.
        loadData();
        updatePath();

        return view;
    }

    //-----------------------------Data-----------------------------//
    private void loadData()
    {
        // Starts a full reload: the spinner shows and the list, empty text and load more button
        // stay hidden until the response is handled.
        mSpinner.setVisibility(View.VISIBLE);
        txtNothingFound.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        btnLoadMore.setVisibility(View.GONE);

        Uri.Builder endPoint = new Uri.Builder();
        // With section id "12", root folder and offset 0, the path is
        // "media-and-news/documents/directory/12/0/0".
        endPoint.path("media-and-news/documents/directory/" + mSection.id + "/" + mFolderId + "/" + mSkip);
        // Copied so the callback can tell whether the user opened another folder while this
        // request was pending.
        final String requestFolderId = mFolderId;

        NetworkRequestManager.Companion
                .getInstance(mContext)
                .jsonObjectRequest(Request.Method.GET, endPoint.build().toString(), null, response ->
                {
                    // A response for a folder that is no longer current is dropped. The spinner
                    // stays up because the newer loadData call already showed it for its own
                    // request.
                    if (!requestFolderId.equals(mFolderId))
                    {
                        return Unit.INSTANCE;
                    }

                    // A null response builds an error dialog with a dismiss button and hides the
                    // spinner. The list stays hidden.
                    if (response == null)
                    {
                        CustomDialog functionalError = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        functionalError.setBtnOption1(functionalError.simpleDismiss());
                        mSpinner.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();

                    try
                    {
                        // Parses the response into the wrapper below. Malformed JSON throws
                        // JsonSyntaxException, which the catch turns into an error dialog.
                        DocumentsMappingObject documentsResponse = gson.fromJson(response.toString(), DocumentsMappingObject.class);

                        // If the fragment is no longer attached, all UI updates are skipped, but
                        // the spinner is still hidden at the end.
                        if (getContext() != null)
                        {
                            if (documentsResponse != null)
                            {
                                // The next page request asks for offset 20, and the same value is
                                // the size of a full page in the check below.
                                mSkip = 20;

                                if (Validator.listHasItems(documentsResponse.data))
                                {
                                    for (Document document : documentsResponse.data)
                                    {
                                        // Each fetched document is flagged as a media document
                                        // before it reaches the adapter or the slider.
                                        document.isMediaDocument = true;
                                    }

                                    txtNothingFound.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mDocuments = documentsResponse.data;

                                    // A new adapter is built on the fresh list, which discards any
                                    // pages appended by loadMore for the previous folder.
                                    mAdapter = new ListAdapter(mDocuments);
                                    mRecyclerView.setAdapter(mAdapter);

                                    // Fewer than 20 items means this was the last page. For
                                    // example, 14 items hide the button, while exactly 20 show it,
                                    // even if no more exist.
                                    if (mDocuments.size() < mSkip)
                                    {
                                        btnLoadMore.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        btnLoadMore.setVisibility(View.VISIBLE);
                                        btnLoadMore.setText(getText(R.string.load_more));
                                        // The listener is attached only here, on the first full
                                        // page; loadMore later only toggles the button's
                                        // visibility.
                                        btnLoadMore.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                loadMore();
                                            }
                                        });
                                    }
                                }
                                else
                                {
                                    // An empty or missing data list shows the "no files" text
                                    // instead of the grid.
                                    txtNothingFound.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                CustomDialog functionalError = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                functionalError.setBtnOption1(functionalError.simpleDismiss());
                            }
                        }
                    }
                    catch (JsonSyntaxException e)
                    {
                        // The exception text itself is shown as the dialog message.
                        CustomDialog genericError = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                        genericError.setBtnOption1(genericError.simpleDismiss());
                        e.printStackTrace();
                    }

                    // Every path that does not return early ends with the spinner hidden.
                    mSpinner.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    private void loadMore()
    {
        // Hidden while the request runs, so the same page cannot be asked for twice.
        btnLoadMore.setVisibility(View.GONE);
        loaderLoadMore.setVisibility(View.VISIBLE);

        Uri.Builder endPoint = new Uri.Builder();
        // Same endpoint as loadData, but with the offset left by the previous page, e.g.
        // ".../12/0/20" for the second page.
        endPoint.path("media-and-news/documents/directory/" + mSection.id + "/" + mFolderId + "/" + mSkip);
        final String requestFolderId = mFolderId;

        NetworkRequestManager.Companion
                .getInstance(mContext)
                .jsonObjectRequest(Request.Method.GET, endPoint.build().toString(), null, response ->
                {
                    // Stale response: only the bar is hidden. The button stays hidden because a
                    // newer loadData is deciding it for the new folder.
                    if (!requestFolderId.equals(mFolderId))
                    {
                        loaderLoadMore.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    // On a null response the button is shown again so the same offset can be
                    // retried.
                    if(response == null)
                    {
                        CustomDialog functionalError = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        functionalError.setBtnOption1(functionalError.simpleDismiss());
                        loaderLoadMore.setVisibility(View.GONE);
                        btnLoadMore.setVisibility(View.VISIBLE);
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();

                    try
                    {
                        DocumentsMappingObject documentsResponse = gson.fromJson(response.toString(), DocumentsMappingObject.class);

                        if (getContext() != null)
                        {
                            if (documentsResponse != null)
                            {
                                // An empty next page falls through with the button still hidden
                                // from the start of loadMore, which ends paging.
                                if (Validator.listHasItems(documentsResponse.data))
                                {
                                    for (Document document : documentsResponse.data)
                                    {
                                        document.isMediaDocument = true;
                                    }

                                    // Computed from the size before the append. With 20 items
                                    // loaded and 20 more returned, mSkip becomes 40 and the size
                                    // 40 keeps the button. With 7 returned, the size 27 is below
                                    // 40 and the button is hidden.
                                    mSkip = mDocuments.size() + 20;
                                    txtNothingFound.setVisibility(View.GONE);
                                    // Appends to the list the adapter already holds, so
                                    // notifyDataSetChanged is enough to show the new cells.
                                    mDocuments.addAll(documentsResponse.data);
                                    mAdapter.notifyDataSetChanged();

                                    if (mDocuments.size() < mSkip)
                                    {
                                        btnLoadMore.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        btnLoadMore.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            else
                            {
                                CustomDialog functionalError = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                                functionalError.setBtnOption1(functionalError.simpleDismiss());
                                // A parse that yields null restores the button so the user can
                                // retry.
                                btnLoadMore.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    catch (JsonSyntaxException e)
                    {
                        CustomDialog genericError = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                        genericError.setBtnOption1(genericError.simpleDismiss());
                        e.printStackTrace();
                    }

                    // The bar is hidden on every path that does not return early.
                    loaderLoadMore.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    public void updateShare()
    {
        // With a selection, the badge shows its size (for example "3"); with none, both the icon
        // and the count are hidden.
        if (Validator.listHasItems(shareDocuments))
        {
            imgShare.setVisibility(View.VISIBLE);
            txtShare.setVisibility(View.VISIBLE);

            txtShare.setText(String.valueOf(shareDocuments.size()));
        }
        else
        {
            imgShare.setVisibility(View.GONE);
            txtShare.setVisibility(View.GONE);
        }
    }

    public void openFolder(Document folderDocument)
    {
        // Starting each folder with a new selection keeps the folder id sent to FileShare in step
        // with the chosen documents.
        shareDocuments = new ArrayList<>();
        updateShare();

        // mFolderId must change before loadData so that both the request path and the
        // stale-response check use the new folder.
        mFolderId = folderDocument.id;
        mSkip = 0;
        loadData();
        // Pushed only after loadData starts, and before updatePath, so the new breadcrumb ends
        // with this folder.
        openedFolders.add(folderDocument);
        updatePath();
    }

    public void openFolderFromPath(Document folderDocument)
    {
        // Walks the stack from the top, removing each folder above the clicked one until its id
        // matches; the match stays as the new top. With stack [A, B, C] and a click on A, C and B
        // are removed and A is reloaded. If no id matches, the stack is emptied and nothing is
        // reloaded.
        for (int i = openedFolders.size() - 1; i >= 0; i--)
        {
            //Found the folder
            if (openedFolders.get(i).id.equals(folderDocument.id))
            {
                shareDocuments = new ArrayList<>();
                updateShare();

                mFolderId = folderDocument.id;
                mSkip = 0;
                loadData();
                updatePath();
                break;
            }
            else
            {
                //Remove folders between current folder and clicked folder
                openedFolders.remove(openedFolders.get(i));
            }
        }
    }

    public void returnHome()
    {
        // Resets the selection, goes back to folder "0" at offset 0 and empties the stack, so the
        // breadcrumb shows only the home icon.
        shareDocuments = new ArrayList<>();
        updateShare();
        mFolderId = "0";
        mSkip = 0;
        loadData();
        openedFolders = new ArrayList<>();
        updatePath();
    }

    public void updatePath()
    {
        // The whole breadcrumb is rebuilt from openedFolders on every call, never patched.
        folderPath.removeAllViews();

        ImageView imgHome = new ImageView(mContext);
        imgHome.setImageResource(R.drawable.ic_home);
        imgHome.setColorFilter(Settings.getThemeColor(mContext));
        // The home icon is a square whose side is the switch_thumb dimension, with the normal
        // margin on all four sides.
        LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.switch_thumb), getResources().getDimensionPixelOffset(R.dimen.switch_thumb));
        homeParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin_normal), getResources().getDimensionPixelOffset(R.dimen.margin_normal), getResources().getDimensionPixelOffset(R.dimen.margin_normal), getResources().getDimensionPixelOffset(R.dimen.margin_normal));
        imgHome.setLayoutParams(homeParams);
        imgHome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                returnHome();
            }
        });

        folderPath.addView(imgHome);

        // Each folder on the stack adds a grey chevron followed by its name, in order from the
        // root down.
        for (Document folderDocument : openedFolders)
        {
            ImageView imgChevron = new ImageView(mContext);
            imgChevron.setImageResource(R.drawable.zzz_chevron_right);
            imgChevron.setColorFilter(ContextCompat.getColor(mContext, R.color.grey));
            LinearLayout.LayoutParams chevronParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.switch_thumb), getResources().getDimensionPixelOffset(R.dimen.switch_thumb));
            imgChevron.setLayoutParams(chevronParams);
            folderPath.addView(imgChevron);

            TextView txtFolder = new TextView(mContext);
            txtFolder.setText(folderDocument.name);
            txtFolder.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_normal));

            // The entry whose id matches the last stacked folder is the current folder: it is grey
            // and not clickable. Earlier entries use the theme colour and jump back through
            // openFolderFromPath.
            if (openedFolders.get(openedFolders.size() - 1).id.equals(folderDocument.id))
            {
                txtFolder.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
            }
            else
            {
                txtFolder.setTextColor(Settings.getThemeColor(mContext));

                txtFolder.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        openFolderFromPath(folderDocument);
                    }
                });
            }

            folderPath.addView(txtFolder);
        }
    }

    public void clearUnseenContent()
    {
        // Marks every loaded document as seen and notifies only the positions that changed, so
        // only those cells rebind and drop the unseen marker. mAdapter is always set whenever
        // mDocuments has items, because loadData assigns both together.
        if (Validator.listHasItems(mDocuments))
        {
            for (int i = 0; i < mDocuments.size(); i++)
            {
                if (!mDocuments.get(i).seen)
                {
                    mDocuments.get(i).seen = true;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    //-----------------------------Documents-----------------------------//
    class ListAdapter extends RecyclerView.Adapter
    {
        /**
         * Same list reference as mDocuments, so appends made by loadMore are visible here.
         */
        private final List<Document> Documents;

        public ListAdapter(List<Document> Documents)
        {
            this.Documents = Documents;
        }

        /**
         * Holds the views of one grid cell from section_cell_video_photo_grid_item.
         */
        private class ItemGridHolder extends RecyclerView.ViewHolder
        {
            public ImageView imgAttachment;
            public LoadingWheel spinner;
            public LinearLayout linearLayout;
            public ImageView imgShare;
            public FrameLayout btnShareFrame;
            public TextView txtUnseen;
            public SwipeLayout swipeLayout;
            public ImageView playButton;
            public TextView txtTitle;

            private ItemGridHolder(View view)
            {
                super(view);
                imgAttachment = view.findViewById(R.id.imgAttachment);
                spinner = view.findViewById(R.id.spinner);
                linearLayout = view.findViewById(R.id.linearLayout);
                imgShare = view.findViewById(R.id.imgShare);
                btnShareFrame = view.findViewById(R.id.btnShareFrame);
                txtUnseen = view.findViewById(R.id.unseen);
                swipeLayout = view.findViewById(R.id.swipeLayout);
                playButton = view.findViewById(R.id.playButton);
                txtTitle = view.findViewById(R.id.txtTitle);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_cell_video_photo_grid_item, parent, false);
            return new ItemGridHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            // This adapter only creates ItemGridHolder, so the check always passes.
            if (holder instanceof ItemGridHolder)
            {
                final Document document = Documents.get(position);

                final ItemGridHolder itemGridHolder = (ItemGridHolder) holder;

                // Swiping is turned off in every cell; sharing is done through the share button
                // instead.
                itemGridHolder.swipeLayout.setSwipeEnabled(false);
                // The share tint is reset to black first because holders are reused. It becomes
                // the theme colour below only when this document is selected.
                itemGridHolder.imgShare.setColorFilter(ContextCompat.getColor(mContext, R.color.black));

                // Folders show their name and a folder icon and open the folder on tap; they never
                // show the play button.
                if (document.type.equals("folder"))
                {
                    itemGridHolder.txtTitle.setVisibility(View.VISIBLE);
                    itemGridHolder.txtTitle.setText(document.name);
                    itemGridHolder.imgAttachment.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_folder_outline));
                    itemGridHolder.spinner.setVisibility(View.GONE);

                    // Selection is matched by id here, while the toggle below uses contains and
                    // remove, which depend on Document equality.
                    for (Document shareDocument : shareDocuments)
                    {
                        if (shareDocument.id.equals(document.id))
                        {
                            itemGridHolder.imgShare.setColorFilter(Settings.getThemeColor(mContext));
                            break;
                        }
                    }

                    itemGridHolder.linearLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            openFolder(document);
                        }
                    });

                    itemGridHolder.playButton.setVisibility(View.GONE);
                }
                else
                {
                    // Non-folder cells get a white share background at alpha 125 of 255, about
                    // half transparent, over the thumbnail.
                    itemGridHolder.btnShareFrame.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    itemGridHolder.btnShareFrame.getBackground().setAlpha(125);

                    itemGridHolder.txtTitle.setVisibility(View.GONE);

                    // An empty key shows the no_image placeholder with the spinner hidden;
                    // otherwise S3FileDownloader loads the image into the cell and uses the cell's
                    // spinner.
                    String sizedSKey = document.sKey();

                    if (sizedSKey.equals(""))
                    {
                        itemGridHolder.imgAttachment.setImageResource(R.drawable.no_image);
                        itemGridHolder.spinner.setVisibility(View.INVISIBLE);
                    }
                    else
                        S3FileDownloader.setImage(sizedSKey, mContext, itemGridHolder.spinner, itemGridHolder.imgAttachment);

                    for (Document shareDocument : shareDocuments)
                    {
                        if (shareDocument.id.equals(document.id))
                        {
                            itemGridHolder.imgShare.setColorFilter(Settings.getThemeColor(mContext));
                            break;
                        }
                    }

                    // The play overlay is chosen from the file name only, through
                    // Validator.isVideo.
                    if (Validator.isVideo(document.name))
                    {
                        itemGridHolder.playButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        itemGridHolder.playButton.setVisibility(View.GONE);
                    }

                    itemGridHolder.linearLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The slider receives every non-folder document loaded so far,
                            // including pages added by loadMore, together with the tapped one.
                            ArrayList<Document> documents = new ArrayList<>();
                            for (Document preDocument: mDocuments)
                            {
                                if(!preDocument.type.equals("folder"))
                                {
                                    documents.add(preDocument);
                                }
                            }

                            Intent intent = new Intent(mContext, FullImageSlider.class);
                            intent.putExtra("document", document);
                            intent.putExtra("documents", documents);
                            // The section id, parsed as an int, is the request code that
                            // onActivityResult checks for. A non-numeric id would throw
                            // NumberFormatException here.
                            startActivityForResult(intent, Integer.parseInt(mSection.id));
                            ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                        }
                    });
                }

                itemGridHolder.btnShareFrame.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Toggles this document in the selection, recolours the cell's share icon
                        // and refreshes the badge count.
                        if (shareDocuments.contains(document))
                        {
                            shareDocuments.remove(document);
                            ((ItemGridHolder) holder).imgShare.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
                        }
                        else
                        {
                            shareDocuments.add(document);
                            ((ItemGridHolder) holder).imgShare.setColorFilter(Settings.getThemeColor(mContext));
                        }

                        updateShare();
                    }
                });

                // The unseen marker follows the document's seen flag, which clearUnseenContent can
                // set in bulk.
                if (document.seen)
                {
                    itemGridHolder.txtUnseen.setVisibility(View.GONE);
                }
                else
                {
                    itemGridHolder.txtUnseen.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount()
        {
            // Reads the shared list, so the count includes appended pages.
            return Documents.size();
        }

    }

    @Override
    public void onActivityResult(int request, int response, Intent data)
    {
        // Only the FullImageSlider return, whose request code is the section id, triggers a reload
        // from offset 0. Other codes, such as 3 from FileShare, are ignored.
        if (request == Integer.parseInt(mSection.id))
        {
            mSkip = 0;
            loadData();
        }
    }

    /**
     * Gson target for a directory response: "data" holds the page of documents, and
     * "custom_fields" keeps its empty default when the key is absent.
     */
    private static class DocumentsMappingObject implements Serializable
    {
        public ArrayList<Document> data;
        @SerializedName("custom_fields")
        public ArrayList<Field> customFields = new ArrayList<>();
    }
}
