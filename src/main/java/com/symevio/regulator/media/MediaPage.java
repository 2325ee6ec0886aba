/*
 * Shows one media page: it fetches the page's sections from the server, keeps the types it knows,
 * and stacks one collapsible frame per section, each holding the matching widget fragment.
 * onCreate reads the page id and navigation flags from the intent, builds the action bar, then
 * calls loadData, which parses the response into Page and hands off through processData to
 * makeWidgetList. Each fragment is added to a container whose view id is the numeric section id.
 * Search results and their click handling depend on that id to find the fragment again, and on
 * mSections lining up with the stacked views to scroll to one. Mark-as-read and search calls go
 * through NetworkRequestManager and report parse or status failures in a CustomDialog.
 */
package com.symevio.regulator.media;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.media.widgets.CalendarSection.Calendar;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails.CustomEventInfoModal;
import com.symevio.regulator.media.widgets.CommunicationsSection.Communications;
import com.symevio.regulator.media.widgets.ContactsSection.Contacts;
import com.symevio.regulator.media.widgets.DocumentsSection.Documents;
import com.symevio.regulator.media.widgets.FormsSection.Forms;
import com.symevio.regulator.media.widgets.HeaderSection.Header;
import com.symevio.regulator.media.widgets.StoriesSection.Stories;
import com.symevio.regulator.media.widgets.VideosPhotosSection.VideosPhotos;
import com.symevio.regulator.objects.Media;
import com.symevio.regulator.objects.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaPage extends FragmentActivity {
    private ImageView btnSearch;
    private EditText editSearch;
    private LinearLayout mLinearLayout;
    private LoadingWheel mSpinner;
    private ScrollView scrollView;
    /**
     * Filled only when the intent's moveTo extra is "document"; makeWidgetList then opens and
     * scrolls to the documents section with this id and passes the document id on to it.
     */
    private String searchMediaWidgetId;
    private String searchDocumentId;
    private String mPageTitle = "";
    private String mPageId = "";
    /**
     * Kept in step with the search box by the TextWatcher below, so it stays null until the user
     * first edits the field.
     */
    private String mSearchPhrase;
    /**
     * Both flags are set in onCreate and read again by onBackPressed, so the hardware back key
     * matches the action bar's back button.
     */
    private boolean singlePage = false;
    private boolean history = false;
    /**
     * Replaced by the media list from the login result when there is one; its size decides
     * singlePage.
     */
    private List<Media> mMediaPages = new ArrayList<>();
    private SearchObject mSearch;
    private ListView searchList;
    private View searchBackground;
    /**
     * Defaults to "" so the moveTo.equals checks work when the intent carries no such extra.
     */
    private String moveTo = "";
    /**
     * Built by processData in server order; makeWidgetList adds exactly one view per entry, so
     * index i here is child i of mLinearLayout, which focusOnView relies on.
     */
    private ArrayList<Page.Section> mSections;
    private Page mPage;
    private SideMenu mSideMenu;
    private CustomActionBar mCustomActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_page);
        mSpinner = findViewById(R.id.spinner);
        mSpinner.setVisibility(View.GONE);
        mLinearLayout = findViewById(R.id.llSections);
        scrollView = findViewById(R.id.scrollView);
        btnSearch = findViewById(R.id.btnSearch);
        editSearch = findViewById(R.id.editSearch);
        searchList = findViewById(R.id.searchList);
        searchBackground = findViewById(R.id.searchBackground);
        scrollView = findViewById(R.id.scrollView);

        // Without extras mPageId stays "", so the page request, the copied link and the title
        // lookup all run with an empty id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mPageId = extras.getString("id");
            if (extras.containsKey("history")) {
                history = extras.getBoolean("history");
            }
            if (extras.containsKey("moveTo")) {
                moveTo = extras.getString("moveTo");
                if (moveTo.equals("document")) {
                    searchMediaWidgetId = extras.getString("widget_id");
                    searchDocumentId = extras.getString("document_id");
                }
            }
        }

        if (Settings.loginResult != null) {
            if (Settings.loginResult.media != null) {
                mMediaPages = Settings.loginResult.media;
            }
        }

        // Looks up the page title by id in the login media list; if several entries share the id,
        // the last one wins, and with no match the title stays "".
        if (Validator.listHasItems(mMediaPages))
            for (Media media : mMediaPages)
                if (media.id.equals(mPageId))
                    mPageTitle = media.name;

        // Check to see if should display side menu or add a back button as there will be multiple pages
        singlePage = mMediaPages.size() <= 1;

        // Picks one of three back behaviours: pages opened from history just close, a lone media
        // page opens the side menu, and otherwise back returns to the MediaPages list with a slide
        // animation.
        if (history) {
            mCustomActionBar = new CustomActionBar(this, R.id.frameHeader, 7, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
            mCustomActionBar.setValues(mPageTitle, "");
            mCustomActionBar.setBackAction(v -> finish());
        } else if (singlePage) {
            mSideMenu = new SideMenu(this);
            mCustomActionBar = new CustomActionBar(this, R.id.frameHeader, 8, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
            mCustomActionBar.setValues(mPageTitle, "");
            mCustomActionBar.setBackAction(v -> mSideMenu.showSlidingMenu());
        } else {
            mCustomActionBar = new CustomActionBar(this, R.id.frameHeader, 7, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
            mCustomActionBar.setValues(mPageTitle, "");
            mCustomActionBar.setBackAction(v -> {
                startActivity(new Intent(MediaPage.this, MediaPages.class));
                overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
                finish();
            });
        }

        // Copies a link built as server + "media-and-news?page_id=…&brand_id=…&country_id=…",
        // using the user's selected brand and country from the login result.
        mCustomActionBar.setExtraAction(v -> {
            copy(Settings.getServer() + "media-and-news" + "?page_id=" + mPageId + "&brand_id=" + Settings.loginResult.user.selectedBrand + "&country_id=" + Settings.loginResult.user.selectedCountry);
        });

        // Starts the page fetch; the section views appear only once the response arrives.
        loadData();

        btnSearch.setOnClickListener(view -> search());

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the phrase after every edit so search() can send it whether it is started
                // by the button or by the keyboard.
                mSearchPhrase = s.toString();
            }
        });

        // Only the keyboard's Done action starts a search; returning false for other actions
        // leaves them to the default handling.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                search();
                handled = true;
            }
            return handled;
        });

        // Tapping the dimmed backdrop closes the results list without picking a result.
        searchBackground.setOnClickListener(v -> {
            searchList.setVisibility(View.GONE);
            searchBackground.setVisibility(View.GONE);
        });
    }

    /**
     * GETs the page by id, shows the spinner while waiting, and parses the JSON response into
     * mPage with Gson. The lambda returns Unit.INSTANCE because the callback is a Kotlin function
     * type.
     */
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, "media-and-news/data/page/" + mPageId, null, response -> {
            Gson gson = new Gson();
            try {
                mPage = gson.fromJson(response.toString(), Page.class);
            } catch (JsonSyntaxException e) {
                mSpinner.setVisibility(View.GONE);
                CustomDialog errorDialog = new CustomDialog(MediaPage.this, -1, getString(R.string.error), e.toString());
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            mSpinner.setVisibility(View.GONE);
            if (mPage != null) {
                processData();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Keeps only sections whose type is one of the handled codes, in their server order, and then
     * builds the views. For types ["1","5","4"] only the "1" and "4" sections are kept, and type
     * "5" is silently dropped.
     */
    private void processData() {
        mSections = new ArrayList<>();
        for (int i = 0; i < mPage.sections.size(); i++) {
            if (mPage.sections.get(i).type.equals("1")) {  // Header
                mSections.add(mPage.sections.get(i));
            } else if (mPage.sections.get(i).type.equals("2")) { // Stories
                mSections.add(mPage.sections.get(i));
            } else if (mPage.sections.get(i).type.equals("4")) { // Documents
                mSections.add(mPage.sections.get(i));
            } else if (mPage.sections.get(i).type.equals("3")) { // Documents
                mSections.add(mPage.sections.get(i));
            } else if (mPage.sections.get(i).type.equals("6")) { // Calendar
                mSections.add(mPage.sections.get(i));
            } else if (mPage.sections.get(i).type.equals("8")) { // Communications
                mSections.add(mPage.sections.get(i));
            } else if (mPage.sections.get(i).type.equals("7")) { // Contacts
                mSections.add(mPage.sections.get(i));
            } else if (mPage.sections.get(i).type.equals("9")) { // Forms
                mSections.add(mPage.sections.get(i));
            } else if (mPage.sections.get(i).type.equals("10")) { // Videos and photos
                mSections.add(mPage.sections.get(i));
            }
        }
        makeWidgetList();
    }

    /**
     * For each kept section, inflates a frame with a title, an unread-count badge and a chevron,
     * adds the matching widget fragment into the frame, and wires the badge to mark the section
     * read and the chevron to collapse or expand it.
     */
    private void makeWidgetList() {
        if (!mSections.isEmpty()) {
            for (Page.Section section : mSections) {
                View view = getLayoutInflater().inflate(R.layout.cell_widget_frame, null);
                TextView txtTitle = view.findViewById(R.id.txtTitle);
                txtTitle.setText(section.name);
                FrameLayout frameLayout = view.findViewById(R.id.frameLayout);
                LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
                linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ultra_light_grey));
                TableRow tableRow = view.findViewById(R.id.tableRow);
                tableRow.setBackgroundColor(ContextCompat.getColor(this, R.color.mega_light_grey));
                ImageView imgImage = view.findViewById(R.id.imgImage);
                imgImage.setColorFilter(Settings.getThemeColor(this));
                imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_chevron_up));
                final TextView txtCount = view.findViewById(R.id.txtCount);
                // itemCount is compared as text: "0" hides the badge, and any other value such as
                // "5" is shown as "5 X" on a dot tinted with the theme colour.
                if (section.itemCount.equals("0")) {
                    txtCount.setVisibility(View.GONE);
                } else {
                    txtCount.setVisibility(View.VISIBLE);
                    txtCount.setText(section.itemCount + " X");
                    GradientDrawable dotBacking = (GradientDrawable) txtCount.getBackground();
                    dotBacking.setColor(Settings.getThemeColor(this));
                }
                // A separate transaction per section; commitAllowingStateLoss lets the commit go
                // through even if the activity's state was already saved before the network
                // response arrived.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Default badge action, used only by the header type. The other cases replace it
                // with a version that also clears the widget's unseen content.
                View.OnClickListener btnMarkAsRead = v -> {
                    txtCount.setVisibility(View.GONE);
                    markAsRead(section.id, txtCount);
                };

                // When arriving to show a document, every section starts collapsed. The header and
                // the targeted documents section are then reopened in their cases below.
                if (moveTo.equals("document")) {
                    section.isOpen = false;
                }
                switch (section.type) {
                    // The header has no title row with a chevron or badge, and it is reopened when
                    // arriving for a document, so it stays visible.
                    case "1":
                        tableRow.setVisibility(View.GONE);
                        Header mHeader = new Header();
                        Bundle headerArgs = new Bundle();
                        headerArgs.putSerializable("section", section);
                        if (moveTo.equals("document")) {
                            section.isOpen = true;
                        }
                        mHeader.setArguments(headerArgs);
                        // The section id must be numeric text: it becomes the container's view id
                        // and the fragment's tag, and openSearchResult finds the fragment again
                        // through this same view id.
                        frameLayout.setId(Integer.parseInt(section.id));
                        transaction.add(frameLayout.getId(), mHeader, section.id);
                        transaction.commitAllowingStateLoss();
                        break;
                    case "2":
                        Stories mStories = new Stories();
                        Bundle storiesArgs = new Bundle();
                        storiesArgs.putSerializable("section", section);
                        storiesArgs.putString("pageId", mPageId);
                        mStories.setArguments(storiesArgs);
                        frameLayout.setId(Integer.parseInt(section.id));
                        transaction.add(frameLayout.getId(), mStories, section.id);
                        transaction.commitAllowingStateLoss();
                        // The lambda captures this case's fragment, so tapping the badge clears
                        // that widget's unseen markers before calling the server.
                        btnMarkAsRead = v -> {
                            txtCount.setVisibility(View.GONE);
                            mStories.clearUnseenContent();
                            markAsRead(section.id, txtCount);
                        };
                        break;
                    // Types "3" and "4" both render as a Documents widget.
                    case "4":
                    case "3":
                        Documents mDocuments = new Documents();
                        Bundle imagesArgs = new Bundle();
                        imagesArgs.putSerializable("section", section);
                        imagesArgs.putString("pageId", mPageId);
                        // Only the documents section whose id matches the intent's widget id is
                        // expanded, flagged to be scrolled to, and told which document to look
                        // for.
                        if (moveTo.equals("document")) {
                            if (searchMediaWidgetId.equals(section.id)) {
                                section.scrollTo = true;
                                section.isOpen = true;
                                mDocuments.setSearch(searchDocumentId);
                            }
                        }
                        mDocuments.setArguments(imagesArgs);
                        frameLayout.setId(Integer.parseInt(section.id));
                        transaction.add(frameLayout.getId(), mDocuments, section.id);
                        transaction.commitAllowingStateLoss();
                        btnMarkAsRead = v -> {
                            txtCount.setVisibility(View.GONE);
                            mDocuments.clearUnseenContent();
                            markAsRead(section.id, txtCount);
                        };
                        break;
                    case "6":
                        Calendar mCalendar = new Calendar();
                        Bundle calendarArgs = new Bundle();
                        calendarArgs.putSerializable("section", section);
                        calendarArgs.putString("pageId", mPageId);
                        mCalendar.setArguments(calendarArgs);
                        frameLayout.setId(Integer.parseInt(section.id));
                        transaction.add(frameLayout.getId(), mCalendar, section.id);
                        transaction.commitAllowingStateLoss();
                        btnMarkAsRead = v -> {
                            txtCount.setVisibility(View.GONE);
                            mCalendar.clearUnseenContent();
                            markAsRead(section.id, txtCount);
                        };
                        break;
                    case "7":
                        Contacts mContacts = new Contacts();
                        Bundle contactsArgs = new Bundle();
                        contactsArgs.putSerializable("section", section);
                        mContacts.setArguments(contactsArgs);
                        frameLayout.setId(Integer.parseInt(section.id));
                        transaction.add(frameLayout.getId(), mContacts, section.id);
                        transaction.commitAllowingStateLoss();
                        btnMarkAsRead = v -> {
                            txtCount.setVisibility(View.GONE);
                            mContacts.clearUnseenContent();
                            markAsRead(section.id, txtCount);
                        };
                        break;
                    case "8":
                        Communications mCommunications = new Communications();
                        Bundle formsArgs = new Bundle();
                        formsArgs.putSerializable("section", section);
                        mCommunications.setArguments(formsArgs);
                        frameLayout.setId(Integer.parseInt(section.id));
                        transaction.add(frameLayout.getId(), mCommunications, section.id);
                        transaction.commitAllowingStateLoss();
                        btnMarkAsRead = v -> {
                            txtCount.setVisibility(View.GONE);
                            mCommunications.clearUnseenContent();
                            markAsRead(section.id, txtCount);
                        };
                        break;
                    case "9":
                        Forms mForms = new Forms();
                        Bundle answerArgs = new Bundle();
                        answerArgs.putSerializable("section", section);
                        mForms.setArguments(answerArgs);
                        frameLayout.setId(Integer.parseInt(section.id));
                        transaction.add(frameLayout.getId(), mForms, section.id);
                        transaction.commitAllowingStateLoss();
                        btnMarkAsRead = v -> {
                            txtCount.setVisibility(View.GONE);
                            mForms.clearUnseenContent();
                            markAsRead(section.id, txtCount);
                        };
                        break;
                    case "10":
                        VideosPhotos mVideosPhotos = new VideosPhotos();
                        Bundle videoArgs = new Bundle();
                        videoArgs.putSerializable("section", section);
                        mVideosPhotos.setArguments(videoArgs);
                        frameLayout.setId(Integer.parseInt(section.id));
                        transaction.add(frameLayout.getId(), mVideosPhotos, section.id);
                        transaction.commitAllowingStateLoss();
                        btnMarkAsRead = v -> {
                            txtCount.setVisibility(View.GONE);
                            mVideosPhotos.clearUnseenContent();
                            markAsRead(section.id, txtCount);
                        };
                        break;
                }

                // Sets the initial visibility from isOpen, which the server JSON leaves at its
                // default true unless a moveTo of "document" changed it above.
                if (section.isOpen) {
                    frameLayout.setVisibility(View.VISIBLE);
                    imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_chevron_up));
                } else {
                    frameLayout.setVisibility(View.GONE);
                    imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_chevron_down));
                }
                txtCount.setOnClickListener(btnMarkAsRead);
                // Flips both the frame visibility and isOpen. Because the Section object is the
                // one put in the fragment's arguments, the flag change is seen wherever that
                // object is shared.
                imgImage.setOnClickListener(v -> {
                    if (section.isOpen) {
                        frameLayout.setVisibility(View.GONE);
                        imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_chevron_down));
                        section.isOpen = false;
                    } else {
                        frameLayout.setVisibility(View.VISIBLE);
                        imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_chevron_up));
                        section.isOpen = true;
                    }
                });

                mLinearLayout.addView(view);
                // Posted so the scroll runs after layout, when the view's top position is known.
                if (section.scrollTo) {
                    scrollView.post(() -> scrollView.scrollTo(0, view.getTop()));
                }
            }
        }
    }

    /**
     * PUTs a read marker for the section. The badge was already hidden by the click handler, and
     * it is shown again with an error dialog unless the server answers with status "ok".
     */
    public void markAsRead(String sectionId, TextView txtCount) {
        mSpinner.setVisibility(View.VISIBLE);

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.PUT, "media-and-news/read/section/" + sectionId, null, response -> {
            Gson gson = new Gson();
            Result result;
            try {
                result = gson.fromJson(response.toString(), Result.class);
            } catch (JsonSyntaxException e) {
                mSpinner.setVisibility(View.GONE);
                CustomDialog errorDialog = new CustomDialog(MediaPage.this, -1, getString(R.string.error), e.toString());
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            mSpinner.setVisibility(View.GONE);
            // A parsed result whose status is anything other than "ok", or a null result, counts
            // as a failure.
            if (result != null && result.status.equals("ok")) {
                txtCount.setVisibility(View.GONE);
            } else {
                txtCount.setVisibility(View.VISIBLE);
                CustomDialog errorDialog = new CustomDialog(MediaPage.this, -1, getString(R.string.error), getString(R.string.functional_error));
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Forwards every activity result to each attached fragment, because the section widgets are
     * plain fragments that would not otherwise receive results for requests started through this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Mirrors the action bar back button chosen in onCreate.
     */
    @Override
    public void onBackPressed() {
        if (history) {
            finish();
        } else if (singlePage) {
            mSideMenu.showSlidingMenu();
        } else {
            startActivity(new Intent(MediaPage.this, MediaPages.class));
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
            finish();
        }
    }

    /**
     * Puts the text on the clipboard as plain text labelled "Link" and confirms with a short
     * toast.
     */
    public void copy(String event) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = android.content.ClipData.newPlainText("Link", event);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Link to this page copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * POSTs the page id, the current phrase and the page's available event ids. org.json drops a
     * key whose value is null, so a search with an untouched box sends no searchPhrase.
     */
    public void search() {
        mSpinner.setVisibility(View.VISIBLE);

        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("pageId", mPageId);
            mainObject.put("searchPhrase", mSearchPhrase);
            // If the page has not loaded yet, mPage is null. The exception is caught below, and
            // the request is sent with only pageId and searchPhrase.
            mainObject.put("availableEventsIds", new JSONArray(mPage.availableEventsIds));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The response replaces mSearch, which the new adapter reads live for both its count and
        // its rows.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "media-and-news/search", mainObject, response -> {
            Gson gson = new Gson();
            try {
                mSearch = gson.fromJson(response.toString(), SearchObject.class);
            } catch (JsonSyntaxException e) {
                mSpinner.setVisibility(View.GONE);
                CustomDialog errorDialog = new CustomDialog(MediaPage.this, -1, getString(R.string.error), e.toString());
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            mSpinner.setVisibility(View.GONE);
            if (mSearch != null) {
                // An empty result list hides the overlay instead of showing an empty list.
                if (mSearch.searchResults.size() > 0) {
                    searchBackground.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.VISIBLE);
                    MediaPage.SearchListAdapter adapter = new MediaPage.SearchListAdapter();
                    searchList.setAdapter(adapter);
                } else {
                    searchBackground.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                }
            } else {
                CustomDialog errorDialog = new CustomDialog(MediaPage.this, -1, getString(R.string.error), getString(R.string.functional_error));
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
            }
            // Runs after any response that parsed, empty or not, so the keyboard closes once
            // results are shown.
            hideKeyboard();
            return Unit.INSTANCE;
        });
    }

    /**
     * Clearing focus before hiding keeps the search field from holding the cursor after the
     * results appear.
     */
    private void hideKeyboard() {
        // Only hide the keyboard when a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * A section_id of "0" means no widget on this page holds the item, so the event's details open
     * in their own modal. Otherwise the item is opened inside its widget.
     */
    private void openSearchResult(SearchObject.searchResult result) {
        if (result.section_id.equals("0")) {
            Log.d("Error", "Section id is 0 unable to notify widget");
            Intent modal;
            modal = new Intent(this, CustomEventInfoModal.class);
            modal.putExtra("id", result.id);
            modal.putExtra("name", result.name);
            startActivity(modal);
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        } else {
            Calendar mCalendar;
            Stories mStories;
            Documents mDocuments;
            Contacts mContacts;
            // The result's section kind chooses which widget class to cast to; any other kind is
            // ignored.
            switch (result.section) {
                case "event":
                case "reminder":
                    // Finds the fragment by its container's view id, which makeWidgetList set to
                    // the section id. A null result means that section was not rendered on this
                    // page.
                    mCalendar = (Calendar) getSupportFragmentManager().findFragmentById(Integer.parseInt(result.section_id));
                    if (mCalendar != null)
                        mCalendar.open(result.id);
                    break;
                case "story":
                    mStories = (Stories) getSupportFragmentManager().findFragmentById(Integer.parseInt(result.section_id));
                    if (mStories != null)
                        mStories.open(result.id);
                    break;
                case "document":
                    mDocuments = (Documents) getSupportFragmentManager().findFragmentById(Integer.parseInt(result.section_id));
                    if (mDocuments != null)
                        mDocuments.open(result.id);
                    break;
                case "contact":
                    mContacts = (Contacts) getSupportFragmentManager().findFragmentById(Integer.parseInt(result.section_id));
                    if (mContacts != null)
                        mContacts.open(result.id);
                    break;
            }
        }
    }

    /**
     * Closes the results list and scrolls to the section with this id, posted to run after pending
     * layout. An id of "0" matches no section, so only the list closes.
     */
    private void focusOnView(final String id) {
        scrollView.post(() -> {
            searchList.setVisibility(View.GONE);
            searchBackground.setVisibility(View.GONE);
            for (int i = 0; i < mSections.size(); i++) {
                if (id.equals(mSections.get(i).id)) {
                    // Relies on child i of mLinearLayout being the view built for mSections entry
                    // i.
                    View view = mLinearLayout.getChildAt(i);
                    scrollView.scrollTo(0, view.getTop());
                }
            }
        });
    }

    /**
     * Gson model of the page response. It is Serializable so that its sections can travel in
     * fragment argument bundles.
     */
    public static class Page implements Serializable {
        public ArrayList<Section> sections = new ArrayList<>();
        public ArrayList<String> availableEventsIds = new ArrayList<>();

        /**
         * One widget on the page. id, name, type and item_count come from the server; scrollTo and
         * isOpen are view state kept on the same object.
         */
        public static class Section implements Serializable {
            public String id = "";
            public String name = "";
            public String type = "";
            /**
             * Not set from the server fields read here; makeWidgetList sets it when the page is
             * opened for a document.
             */
            public boolean scrollTo = false;
            public boolean isOpen = true;
            /**
             * Kept as a string because makeWidgetList compares it with "0" and shows it as text.
             */
            @SerializedName("item_count")
            public String itemCount = "0";
            public Page.Section.Data data;

            /**
             * Nested data block of a section; this class does not read it itself.
             */
            public static class Data implements Serializable {
                public String hash = "";
                public String name = "";
                public String size = "";
                public String path = "";
            }
        }
    }

    /**
     * Gson model of the search response. The private fields are still filled, because Gson sets
     * fields through reflection.
     */
    private static class SearchObject implements Serializable {
        private ArrayList<MediaPage.SearchObject.searchResult> searchResults = new ArrayList<>();

        /**
         * section names the widget kind used by openSearchResult, and section_id is the id of the
         * section that holds the item, "0" when none does.
         */
        private static class searchResult implements Serializable {
            private String id = "";
            private String section = "";
            private String section_id = "";
            private String name = "";
            private ArrayList<MediaPage.SearchObject.info> info = new ArrayList<>();
        }

        /**
         * One label and text pair; each pair becomes a line of a result row.
         */
        public static class info implements Serializable {
            public String label = "";
            public String text = "";
        }
    }

    /**
     * Lists mSearch.searchResults. A new adapter is set for each search, and it is an inner class
     * so that it reads the activity's current mSearch.
     */
    private class SearchListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        SearchListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Read at call time, so it always reflects the latest parsed search.
            return mSearch.searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not looked up through the adapter; row clicks are handled by the listener
            // set in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the view's tag instead of looking up child
            // views again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                rowView = mInflater.inflate(R.layout.cell_universal_search_result, parent, false);

                viewHolder.txtTitle = rowView.findViewById(R.id.txtTitle);
                viewHolder.linearLayout = rowView.findViewById(R.id.linearLayout);

                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (MediaPage.SearchListAdapter.ViewHolder) rowView.getTag();
            }

            // Alternating stripes: even rows use the light grey and odd rows use -1, which as an
            // ARGB colour is opaque white.
            if (position % 2 == 0) {
                viewHolder.linearLayout.setBackgroundColor(getResources().getColor(R.color.mega_light_grey));
            } else {
                viewHolder.linearLayout.setBackgroundColor(-1);
            }

            // Builds one HTML line per info entry, separated by <br>. For example, [Name/Alpha,
            // Date/Today] becomes "Name: <font color="black">Alpha</font><br>Date: <font
            // color="black">Today</font>".
            StringBuilder data = new StringBuilder();
            for (MediaPage.SearchObject.info info : mSearch.searchResults.get(position).info) {
                if (data.length() > 0)
                    data.append("<br>");
                data.append(info.label).append(": ").append("<font color=\"black\">" + info.text + "</font>");
            }

            viewHolder.txtTitle.setText(TextFormatting.fromHtml(data.toString()));
            // Reset on every bind so a recycled row acts on its current position: it first scrolls
            // to the section and then opens the item.
            viewHolder.linearLayout.setOnClickListener(v -> {
                focusOnView(mSearch.searchResults.get(position).section_id);
                openSearchResult(mSearch.searchResults.get(position));
            });

            return rowView;
        }

        class ViewHolder {
            TextView txtTitle;
            LinearLayout linearLayout;
        }
    }
}
