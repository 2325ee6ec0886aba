/*
 * Shows one story inside a tab: onCreateView reads the story id from the fragment arguments, wires
 * the comments, like and share rows, enables JavaScript in the WebView and then starts loadData.
 * loadData sends a GET, parses the JSON with Gson into the nested Object, Story and Liked classes,
 * writes the HTML into the WebView and the three counters into text views, and tints the like
 * icon. likeRequest and openShareDialog both read the parsed mStorie, so they do nothing until a
 * load has finished. A like sends a PUT and, on an "ok" status, flips the local liked flag and
 * count, while a share checks an email address and hands it to shareRequest, which POSTs it. Each
 * request reports a null response or unparsable JSON through a CustomDialog.
 */
package com.symevio.regulator.media.widgets.StoriesSection.StorieDetails;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Implements SlidingFragmentInterface so StoryTabs can call fragmentBecameVisible on it when its
 * page is selected.
 */
public class StoryDetails extends Fragment implements SlidingFragmentInterface {

    private Context mContext;

    private FrameLayout parent;
    private RelativeLayout loaderView;

    private WebView txtContent;

    private LinearLayout linearLikes, linearShare;
    private ImageView imgLikes;

    private TextView txtCommentsCount, txtLikesCount, txtViewsCount;

    /**
     * "Object" here is the nested class at the bottom of this file, which hides java.lang.Object
     * throughout it. This stays null until loadData parses a response, and likeRequest and
     * openShareDialog do nothing until then.
     */
    private Object mStorie;
    /**
     * Comes from the "id" argument that StoryTabs puts in the bundle, and is part of every request
     * path built in this class.
     */
    private String mStoryId;

