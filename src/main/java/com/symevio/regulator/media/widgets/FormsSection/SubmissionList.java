/*
 * Shows a modal list of one form's submissions, loaded from the web service, and lets the user
 * open a submission or start a new one. onCreate reads the Form from the launching intent, sets up
 * the action bar and calls loadData. loadData sends a GET request for the form's submissions and
 * parses the reply with Gson; when there are submissions, processData flattens them into mFullList
 * and a new adapter is attached. The adapter reads mFullList by row position, so processData has
 * to finish before the adapter is set. The add button and a tapped row both start a child activity
 * with request code 1, and onActivityResult reloads the list when it returns.
 */
package com.symevio.regulator.media.widgets.FormsSection;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Form;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

public class SubmissionList extends FragmentActivity {

    private Form mForm;
    /**
     * Parsed reply of the most recent load; every reload replaces it.
     */
    private SubmissionsMappingObject mSubmissions;
    /**
     * Rows the adapter shows. Row 0 is a map whose type is "header". After it comes one map per
     * submission, holding type "submission", the Submission object and its index as a string under
     * "position".
     */
    private ArrayList<HashMap<String, Object>> mFullList;
    private RecyclerView mRecyclerView;
    private SubmissionsListAdapter mAdapter;
    private RelativeLayout loaderView;
    private TextView txtNothingFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recyclerview_modal);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loaderView = (RelativeLayout)findViewById(R.id.loaderView);

        txtNothingFound = (TextView)findViewById(R.id.txtNothingFound);
        // The "nothing found" text stays hidden until a load succeeds with no submissions.
        txtNothingFound.setText(R.string.no_submissions_found);
        txtNothingFound.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // The Form the caller passes under "form". Its name titles the bar and its id chooses
            // which submissions to load.
            mForm = (Form)extras.getSerializable("form");
        }

        //Set up custom navigation bar
        CustomModalActionBar mActionBar = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);

        mActionBar.setValues(mForm.name, getString(R.string.close), getString(R.string.add));

        mActionBar.setCancelAction(view -> {

            Intent returnIntent = new Intent();
            // Closing hands back RESULT_CANCELED with an empty intent.
            setResult(RESULT_CANCELED, returnIntent);
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });

        mActionBar.setOptionAction(view -> {

            Intent newIntent = new Intent(SubmissionList.this, SubmissionActions.class);

            newIntent.putExtra("form", mForm);
            // The "new" action asks SubmissionActions to create a submission instead of showing an
            // existing one.
            newIntent.putExtra("action", "new");

            // Request code 1 is the one onActivityResult checks before reloading.
            startActivityForResult(newIntent, 1);
            overridePendingTransition(R.anim.push_up, R.anim.stay_still);
        });

        loadData();
    }

    private void loadData() {

        // Each load, including every reload, shows the loader and hides the list until the
        // callback decides what to show.
        loaderView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        //Load the data from the webservice
        Uri.Builder builder = new Uri.Builder();
        // Only a relative path is built. For example, form id 42 gives
        // "media-and-news/forms/submissions/42".
        builder.path("media-and-news/forms/submissions/" + mForm.id);

        // The callback is a Kotlin function type, so every path through it has to return
        // Unit.INSTANCE.
        NetworkRequestManager.Companion.getInstance(SubmissionList.this).jsonObjectRequest((Request.Method.GET), builder.build().toString(), null, response -> {

            // This returns before the end of the callback, so it hides the loader itself; the list
            // stays hidden.
            if (response == null) {

                // setBtnOption1 with simpleDismiss gives the error dialog a single button that
                // closes it.
                CustomDialog dialog = new CustomDialog(SubmissionList.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());

                loaderView.setVisibility(View.GONE);

                return Unit.INSTANCE;
            }

            //Parse the JSON response
            Gson gson = new Gson();

            try {

                // The JSON object is turned back into a string so Gson can map its "status" and
                // "form" keys onto SubmissionsMappingObject.
                mSubmissions = gson.fromJson(response.toString(), SubmissionsMappingObject.class);

                if (mSubmissions == null) {

                    CustomDialog dialog = new CustomDialog(SubmissionList.this, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                } else {

                    if (mSubmissions.status.equals("ok")) {

                        // An empty or absent submissions list shows the "nothing found" text in
                        // place of the list.
                        if (Validator.listHasItems(mSubmissions.form.submissions)) {

                            mRecyclerView.setVisibility(View.VISIBLE);
                            txtNothingFound.setVisibility(View.GONE);

                            // processData has to run first because the adapter reads mFullList as
                            // soon as it is attached.
                            processData();

                            // Every load attaches a new adapter, so a reload rebuilds all rows
                            // from the fresh mFullList.
                            mAdapter = new SubmissionsListAdapter();
                            mRecyclerView.setAdapter(mAdapter);
                        } else {

                            // A status other than "ok" shows an error dialog and leaves the list
                            // hidden.
                            mRecyclerView.setVisibility(View.GONE);
                            txtNothingFound.setVisibility(View.VISIBLE);
                        }
                    } else {

                        CustomDialog dialog = new CustomDialog(SubmissionList.this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                }
            } catch (JsonSyntaxException e) {

                // The dialog shows the parse exception's text as its message.
                CustomDialog dialog = new CustomDialog(SubmissionList.this, -1, getString(R.string.error), e.toString());
                dialog.setBtnOption1(dialog.simpleDismiss());

                e.printStackTrace();
            }

            // Every path except a null response reaches this line, so the loader is hidden after
            // success, after an error status and after a parse failure.
            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Rebuilds mFullList from mSubmissions. For example, two submissions give three rows: the
     * header, then submission rows whose "position" values are "0" and "1".
     */
    private void processData() {

        HashMap<String, Object> newItem;

        mFullList = new ArrayList<>();

        //Process the resultant data
        if (Validator.listHasItems(mSubmissions.form.submissions)) {

            //Add a header
            newItem = new HashMap<>();
            newItem.put("type", "header");

            mFullList.add(newItem);

            //Add the submissions
            for (int i = 0; i < mSubmissions.form.submissions.size(); i++) {

                newItem = new HashMap<>();
                newItem.put("submission", mSubmissions.form.submissions.get(i));
                newItem.put("type", "submission");
                // The stored position is the index within the submissions list. It is one less
                // than the row index because the header takes row 0.
                newItem.put("position", String.valueOf(i));

                mFullList.add(newItem);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both child activities use code 1. Any result code, including a cancel, triggers a
        // reload.
        if (requestCode == 1) {

            loadData();
        }
    }

    /**
     * Adapts mFullList into two row kinds: a bold header row, and clickable submission rows.
     */
    class SubmissionsListAdapter extends RecyclerView.Adapter {

        private final int VIEW_SUBMISSION = 1;

        SubmissionsListAdapter() {

        }

        @Override
        public int getItemViewType(int position) {

            // Returns 1 (VIEW_SUBMISSION) for submission rows and 0 for the header row.
            return (mFullList.get(position).get("type").equals("submission") ? 1 : 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Both row kinds inflate the same cell layout. Only the holder class differs, and
            // onBindViewHolder branches on that class.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_submission, parent, false);

            return (viewType == VIEW_SUBMISSION ? new SubmissionHolder(view) : new HeaderHolder(view));
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

            // Row parity counts the header. Row 0 is the header, so the first submission, at row
            // 1, is white and the second, at row 2, is grey.
            if(holder instanceof SubmissionHolder) {

                //If it's a submission, get the submission object and bind the data to the view
                final Form.Submission submission = (Form.Submission)mFullList.get(position).get("submission");

                // A row map without a submission object is left unbound.
                if(submission == null) {

                    return;
                }

                //Apply a grey background to every 2nd item
                if((position % 2) == 0) {

                    ((SubmissionHolder)holder).linearLayout.setBackgroundColor(ContextCompat.getColor(SubmissionList.this, R.color.ultra_light_grey));
                }
                else {

                    ((SubmissionHolder)holder).linearLayout.setBackgroundColor(Color.WHITE);
                }

                ((SubmissionHolder)holder).txtID.setText(submission.id);
                ((SubmissionHolder)holder).txtDate.setText(submission.date);
                ((SubmissionHolder)holder).txtStatus.setText(getString(R.string.all));
                ((SubmissionHolder)holder).txtUser.setText(getString(R.string.first_name_last_name, submission.user.first_name, submission.user.last_name));

                ((SubmissionHolder)holder).linearLayout.setOnClickListener(view -> {

                    // Tapping a row opens SubmissionInfo with the form's name as title, plus the
                    // form and this submission. Its return comes back with code 1, so the list
                    // reloads.
                    Intent newIntent = new Intent(SubmissionList.this, SubmissionInfo.class);

                    newIntent.putExtra("title", mForm.name);
                    newIntent.putExtra("form", mForm);
                    newIntent.putExtra("submission", submission);

                    startActivityForResult(newIntent, 1);
                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });
            }
            else if(holder instanceof HeaderHolder) {

                //If it's a header, bind the headings to the view
                ((HeaderHolder)holder).linearLayout.setBackgroundColor(ContextCompat.getColor(SubmissionList.this, R.color.mega_light_grey));

                ((HeaderHolder)holder).txtID.setText(getString(R.string.id));

                ((HeaderHolder)holder).txtDate.setText(getString(R.string.date));
                ((HeaderHolder)holder).txtDate.setTypeface(null, Typeface.BOLD);
                ((HeaderHolder)holder).txtDate.setTextColor(ContextCompat.getColor(SubmissionList.this, R.color.black));

                ((HeaderHolder)holder).txtStatus.setText(getString(R.string.status));
                ((HeaderHolder)holder).txtStatus.setTypeface(null, Typeface.BOLD);
                ((HeaderHolder)holder).txtStatus.setTextColor(ContextCompat.getColor(SubmissionList.this, R.color.black));

                ((HeaderHolder)holder).txtUser.setText(getString(R.string.user));
                ((HeaderHolder)holder).txtUser.setTypeface(null, Typeface.BOLD);
                ((HeaderHolder)holder).txtUser.setTextColor(ContextCompat.getColor(SubmissionList.this, R.color.black));

                ((HeaderHolder)holder).imgArrow.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The count includes the header row, so n submissions give n + 1 rows.
         */
        @Override
        public int getItemCount() { return mFullList.size(); }

        /**
         * Holds the views of one submission cell. HeaderHolder looks up the same view ids in the
         * same layout.
         */
        private class SubmissionHolder extends RecyclerView.ViewHolder {

            public LinearLayout linearLayout;
            public TextView txtID, txtDate, txtStatus, txtUser;
            public ImageView imgArrow;

            private SubmissionHolder(final View view) {
                super(view);

                linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
                txtID = (TextView)view.findViewById(R.id.txtID);
                txtDate = (TextView)view.findViewById(R.id.txtDate);
                txtStatus = (TextView)view.findViewById(R.id.txtStatus);
                txtUser = (TextView)view.findViewById(R.id.txtUser);
                imgArrow = (ImageView)view.findViewById(R.id.imgArrow);
            }
        }

        private class HeaderHolder extends RecyclerView.ViewHolder {

            public LinearLayout linearLayout;
            public TextView txtID, txtDate, txtStatus, txtUser;
            public ImageView imgArrow;

            private HeaderHolder(final View view) {
                super(view);

                linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
                txtID = (TextView)view.findViewById(R.id.txtID);
                txtDate = (TextView)view.findViewById(R.id.txtDate);
                txtStatus = (TextView)view.findViewById(R.id.txtStatus);
                txtUser = (TextView)view.findViewById(R.id.txtUser);
                imgArrow = (ImageView)view.findViewById(R.id.imgArrow);
            }
        }
    }

    /**
     * Gson target for the reply: a status string, which must be "ok" for the list to show, and the
     * form with its submissions.
     */
    private static class SubmissionsMappingObject implements Serializable {
        public String status;
        public Form form;
    }
}
