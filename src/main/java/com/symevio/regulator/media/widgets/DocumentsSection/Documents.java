/*
 * Shows one document section as a browsable folder tree whose contents arrive from the server in
 * pages. Rows are bound as a list or a grid and can be opened, ticked for sharing or viewed in an
 * image slider. Navigation state is held in mFolderId, mSkip and openedFolders. openFolder,
 * returnHome and a matching openFolderFromPath each clear the share selection, reset the offset,
 * reload through loadData and redraw the breadcrumb through updatePath, while loadMore appends
 * later pages to the list the adapter already holds. A search fetches the whole tree with
 * loadDocument, finds the parent folder chain with searchForDocumentInChilds, then pages through
 * loadData and loadMore until the document appears, and binding that row opens the viewer.
 */
package com.symevio.regulator.media.widgets.DocumentsSection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.Formatter;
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
 * Expects arguments carrying a serialized section under "section" and a page id under "pageId".
 * Every request path and the viewer request code read mSection, so the section argument is
 * required. A search starts either through setSearch before the view is created or through open
 * afterwards.
 */
public class Documents extends Fragment {

    /**
     * Set to the hosting activity in onCreateView. The viewer launch casts it to FragmentActivity.
     */
    private Context mContext;

    /**
     * Full-screen "searching" overlay built by createSearchingDialog. It is shown while a search
     * runs and dismissed on every route that ends the search.
     */
    private Dialog mSearching;

    /**
     * Offset sent as the last path segment of each directory request. It is 0 for a folder's first
     * page, 20 after that page, and the loaded count plus 20 after each later page.
     */
    private Integer mSkip = 0;

    /**
     * Read by onCreateViewHolder to pick the row layout: true gives the one-column list and false
     * the two-column grid.
     */
    private boolean isList = true;

    /**
     * Id of the folder on screen, where "0" is the section root. loadData and loadMore put it into
     * the request path and also use it to drop stale responses.
     */
    private String mFolderId = "0";
    /**
     * Id a search looks for, compared with Document.id in the fetched tree and in each loaded
     * page.
     */
    private String searchForDocumentId;

    /**
     * Documents ticked for sharing and handed to FileShare. Folder changes through a folder row,
     * the breadcrumb or the home icon replace it with an empty list.
     */
    private ArrayList<Document> shareAttachments = new ArrayList<>();
    /**
     * Folder chain from the root down to the current folder, with the root itself excluded. The
     * last entry is the folder on screen, and updatePath draws one crumb per entry.
     */
    private ArrayList<Document> openedFolders = new ArrayList<>();
    /**
     * Custom fields from the last directory response, replaced only when a response carries a
     * non-empty list.
     */
    private ArrayList<Field> mCustomFields = new ArrayList<>();

    /**
     * Rebuilt on every first-page load and on each layout toggle. loadMore and clearUnseenContent
     * notify it, so it must already exist when they run.
     */
    private ListAdapter mAdapter;

    /**
     * Section from the arguments. Its id forms the request paths and, parsed as an int, the viewer
     * request code.
     */
    private MediaPage.Page.Section mSection;

    /**
     * Rows of the current folder. loadData replaces the list and loadMore appends to it. The
     * adapter holds this same list object, so appended rows appear after notifyDataSetChanged.
     */
    private List<Document> mDocuments = new ArrayList<>();

    private RecyclerView mRecyclerView;

    /**
     * Shown during a folder's first page or the tree fetch. Later pages use loaderLoadMore
     * instead.
     */
    private LoadingWheel mSpinner;

    private FlowLayout folderPath;
    private TextView txtNothingFound;

    /**
     * Visible only when the last page returned at least as many rows as the next offset expects,
     * meaning more may follow.
     */
    private Button btnLoadMore;
    private SmoothProgressBar loaderLoadMore;

    /**
     * The share icon and its count badge are shown together and only while shareAttachments has
     * items; updateShare keeps them in step.
     */
    private ImageView imgShare;
    private BadgeView txtShare;

    private ImageView imgList;

    /**
     * True while a search is in progress. Binding the matching row clears it, and so do a failed
     * request, a tree without the id and an empty page during search.
     */
    private Boolean search = false;
    /**
     * Page id from the arguments. It is sent as an autoload parameter and stamped onto every bound
     * document.
     */
    private String mPageId;