    /**
     * Kept as a field so the submit listener can dismiss the dialog it belongs to; each call to
     * openShareDialog replaces it with a new dialog.
     */
    private AlertDialog shareDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.section_stories_detail_story, container, false);

        mContext = getActivity();

        Bundle bundle = this.getArguments();
        if (bundle != null)
            mStoryId = bundle.getString("id");

        loaderView = view.findViewById(R.id.loaderView);
        // Starts hidden, but loadData, called at the end of this method, shows it again straight
        // away.
        loaderView.setVisibility(View.GONE);

        parent = view.findViewById(R.id.contentArea);

        txtContent = view.findViewById(R.id.txtContent);
        txtContent.setWebChromeClient(new WebChromeClient());

        LinearLayout linearComments = view.findViewById(R.id.linearComments);
        linearComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Switch to comments tab
                ViewPager viewPager = getActivity().findViewById(R.id.viewPager);
                viewPager.setCurrentItem(2);
            }
        });


        linearLikes = view.findViewById(R.id.linearLikes);
        linearLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                likeRequest();
            }
        });


        txtCommentsCount = view.findViewById(R.id.txtCommentsCount);
        txtLikesCount = view.findViewById(R.id.txtLikesCount);
        txtViewsCount = view.findViewById(R.id.txtViewsCount);

        linearShare = view.findViewById(R.id.linearShare);
        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openShareDialog();
            }
        });


        ImageView imgComments = view.findViewById(R.id.imgComments);
        imgLikes = view.findViewById(R.id.imgLikes);
        ImageView imgViews = view.findViewById(R.id.imgViews);
        ImageView imgShare = view.findViewById(R.id.imgShare);

        // Change icons color
        imgComments.setColorFilter(Settings.getThemeColor(mContext));
        imgViews.setColorFilter(Settings.getThemeColor(mContext));
        imgShare.setColorFilter(Settings.getThemeColor(mContext));

        WebSettings webSettings = txtContent.getSettings();
        // Lets scripts embedded in the story HTML run, and lets them open windows without a user
        // gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Called only after every view is bound, because the response callback writes into those
        // fields.
        loadData();

        return view;
    }


    // Download and show data
    private void loadData() {

        // Show loader
        loaderView.setVisibility(View.VISIBLE);

        // The builder gets only a path, with no scheme or host, so an id of 42 gives the string
        // "media-and-news/stories/42".
        Uri.Builder uri = new Uri.Builder();
        uri.path("media-and-news/stories/" + mStoryId);

        // The callback is a Kotlin function type, so each exit returns Unit.INSTANCE. A null
        // response is treated as no reply from the server.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, uri.build().toString(), null, (response) -> {

            // No response from server
            if (response == null) {

                CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());

                // Hidden here because the early return skips the hide at the end of the callback.
                loaderView.setVisibility(View.GONE);

                return Unit.INSTANCE;
            }

            Gson gson = new Gson();

            // Only JsonSyntaxException is caught, and its text is shown to the user in the dialog.
            try {

                // Convert JSONObject to Object
                mStorie = gson.fromJson(response.toString(), Object.class);

                // Write received data in page
                if (getContext() != null) {

                    if (mStorie != null) {

                        // Passing a null base URL means relative links in the content have nothing
                        // to resolve against. The content is loaded as UTF-8 HTML.
                        txtContent.loadDataWithBaseURL(null, mStorie.story.content, "text/html", "utf-8", null);


                        // The counts are Strings, so setText takes them as text. An int here would
                        // be read as a string resource id.
                        txtCommentsCount.setText(mStorie.story.comments_count);
                        txtLikesCount.setText(mStorie.story.likes_count);
                        txtViewsCount.setText(mStorie.story.views_count);

                        // Check if content is liked by authenticated user and change color
                        if (Validator.listHasItems(mStorie.story.liked_by_auth)) {
                            for (int p = 0; p < mStorie.story.liked_by_auth.size(); p++) {
                                if (Settings.loginResult.user.userID.equals(mStorie.story.liked_by_auth.get(p).user_id)) {
                                    mStorie.story.liked = true;
                                    break;
                                }
                            }

                        }

                        // Change color accordingly
                        if (mStorie.story.liked)
                            imgLikes.setColorFilter(Settings.getThemeColor(mContext));
                        else
                            imgLikes.setColorFilter(getResources().getColor(R.color.black));

                        loaderView.setVisibility(View.GONE);

                    } else {

                        CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                        errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                    }
                }

            } catch (JsonSyntaxException e) {

                CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                e.printStackTrace();
            }


            // Hide loader
            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }


    // Make Like request
    private void likeRequest() {

        // Without a parsed story there is no liked flag or count to flip.
        if (mStorie == null)
            return;

        // Make request
        Uri.Builder uri = new Uri.Builder();
        uri.path("media-and-news/social/like/story/" + mStoryId);

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.PUT, uri.build().toString(), null, (response) -> {

            // No response from server
            if (response == null) {

                CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());

                return Unit.INSTANCE;
            }

            Gson gson = new Gson();

            try {

                // Convert JSONObject to Object
                Result likeResult = gson.fromJson(response.toString(), Result.class);

                if (likeResult.status.equals("ok")) {

                    // Update UI
                    if (mStorie.story.liked) {
                        imgLikes.setColorFilter(getResources().getColor(R.color.black));
                        // The count is held as text, so it is parsed, changed and written back.
                        // For example, "12" becomes "11" on unlike, or "13" on like.
                        mStorie.story.likes_count = String.valueOf(Integer.parseInt(mStorie.story.likes_count) - 1);
                        txtLikesCount.setText(mStorie.story.likes_count);
                        mStorie.story.liked = false;
                    } else {
                        imgLikes.setColorFilter(Settings.getThemeColor(mContext));
                        mStorie.story.likes_count = String.valueOf(Integer.parseInt(mStorie.story.likes_count) + 1);
                        txtLikesCount.setText(mStorie.story.likes_count);
                        mStorie.story.liked = true;
                    }

                } else {

                    // Show error to user
                    CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                }

            } catch (JsonSyntaxException e) {

                CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                e.printStackTrace();
            }

            return Unit.INSTANCE;
        });
    }


    // SHOW SHARE DIALOG --------------------------------------------------------------------------------------------------------------


    // Share dialog
    public void openShareDialog() {

        if (mStorie == null)
            return;

        // Show custom alertDialog
        AlertDialog.Builder shareBuilder = new AlertDialog.Builder(mContext);

        // Inflate content
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated against parent only for layout parameters and not attached to it, so the dialog
        // takes ownership of the view.
        final View logoutDialog = inflater.inflate(R.layout.dialog_media_share, parent, false);
        shareBuilder.setView(logoutDialog);

        shareDialog = shareBuilder.create();

        TextView txtTitle = logoutDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(mStorie.story.name);

        TextView txtMessage = logoutDialog.findViewById(R.id.txtEmail);
        txtMessage.setText("Send this story via email");

        final EditText editEmail = logoutDialog.findViewById(R.id.editEmail);

        Button btnSubmit = logoutDialog.findViewById(R.id.btnSave);
        btnSubmit.setBackgroundColor(Settings.getThemeColor(mContext));
        btnSubmit.setText("Send");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Validator.stringIsSet(editEmail.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(editEmail.getText().toString()).matches()) {

                    // The keyboard is hidden while the dialog's window token is still valid, that
                    // is, before dismiss.
                    hideKeyboard(logoutDialog);

                    // Make share request
                    shareRequest(editEmail.getText().toString());

                    // Dismissed as soon as the request is queued. The outcome arrives later as a
                    // toast or an error dialog from shareRequest's callback.
                    shareDialog.dismiss();

                } else {

                    Toast.makeText(mContext, R.string.email_is_not_valid, Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareDialog.show();
    }


    /**
     * Uses the window token of the given view, so that view must still be attached to a window.
     */
    public void hideKeyboard(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * POSTs a body of the form {"email": address} to the story's share path. A Result with status
     * "ok" shows a success toast, and any other outcome shows an error dialog.
     */
    private void shareRequest(String email) {

        // Make request
        Uri.Builder uri = new Uri.Builder();

        // Build url
        uri.path("media-and-news/stories/" + mStoryId + "/share");


        // ADD DATA TO REQUEST ------------------------
        JSONObject body = new JSONObject();

        try {

            // With a non-null key and a String value this put does not fail, so the catch below
            // only logs.
            body.put("email", email);

        } catch (Exception e) {

            e.printStackTrace();
        }

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, uri.build().toString(), body, (response) -> {

            // No response from server
            if (response == null) {

                CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());

                return Unit.INSTANCE;
            }

            Gson gson = new Gson();

            try {

                Result shareResult = gson.fromJson(response.toString(), Result.class);

                // Handles a parse that produced no object, which would otherwise fail on the
                // status check below.
                if (shareResult == null) {

                    CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());

                } else {

                    if (shareResult.status.equals("ok")) {

                        // Show success message
                        Toast.makeText(mContext, R.string.story_shared_successfully, Toast.LENGTH_SHORT).show();

                    } else {

                        // Show error to user
                        CustomDialog errorDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                        errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                    }
                }

            } catch (JsonSyntaxException e) {

                CustomDialog errorDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                e.printStackTrace();
            }

            return Unit.INSTANCE;
        });
    }



    /**
     * Empty, because this fragment fetches its data once in onCreateView rather than each time its
     * page is shown.
     */
    @Override
    public void fragmentBecameVisible(Context context) {


    }



    // OBJECT CLASS --------------------------------------------------------------------------------------------------------------

    public class Object implements Serializable {


        // STORY LEVEL --------------------------------------------------------------------------------------------------------------


        public Story story;

        /**
         * The counters are Strings, so they reach setText as text and are parsed only when a like
         * toggles them.
         */
        public class Story implements Serializable {

            public String name = "";
            public String content = "";
            public String likes_count = "";
            public String comments_count = "";
            public String views_count = "";

            /**
             * loadData may also set this after matching the user against liked_by_auth.
             */
            public boolean liked = false;

            /**
             * Checked with Validator.listHasItems before loadData loops over it.
             */
            public ArrayList<Liked> liked_by_auth;


            // LIKED BY AUTHENTICATED USER CLASS ------------------------------------------

            public class Liked implements Serializable {

                public String id = "";
                public String user_id = "";
            }
        }

    }
}