    /**
     * Builds the views, reads the arguments and then starts either a pending search or the first
     * page of the current folder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recycler_view_load_more_and_top_bottons, container, false);
        mContext = getActivity();

        Bundle args = getArguments();
        if (args != null) {
            mSection = (MediaPage.Page.Section) args.getSerializable("section");
            mPageId = args.getString("pageId");
        }

        txtNothingFound = root.findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);
        txtNothingFound.setText(mContext.getString(R.string.no_files_have_been_added_yet));

        mSpinner = root.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mRecyclerView = root.findViewById(R.id.recyclerView);
        // The list mode is a one-column staggered grid; the toggle below swaps between one and two
        // spans.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        btnLoadMore = root.findViewById(R.id.btnLoadMore);
        loaderLoadMore = root.findViewById(R.id.loaderLoadMore);
        btnLoadMore.setVisibility(View.GONE);
        // Indeterminate bar shown only while loadMore is fetching a page.
        loaderLoadMore.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(mContext).interpolator(new AccelerateInterpolator()).build());
        loaderLoadMore.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
        loaderLoadMore.setSmoothProgressDrawableStrokeWidth(15);
        loaderLoadMore.setVisibility(View.GONE);

        imgShare = root.findViewById(R.id.imgShare);
        imgShare.setImageResource(R.drawable.share);
        imgShare.setColorFilter(Settings.getThemeColor(mContext));
        txtShare = root.findViewById(R.id.txtShare);
        imgShare.setVisibility(View.GONE);
        txtShare.setVisibility(View.GONE);
        FrameLayout frameShare = root.findViewById(R.id.frameShare);
        // Opens FileShare with the ticked documents, the section id and the current folder id
        // under request code 3. onActivityResult reloads only for the section-id request code.
        frameShare.setOnClickListener(view -> {
            Intent share = new Intent(mContext, FileShare.class);
            share.putExtra("documents", shareAttachments);
            share.putExtra("sectionId", mSection.id);
            share.putExtra("folderId", mFolderId);
            startActivityForResult(share, 3);
            getActivity().overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        });

        imgList = root.findViewById(R.id.imgList);
        imgList.setImageResource(R.drawable.ic_list_grid);
        imgList.setColorFilter(Settings.getThemeColor(mContext));
        imgList.setOnClickListener(v -> {
            if (isList) {
                imgList.setImageResource(R.drawable.zzz_format_list_bulleted);
                // A new adapter is needed as well as a new layout manager, because
                // onCreateViewHolder picks the holder type from isList. isList is flipped a few
                // lines below, before the next layout pass creates holders, so fresh holders use
                // the new layout.
                mAdapter = new ListAdapter(mDocuments);
                mRecyclerView.setAdapter(mAdapter);
                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                isList = false;
            } else {
                imgList.setImageResource(R.drawable.ic_list_grid);
                mAdapter = new ListAdapter(mDocuments);
                mRecyclerView.setAdapter(mAdapter);
                StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                isList = true;
            }
        });

        folderPath = root.findViewById(R.id.folderPath);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Must run before any load, because the search and error paths show or dismiss mSearching.
        createSearchingDialog();

        // search is true here only when setSearch was called before the view was created.
        if (search) {
            loadDocument();
            mSearching.show();
        } else {
            loadData();
        }

        // Draws the breadcrumb from openedFolders, so a recreated view keeps the current path.
        updatePath();
        return root;
    }

    /**
     * Fetches the section's full document tree in one request, with the page, section and searched
     * item passed as autoload parameters, and passes it to searchForDocumentInChilds. Finding the
     * id starts loadData on the parent folder. When the id is absent, the search ends here.
     */
    private void loadDocument() {
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("media-and-news/documents/data/" + mSection.id);

        builder.appendQueryParameter("autoload[page_id]", mPageId);
        builder.appendQueryParameter("autoload[section_id]", mSection.id);
        builder.appendQueryParameter("autoload[item_id]", searchForDocumentId);

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            if (response != null) {
                Gson gson = new Gson();
                try {
                    DocumentSearchMappingObject mappingObject = gson.fromJson(response.toString(), DocumentSearchMappingObject.class);
                    if (mappingObject != null) {
                        // A response arriving after the fragment lost its context is logged and
                        // otherwise ignored, leaving the overlay and flags untouched.
                        if (getContext() != null) {
                            // Walking the tree first lets a match switch folders and start
                            // loadData before the absence check below runs.
                            searchForDocumentInChilds(mappingObject.data.documents, "0", openedFolders);
                            // Covers every depth, so reaching here with false means the id is
                            // nowhere in the tree and the overlay can close.
                            if (!containsSearchedDocument(mappingObject.data.documents)) {
                                search = false;
                                mSearching.dismiss();
                            }
                        } else {
                            Log.d("DOCUMENT", "WIDGET CLOSED");
                        }
                    } else {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        search = false;
                        mSearching.dismiss();
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON ends the search, and the error dialog is given the exception
                    // text.
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                    search = false;
                    mSearching.dismiss();
                    e.printStackTrace();
                }
            } else {
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                search = false;
                mSearching.dismiss();
                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            mSpinner.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Depth-first check that returns true as soon as the id matches a document or any descendant.
     * It only descends into documents whose childs list has items.
     */
    private boolean containsSearchedDocument(ArrayList<Document> documents) {
        for (Document document : documents) {
            if (document.id.equals(searchForDocumentId)) return true;
            if (Validator.listHasItems(document.childs) && containsSearchedDocument(document.childs)) return true;
        }
        return false;
    }

    // Walks the folder tree recursively, collecting the folder chain that leads to the searched document
    public void searchForDocumentInChilds(ArrayList<Document> documents, String folderId, ArrayList<Document> openedFolders) {
        // For the tree A (children B (children X)), searching X adds A at the top level and
        // recurses with A's id. It then adds B and recurses with B's id. At X it sets mFolderId to
        // B's id and openedFolders to [A, B].
        for (int i = 0; i < documents.size(); i++) {
            // Each sibling starts from its own copy of the chain, so folders added while scanning
            // one branch never leak into the path recorded for the next sibling.
            ArrayList<Document> openFolders = new ArrayList<>(openedFolders);
            if (documents.get(i).id.equals(searchForDocumentId)) {
                // folderId is the id of the parent folder, or "0" when the match sits at the top
                // level. This puts the document's own folder on screen.
                mFolderId = folderId;
                this.openedFolders = openFolders;
                mSkip = 0;
                updatePath();
                loadData();
                // Returns only from the current recursion level; enclosing calls resume their
                // loops.
                return;
            } else if (Validator.listHasItems(documents.get(i).childs)) {
                openFolders.add(documents.get(i));
                searchForDocumentInChilds(documents.get(i).childs, documents.get(i).id, openFolders);
            }
        }
    }


    /**
     * Loads the current folder from offset mSkip, which every caller sets to 0 first, and replaces
     * the shown rows with the result. During a search it marks the matching row, or chains into
     * loadMore when the first page lacks it.
     */
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("media-and-news/documents/directory/" + mSection.id + "/" + mFolderId + "/" + mSkip);
        // Captured so a response can be matched to the folder that was current when the request
        // was sent.
        final String requestFolderId = mFolderId;

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            // The user changed folder while this request was in flight, so its rows are discarded
            // rather than shown in the wrong folder.
            if (!requestFolderId.equals(mFolderId)) {
                return Unit.INSTANCE;
            }
            if (response != null) {
                Gson gson = new Gson();
                try {
                    DocumentsMappingObject mappingObject = gson.fromJson(response.toString(), DocumentsMappingObject.class);
                    if (getContext() != null) {
                        if (mappingObject != null) {
                            // The page size is taken as 20, so the next page starts at offset 20.
                            mSkip = 20;

                            if (Validator.listHasItems(mappingObject.customFields)) mCustomFields = mappingObject.customFields;

                            if (Validator.listHasItems(mappingObject.data)) {
                                for (Document document : mappingObject.data) {
                                    document.isMediaDocument = true;
                                }

                                txtNothingFound.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mDocuments = mappingObject.data;

                                // A matching row gets open=true, and onBindViewHolder opens the
                                // viewer when it binds that row. Otherwise the next page is
                                // requested.
                                if (search) {
                                    boolean documentFound = false;
                                    for (int i = 0; i < mDocuments.size(); i++) {
                                        if (mDocuments.get(i).id.equals(searchForDocumentId)) {
                                            mDocuments.get(i).open = true;
                                            documentFound = true;
                                            break;
                                        }
                                    }
                                    if (!documentFound) {
                                        // Runs with mSkip already set to 20, so it asks for the
                                        // second page. It notifies mAdapter, which is assigned
                                        // just below in this callback.
                                        loadMore();
                                    }
                                }

                                mAdapter = new ListAdapter(mDocuments);
                                mRecyclerView.setAdapter(mAdapter);

                                // With 15 rows, 15 < 20 hides the button because the folder is
                                // exhausted. With exactly 20 rows the button shows because another
                                // page may exist.
                                if (mDocuments.size() < mSkip) {
                                    btnLoadMore.setVisibility(View.GONE);
                                } else {
                                    btnLoadMore.setVisibility(View.VISIBLE);
                                    btnLoadMore.setText(getText(R.string.load_more));
                                    btnLoadMore.setOnClickListener(view -> loadMore());
                                }

                            } else {
                                // An empty folder shows the "no files" message instead of the
                                // list.
                                txtNothingFound.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                            customDialog.setBtnOption1(customDialog.simpleDismiss());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                    e.printStackTrace();
                }
            } else {
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                // A null response also ends any running search, so the overlay does not stay up.
                search = false;
                mSearching.dismiss();
                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            mSpinner.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Requests the page at offset mSkip for the current folder and appends it to mDocuments.
     * During a search it calls itself page after page until a page holds the id or comes back
     * empty.
     */
    private void loadMore() {
        btnLoadMore.setVisibility(View.GONE);
        loaderLoadMore.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("media-and-news/documents/directory/" + mSection.id + "/" + mFolderId + "/" + mSkip);
        final String requestFolderId = mFolderId;

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            // Stale folder: the rows are dropped, and the bar is hidden because no reload of this
            // page follows.
            if (!requestFolderId.equals(mFolderId)) {
                loaderLoadMore.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            if (response != null) {
                Gson gson = new Gson();
                try {
                    DocumentsMappingObject mappingObject = gson.fromJson(response.toString(), DocumentsMappingObject.class);
                    if (getContext() != null) {
                        if (mappingObject != null) {
                            if (Validator.listHasItems(mappingObject.data)) {
                                for (Document document : mappingObject.data) {
                                    document.isMediaDocument = true;
                                }

                                // Computed from the count before appending. With 20 rows loaded,
                                // mSkip becomes 40 for the next request.
                                mSkip = mDocuments.size() + 20;
                                txtNothingFound.setVisibility(View.GONE);

                                if (search) {
                                    boolean documentFound = false;
                                    for (int i = 0; i < mappingObject.data.size(); i++) {
                                        if (mappingObject.data.get(i).id.equals(searchForDocumentId)) {
                                            mappingObject.data.get(i).open = true;
                                            documentFound = true;
                                            break;
                                        }
                                    }
                                    if (!documentFound) {
                                        // Issued before the append below but with mSkip already
                                        // advanced, so the chained request fetches the following
                                        // page.
                                        loadMore();
                                    }
                                }

                                mDocuments.addAll(mappingObject.data);
                                mAdapter.notifyDataSetChanged();
                                // For 20 rows plus a page of 7, 27 < 40 hides the button. A full
                                // page of 20 gives 40, which is not below 40, so the button stays.
                                if (mDocuments.size() < mSkip) {
                                    btnLoadMore.setVisibility(View.GONE);
                                } else {
                                    btnLoadMore.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // An empty page during a search means the folder has no more rows
                                // and the id was not found, so the search ends with a toast.
                                // Outside a search nothing changes, and the button stays hidden
                                // from the start of this method.
                                if (search) {
                                    search = false;
                                    mSearching.hide();
                                    mSearching.dismiss();
                                    Toast.makeText(mContext, "Document not found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                            customDialog.setBtnOption1(customDialog.simpleDismiss());
                            // Shows the button again so the user can retry the same offset.
                            btnLoadMore.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                    e.printStackTrace();
                }
            } else {
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                search = false;
                mSearching.dismiss();
                loaderLoadMore.setVisibility(View.GONE);
                btnLoadMore.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            }
            loaderLoadMore.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }


    /**
     * The badge text is the number of ticked documents.
     */
    public void updateShare() {
        if (Validator.listHasItems(shareAttachments)) {
            imgShare.setVisibility(View.VISIBLE);
            txtShare.setVisibility(View.VISIBLE);
            txtShare.setText(String.valueOf(shareAttachments.size()));
        } else {
            imgShare.setVisibility(View.GONE);
            txtShare.setVisibility(View.GONE);
        }
    }

    /**
     * loadData is asynchronous, so adding the folder to the chain afterwards still happens before
     * any response. updatePath runs after the add so the new crumb appears.
     */
    public void openFolder(Document folder) {
        shareAttachments = new ArrayList<>();
        updateShare();
        mFolderId = folder.id;
        mSkip = 0;
        loadData();
        openedFolders.add(folder);
        updatePath();
    }

    /**
     * Walks the chain from its end, dropping deeper folders until the clicked one is found. That
     * folder stays as the last entry and is reloaded. For [A, B, C] and a click on A, C and B are
     * removed and A loads. If no entry matches, the chain is emptied and nothing is loaded.
     */
    public void openFolderFromPath(Document folder) {
        for (int i = openedFolders.size() - 1; i >= 0; i--) {
            if (openedFolders.get(i).id.equals(folder.id)) {
                shareAttachments = new ArrayList<>();
                updateShare();
                mFolderId = folder.id;
                mSkip = 0;
                loadData();
                updatePath();
                break;
            } else {
                openedFolders.remove(openedFolders.get(i));
            }
        }
    }

    /**
     * Goes back to root "0" with an empty chain and an empty share selection.
     */
    public void returnHome() {
        shareAttachments = new ArrayList<>();
        updateShare();
        mFolderId = "0";
        mSkip = 0;
        loadData();
        openedFolders = new ArrayList<>();
        updatePath();
    }


    /**
     * Rebuilds the breadcrumb from scratch: a home icon, then a chevron and a name for each folder
     * in openedFolders.
     */
    public void updatePath() {
        folderPath.removeAllViews();

        ImageView imgHome = new ImageView(mContext);
        imgHome.setImageResource(R.drawable.ic_home);
        imgHome.setColorFilter(Settings.getThemeColor(mContext));
        LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.switch_thumb),
                getResources().getDimensionPixelOffset(R.dimen.switch_thumb));
        homeParams.setMargins(
                getResources().getDimensionPixelOffset(R.dimen.margin_normal),
                getResources().getDimensionPixelOffset(R.dimen.margin_normal),
                getResources().getDimensionPixelOffset(R.dimen.margin_normal),
                getResources().getDimensionPixelOffset(R.dimen.margin_normal));
        imgHome.setLayoutParams(homeParams);
        imgHome.setOnClickListener((view) -> {
            returnHome();
        });
        folderPath.addView(imgHome);

        for (Document folder : openedFolders) {
            ImageView seperator = new ImageView(mContext);
            seperator.setImageResource(R.drawable.zzz_chevron_right);
            seperator.setColorFilter(ContextCompat.getColor(mContext, R.color.grey));
            seperator.setLayoutParams(new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.switch_thumb),
                    getResources().getDimensionPixelOffset(R.dimen.switch_thumb)));
            folderPath.addView(seperator);

            TextView txtApp = new TextView(mContext);
            txtApp.setText(folder.name);
            txtApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_normal));
            // The last entry, matched by id, is the folder on screen. It is drawn grey with no
            // click listener, while earlier entries use the theme colour and jump back to their
            // folder.
            if (openedFolders.get(openedFolders.size() - 1).id.equals(folder.id)) {
                txtApp.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
            } else {
                txtApp.setTextColor(Settings.getThemeColor(mContext));
                txtApp.setOnClickListener((view) -> {
                    openFolderFromPath(folder);
                });
            }
            folderPath.addView(txtApp);
        }
    }

    /**
     * Marks every loaded row as seen and notifies only the rows that changed, which hides their
     * unseen badge.
     */
    public void clearUnseenContent() {
        if (Validator.listHasItems(mDocuments)) {
            for (int i = 0; i < mDocuments.size(); i++) {
                if (!mDocuments.get(i).seen) {
                    mDocuments.get(i).seen = true;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Only sets flags. onCreateView checks them, so this takes effect only when called before the
     * view exists; once it exists, open starts a search.
     */
    public void setSearch(String mediaId) {
        search = true;
        searchForDocumentId = mediaId;
    }

    /**
     * The viewer is launched with the section id as its request code, so returning from it reloads
     * the current folder from its first page. The section id must parse as an int here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Integer.parseInt(mSection.id)) {
            mSkip = 0;
            loadData();
        }
    }

    /**
     * Creates holders of one of two types depending on isList when each holder is made. That is
     * why the layout toggle replaces the adapter.
     */
    class ListAdapter extends RecyclerView.Adapter {
        private final List<Document> documents;

        public ListAdapter(List<Document> documents) {
            // Keeps the caller's list itself, so appends made by loadMore show up after a notify.
            this.documents = documents;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (isList) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_cell_document_list_item, parent, false);
                holder = new ContactListHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_cell_document_grid_item, parent, false);
                holder = new ContactGridHolder(view);
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            return documents.size();
        }

        /**
         * The list and grid branches do the same work for their own holder type. The only
         * difference is how an empty size is hidden.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ContactListHolder) {
                Document document = documents.get(position);
                // Stamps the page id onto the document, so the viewer receives it within the
                // document extra.
                document.mediaPageId = mPageId;
                ContactListHolder docHolder = (ContactListHolder) holder;
                docHolder.swipeLayout.setSwipeEnabled(false);
                docHolder.txtTitle.setText(document.name);
                // size is a byte count held as a string. "0" hides the label, leaving its space in
                // list rows. Any other value goes through Long.parseLong, which throws on
                // non-numeric text.
                if (document.size.equals("0")) {
                    docHolder.txtSize.setVisibility(View.INVISIBLE);
                } else {
                    long size = Long.parseLong(document.size);
                    docHolder.txtSize.setVisibility(View.VISIBLE);
                    docHolder.txtSize.setText(Formatter.formatFileSize(size));
                }
                docHolder.txtDate.setText(document.date);

                if (document.type.equals("folder")) {
                    docHolder.imgAttachment.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_folder_outline));
                    docHolder.spinner.setVisibility(View.GONE);
                    docHolder.linearLayout.setOnClickListener((v) -> {
                        openFolder(document);
                    });
                    for (Document file : shareAttachments) {
                        if (file.id.equals(document.id)) {
                            docHolder.imgShare.setColorFilter(Settings.getThemeColor(mContext));
                            break;
                        }
                    }
                } else {
                    // An empty key shows the placeholder image. Otherwise S3FileDownloader loads
                    // the image into the row, using its spinner.
                    String key = document.tKey();
                    if (key.equals("")) {
                        docHolder.spinner.setVisibility(View.INVISIBLE);
                        docHolder.imgAttachment.setImageResource(R.drawable.no_image);
                    } else {
                        S3FileDownloader.setImage(key, mContext, docHolder.spinner, docHolder.imgAttachment);
                    }
                    docHolder.linearLayout.setOnClickListener((v) -> {
                        // The viewer receives every non-folder row loaded so far, across all
                        // pages, together with the clicked document.
                        ArrayList<Document> imagesOnly = new ArrayList<>();
                        for (Document file : mDocuments) {
                            if (!file.type.equals("folder")) {
                                imagesOnly.add(file);
                            }
                        }

                        Intent intent = new Intent(mContext, FullImageSlider.class);
                        intent.putExtra("document", document);
                        intent.putExtra("documents", imagesOnly);
                        startActivityForResult(intent, Integer.parseInt(mSection.id));
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });
                }

                // Holders are recycled, so the tint is reset to black first and then set to the
                // theme colour only when this row's id is in the share selection.
                docHolder.imgShare.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
                for (Document file : shareAttachments) {
                    if (file.id.equals(document.id)) {
                        docHolder.imgShare.setColorFilter(Settings.getThemeColor(mContext));
                        break;
                    }
                }

                // Toggles this row's document in the selection, re-tints the icon and refreshes
                // the badge.
                docHolder.btnShareFrame.setOnClickListener((v) -> {
                    if (shareAttachments.contains(document)) {
                        shareAttachments.remove(document);
                        ((ContactListHolder) holder).imgShare.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
                    } else {
                        shareAttachments.add(document);
                        ((ContactListHolder) holder).imgShare.setColorFilter(Settings.getThemeColor(mContext));
                    }
                    updateShare();
                });

                if (document.seen) {
                    docHolder.txtUnseen.setVisibility(View.GONE);
                } else {
                    docHolder.txtUnseen.setVisibility(View.VISIBLE);
                }

                // Fires only when the RecyclerView binds the row that loadData or loadMore marked
                // open. Clearing open and search first keeps later rebinds from opening the viewer
                // again.
                if (document.open && search) {
                    mSearching.hide();
                    mSearching.dismiss();
                    document.open = false;
                    search = false;

                    ArrayList<Document> imagesOnly = new ArrayList<>();
                    for (Document file : mDocuments) {
                        if (!file.type.equals("folder")) {
                            imagesOnly.add(file);
                        }
                    }

                    Intent intent = new Intent(mContext, FullImageSlider.class);
                    intent.putExtra("document", document);
                    intent.putExtra("documents", imagesOnly);
                    startActivityForResult(intent, Integer.parseInt(mSection.id));
                    ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                }
            } else if (holder instanceof ContactGridHolder) {
                // Same as the list branch, except an empty size uses GONE so the grid cell
                // collapses it.
                Document document = documents.get(position);
                document.mediaPageId = mPageId;
                ContactGridHolder docHolder = (ContactGridHolder) holder;
                docHolder.swipeLayout.setSwipeEnabled(false);
                docHolder.txtTitle.setText(document.name);
                if (document.size.equals("0")) {
                    docHolder.txtSize.setVisibility(View.GONE);
                } else {
                    long size = Long.parseLong(document.size);
                    docHolder.txtSize.setVisibility(View.VISIBLE);
                    docHolder.txtSize.setText(Formatter.formatFileSize(size));
                }
                docHolder.txtDate.setText(document.date);

                if (document.type.equals("folder")) {
                    docHolder.imgAttachment.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_folder_outline));
                    docHolder.spinner.setVisibility(View.GONE);
                    docHolder.linearLayout.setOnClickListener((v) -> {
                        openFolder(document);
                    });
                    for (Document file : shareAttachments) {
                        if (file.id.equals(document.id)) {
                            docHolder.imgShare.setColorFilter(Settings.getThemeColor(mContext));
                            break;
                        }
                    }
                } else {
                    String key = document.tKey();
                    if (key.equals("")) {
                        docHolder.spinner.setVisibility(View.INVISIBLE);
                        docHolder.imgAttachment.setImageResource(R.drawable.no_image);
                    } else {
                        S3FileDownloader.setImage(key, mContext, docHolder.spinner, docHolder.imgAttachment);
                    }
                    docHolder.linearLayout.setOnClickListener((v) -> {
                        ArrayList<Document> imagesOnly = new ArrayList<>();
                        for (Document file : mDocuments) {
                            if (!file.type.equals("folder")) {
                                imagesOnly.add(file);
                            }
                        }

                        Intent intent = new Intent(mContext, FullImageSlider.class);
                        intent.putExtra("document", document);
                        intent.putExtra("documents", imagesOnly);
                        startActivityForResult(intent, Integer.parseInt(mSection.id));
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });
                }

                docHolder.imgShare.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
                for (Document file : shareAttachments) {
                    if (file.id.equals(document.id)) {
                        docHolder.imgShare.setColorFilter(Settings.getThemeColor(mContext));
                        break;
                    }
                }
                docHolder.btnShareFrame.setOnClickListener((v) -> {
                    if (shareAttachments.contains(document)) {
                        shareAttachments.remove(document);
                        ((ContactGridHolder) holder).imgShare.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
                    } else {
                        shareAttachments.add(document);
                        ((ContactGridHolder) holder).imgShare.setColorFilter(Settings.getThemeColor(mContext));
                    }
                    updateShare();
                });

                if (document.seen) {
                    docHolder.txtUnseen.setVisibility(View.GONE);
                } else {
                    docHolder.txtUnseen.setVisibility(View.VISIBLE);
                }

                if (document.open && search) {
                    mSearching.hide();
                    mSearching.dismiss();
                    document.open = false;
                    search = false;

                    ArrayList<Document> imagesOnly = new ArrayList<>();
                    for (Document file : mDocuments) {
                        if (!file.type.equals("folder")) {
                            imagesOnly.add(file);
                        }
                    }

                    Intent intent = new Intent(mContext, FullImageSlider.class);
                    intent.putExtra("document", document);
                    intent.putExtra("documents", imagesOnly);
                    startActivityForResult(intent, Integer.parseInt(mSection.id));
                    ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                }
            }
        }

        /**
         * List-row holder. The grid layout uses the same view ids, so both holders resolve the
         * same fields.
         */
        private class ContactListHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle;
            public TextView txtSize;
            public TextView txtDate;
            public ImageView imgAttachment;
            public LoadingWheel spinner;
            public LinearLayout linearLayout;
            public ImageView imgShare;
            public FrameLayout btnShareFrame;
            public TextView txtUnseen;
            public SwipeLayout swipeLayout;

            private ContactListHolder(@NonNull View holder) {
                super(holder);
                txtTitle = holder.findViewById(R.id.txtTitle);
                txtSize = holder.findViewById(R.id.txtSize);
                txtDate = holder.findViewById(R.id.txtDate);
                imgAttachment = holder.findViewById(R.id.imgAttachment);
                spinner = holder.findViewById(R.id.spinner);
                linearLayout = holder.findViewById(R.id.linearLayout);
                imgShare = holder.findViewById(R.id.imgShare);
                btnShareFrame = holder.findViewById(R.id.btnShareFrame);
                txtUnseen = holder.findViewById(R.id.unseen);
                swipeLayout = holder.findViewById(R.id.swipeLayout);
            }
        }

        private class ContactGridHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle;
            public TextView txtSize;
            public TextView txtDate;
            public ImageView imgAttachment;
            public LoadingWheel spinner;
            public LinearLayout linearLayout;
            public ImageView imgShare;
            public FrameLayout btnShareFrame;
            public TextView txtUnseen;
            public SwipeLayout swipeLayout;

            private ContactGridHolder(@NonNull View holder) {
                super(holder);
                txtTitle = holder.findViewById(R.id.txtTitle);
                txtSize = holder.findViewById(R.id.txtSize);
                txtDate = holder.findViewById(R.id.txtDate);
                imgAttachment = holder.findViewById(R.id.imgAttachment);
                spinner = holder.findViewById(R.id.spinner);
                linearLayout = holder.findViewById(R.id.linearLayout);
                imgShare = holder.findViewById(R.id.imgShare);
                btnShareFrame = holder.findViewById(R.id.btnShareFrame);
                txtUnseen = holder.findViewById(R.id.unseen);
                swipeLayout = holder.findViewById(R.id.swipeLayout);
            }
        }
    }

    /**
     * Gson shape of a directory response: rows under "data" and custom fields under
     * "custom_fields". When the key is absent, customFields keeps its empty default.
     */
    private static class DocumentsMappingObject implements Serializable {
        public ArrayList<Document> data;

        @SerializedName("custom_fields")
        public ArrayList<Field> customFields = new ArrayList<>();
    }

    /**
     * Gson shape of the tree response: a data object whose documents list holds nested childs,
     * plus a status string.
     */
    private static class DocumentSearchMappingObject implements Serializable {
        public Data data;
        public String status = "";

        private static class Data implements Serializable {
            public ArrayList<Document> documents;
        }
    }

    /**
     * Builds the search overlay. It has a full-screen transparent window without dimming, cannot
     * be cancelled so the back key cannot close it, and its dark translucent layout (alpha 200 of
     * 255) forms the backdrop. It uses getString, so the fragment must be attached.
     */
    public void createSearchingDialog() {
        mSearching = new Dialog(mContext);
        mSearching.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSearching.setContentView(R.layout.dialog_loading_no_progress);
        if (mSearching.getWindow() != null) {
            mSearching.getWindow().getAttributes().windowAnimations = R.style.FadeStyle;
        }
        mSearching.setCancelable(false);
        Window window = mSearching.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        LinearLayout layout = mSearching.findViewById(R.id.dialogLayout);
        layout.setBackgroundColor(Color.argb(200, 20, 20, 20));

        TextView txtProgress = mSearching.findViewById(R.id.txtLoadingText);
        txtProgress.setText(getString(R.string.searching));
        txtProgress.setTextColor(Color.WHITE);

        LoadingWheel spinner = mSearching.findViewById(R.id.loadingWheel);
        spinner.setBarColor(Settings.getThemeColor(mContext));
        spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        spinner.spin();
    }

    /**
     * Shows the overlay first. It stays up until the row is bound, or until a failed request, a
     * tree without the document or an empty page ends the search.
     */
    public void open(String mediaId) {
        // Needs onCreateView to have run first, since mSearching and mSection are set there.
        mSearching.show();
        searchForDocumentId = mediaId;
        search = true;
        loadDocument();
    }


}
