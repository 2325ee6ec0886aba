/*
 * Runs a change-password screen as a seven-row list: processData builds each row as a map with
 * title, type and text keys, and the inner adapter draws each row by its type as a grey info box,
 * a labelled password field or a red error box. Typed text reaches the shared list only when a
 * field loses focus, so the header's option button hides the keyboard and clears focus before
 * validate reads rows 1, 4 and 6. validate either writes one message into an error row and binds a
 * fresh adapter, or calls actionSave, which posts the three values and shows a dialog or the
 * server's message.
 */
package com.symevio.regulator.userProfile.userGeneralInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

public class UserEditPassword extends FragmentActivity {
    private ListView mLvProfile;
    private PasswordListAdapter mAdapter;
    /**
     * The same list object the adapter holds, so text saved by the adapter's focus listener is
     * visible here. Rows are addressed by the fixed indexes set in processData.
     */
    private ArrayList<Map<String, String>> mItems;
    /**
     * Shown while the password request is in flight and hidden once a parsed reply or a parse
     * error is handled.
     */
    private RelativeLayout loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        new SideMenu(UserEditPassword.this);

        loaderView = findViewById(R.id.loaderView);
        CustomActionBar actionBarLayout = new CustomActionBar(UserEditPassword.this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        actionBarLayout.setValues(getString(R.string.change_password).toUpperCase(), "Change");
        // Clearing the list's focus first lets a focused field give up focus before the activity
        // finishes.
        actionBarLayout.setBackAction(view -> {
            mLvProfile.clearFocus();
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });
        // The list always has seven rows, so the empty-state label is hidden.
        TextView mTxtNothingFound = findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setVisibility(View.GONE);
        // Hiding the keyboard and clearing focus come before validate so the focus listener stores
        // the last edited field's text; otherwise validate would read its old value.
        actionBarLayout.setOptionAction(view -> {
            hideKeyboard();
            mLvProfile.clearFocus();
            validate();
        });

        // processData must run before the adapter is built, because mItems is still null until it
        // does.
        processData();
        mAdapter = new PasswordListAdapter(mItems);
        mLvProfile = findViewById(R.id.listView);
        mLvProfile.setAdapter(mAdapter);
        // Reassigns the same list reference, so mItems and the adapter keep sharing one list.
        mItems = mAdapter.items;
    }

    /**
     * Posts the three password rows and handles the reply on the request callback.
     */
    private void actionSave() {
        loaderView.setVisibility(View.VISIBLE);
        JSONObject json = new JSONObject();
        try {
            // Rows 1, 4 and 6 are the current, new and confirmation fields. If a put throws, the
            // exception is only printed and the request still goes out with the keys added so far.
            json.put("password", mItems.get(1).get("text"));
            json.put("new_password", mItems.get(4).get("text"));
            json.put("new_password_confirmation", mItems.get(6).get("text"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback is a Kotlin function type, so every path through it returns Unit.INSTANCE.
        NetworkRequestManager.Companion.getInstance(this)
                .jsonObjectRequest(Request.Method.POST, "profile/password", json, response -> {
                    // A null response is treated as success and shows the same dialog as a
                    // "success" result.
                    if (response == null) {
                        CustomDialog dialog = new CustomDialog(this, 2, getString(R.string.success), getString(R.string.password_successfully_changed));
                        dialog.setBtnOption1(dialog.returnableDismiss(UserEditPassword.this));
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();

                    try {
                        // The reply is read as a Result. A null result or malformed JSON both end
                        // in the generic functional-error dialog.
                        Result result = gson.fromJson(response.toString(), Result.class);
                        if (result == null) {
                            CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        } else if (result.result.equals("success")) {
                            CustomDialog dialog = new CustomDialog(this, 2, getString(R.string.success), getString(R.string.password_successfully_changed));
                            dialog.setBtnOption1(dialog.returnableDismiss(UserEditPassword.this));
                        } else {
                            // On a rejected change, the field error rows 3 and 5 are emptied and
                            // the server's message goes into the top row. A new adapter is bound
                            // so the list redraws with these titles.
                            mItems.get(3).put("title", "");
                            mItems.get(5).put("title", "");
                            mItems.get(0).put("title", result.message);
                            mAdapter = new PasswordListAdapter(mItems);
                            mLvProfile.setAdapter(mAdapter);
                        }
                        loaderView.setVisibility(View.GONE);
                    } catch (JsonSyntaxException e) {
                        loaderView.setVisibility(View.GONE);
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }

                    return Unit.INSTANCE;
                });
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById; editPass is only
     * set for password rows.
     */
    private static class ViewHolder {
        TextView txtTitle;
        EditText editPass;
    }

    // Rows 0, 3 and 5 hold error messages; rows 1, 4 and 6 are the password fields.
    private void processData() {
        // Index-aligned with mTypes and mText. Row 2 has type "text", so it is drawn as a grey
        // info box holding the password hint string.
        String[] mTitles = {
                "",
                getString(R.string.password),
                getString(R.string.password_text),
                "",
                getString(R.string.new_password),
                "",
                getString(R.string.new_password_confirmation)
        };
        String[] mTypes = {
                "error",
                "password",
                "text",
                "error",
                "password",
                "error",
                "password"
        };
        // Every text starts as an empty string, so validate's trim and equals calls never meet a
        // null text.
        String[] mText = {"", "", "", "", "", "", ""};
        mItems = new ArrayList<>();
        for (int a = 0; a < mTitles.length; a++) {
            Map<String, String> temp = new HashMap<>();
            temp.put("title", mTitles[a]);
            temp.put("type", mTypes[a]);
            temp.put("text", mText[a]);
            mItems.add(temp);
        }
    }

    /**
     * Clearing the focused view's focus also fires the password field's focus listener, which
     * stores its text.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            view.clearFocus();
        }
    }

    /**
     * Finishes with the same slide animation as the header's back button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * The checks form an else-if chain, so at most one error code is recorded even when several
     * fields are bad. The order sets which message wins.
     */
    private void validate() {
        ArrayList<String> errorCodes = new ArrayList<>();

        // Example: new "abc123" matching its confirmation passes the empty and match checks but
        // has no capital letter, so code "1" is added. "Abc123" passes, since it has a digit, a
        // capital and length 6, and then only an empty current password (row 1) can still give an
        // error.
        if (mItems.get(4).get("text").trim().equals(""))
            errorCodes.add("3");
        else if (mItems.get(6).get("text").trim().equals(""))
            errorCodes.add("5");
        else if (!mItems.get(4).get("text").equals(mItems.get(6).get("text")))
            errorCodes.add("2");
        else if (!mItems.get(4).get("text").matches(".*\\d+.*") || !mItems.get(4).get("text").matches(".*[A-Z].*") || mItems.get(4).get("text").length() < 6)
            errorCodes.add("1");
        else if (mItems.get(1).get("text").trim().equals(""))
            errorCodes.add("4");

        // With no codes, the request is sent at once and no error rows are touched.
        if (errorCodes.size() == 0)
            UserEditPassword.this.actionSave();
        else {
            // All three error titles are emptied first so a message from an earlier attempt does
            // not remain beside the new one.
            mItems.get(0).put("title", "");
            mItems.get(3).put("title", "");
            mItems.get(5).put("title", "");

            // Code "1" writes to row 3, codes "2", "3" and "5" write to row 5, and code "4" writes
            // to row 0.
            for (int a = 0; a < errorCodes.size(); a++) {
                if (errorCodes.get(a).equals("1"))
                    mItems.get(3).put("title", getString(R.string.field_current_password_is_empty));
                if (errorCodes.get(a).equals("2"))
                    mItems.get(5).put("title", getString(R.string.new_passwords_did_not_match));
                if (errorCodes.get(a).equals("3"))
                    mItems.get(5).put("title", getString(R.string.please_enter_new_password));
                if (errorCodes.get(a).equals("4"))
                    mItems.get(0).put("title", getString(R.string.password_required));
                if (errorCodes.get(a).equals("5"))
                    mItems.get(5).put("title", getString(R.string.please_retype_new_password));
            }
            // Binding a new adapter over the same list forces every row, including the error
            // boxes, to be built again with the new titles.
            mAdapter = new PasswordListAdapter(mItems);
            mLvProfile.setAdapter(mAdapter);
        }
    }

    /**
     * Draws rows from the shared list of maps. Password rows write their edited text back into
     * that list on focus loss.
     */
    public class PasswordListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        public ArrayList<Map<String, String>> items;

        /**
         * Stores the passed list itself rather than a copy, so changes made through items are seen
         * by the activity.
         */
        private PasswordListAdapter(ArrayList<Map<String, String>> newItems) {
            mInflater = (LayoutInflater) UserEditPassword.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            items = newItems;
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            // View types returned by getItemViewType go up to 3
            return 4;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * "password" gives 1, "error" gives 3, and "text", any other value or a missing type give
         * 0.
         */
        @Override
        public int getItemViewType(int position) {
            String mItemType = items.get(position).get("type");
            if (mItemType == null)
                return 0;
            switch (mItemType) {
                case "password":
                    return 1;
                case "error":
                    return 3;
                default:
                    return 0;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each branch reuses convertView only after inflating it for the same view type, so
            // the tag is always a ViewHolder built for that layout.
            View v = convertView;
            ViewHolder viewHolder;
            int rowType = getItemViewType(position);

            // Type 0 is the info row; with the rows built in processData, that is only row 2.
            switch (rowType) {
                case 0:
                    if (v == null) {
                        viewHolder = new ViewHolder();
                        v = mInflater.inflate(R.layout.cell_universal_item_title_5, parent, false);
                        viewHolder.txtTitle = v.findViewById(R.id.txtTitle);
                        v.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) v.getTag();
                    }

                    LinearLayout.LayoutParams titlePar = (LinearLayout.LayoutParams) viewHolder.txtTitle.getLayoutParams();
                    titlePar.setMargins(getResources().getDimensionPixelSize(R.dimen.padding_normal), getResources().getDimensionPixelSize(R.dimen.padding_normal), getResources().getDimensionPixelSize(R.dimen.padding_normal), 0);

                    GradientDrawable infoBG = new GradientDrawable();
                    infoBG.setColor(ContextCompat.getColor(UserEditPassword.this, R.color.grey));
                    infoBG.setCornerRadius(5);
                    viewHolder.txtTitle.setBackground(infoBG);
                    viewHolder.txtTitle.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_normal), getResources().getDimensionPixelSize(R.dimen.padding_normal), getResources().getDimensionPixelSize(R.dimen.padding_normal), getResources().getDimensionPixelSize(R.dimen.padding_normal));
                    viewHolder.txtTitle.setText(items.get(position).get("title"));
                    viewHolder.txtTitle.setTypeface(Typeface.DEFAULT);
                    viewHolder.txtTitle.setTextColor(Color.WHITE);

                    break;
                case 1:
                    if (v == null) {
                        viewHolder = new ViewHolder();
                        v = mInflater.inflate(R.layout.cell_user_change_password, parent, false);
                        viewHolder.txtTitle = v.findViewById(R.id.txtTitle);
                        viewHolder.editPass = v.findViewById(R.id.editPassword);
                        v.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) v.getTag();
                    }

                    viewHolder.txtTitle.setText(items.get(position).get("title"));
                    viewHolder.editPass.setText(items.get(position).get("text"));
                    // The EditText's id is set to its row position so the focus listener can find
                    // which map to update even after the view is recycled for another row.
                    viewHolder.editPass.setId(position);

                    // Store the entered text once the field loses focus
                    viewHolder.editPass.setOnFocusChangeListener((view, hasFocus) -> {
                        if (!hasFocus) {
                            // The id set above is the row index, so the field's text is written to
                            // that row's "text" key.
                            int id = view.getId();
                            EditText etMyTextBox = (EditText) view;
                            items.get(id).put("text", etMyTextBox.getText().toString());
                        }
                    });
                    break;
                case 3:
                    if (v == null) {
                        viewHolder = new ViewHolder();
                        v = mInflater.inflate(R.layout.cell_universal_item_title_5, parent, false);
                        viewHolder.txtTitle = v.findViewById(R.id.txtTitle);
                        v.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) v.getTag();
                    }

                    LinearLayout.LayoutParams titleErPar = (LinearLayout.LayoutParams) viewHolder.txtTitle.getLayoutParams();
                    titleErPar.setMargins(getResources().getDimensionPixelSize(R.dimen.padding_normal), getResources().getDimensionPixelSize(R.dimen.padding_normal), getResources().getDimensionPixelSize(R.dimen.padding_normal), 0);

                    GradientDrawable errorBG = new GradientDrawable();
                    errorBG.setColor(ContextCompat.getColor(UserEditPassword.this, R.color.red));
                    errorBG.setCornerRadius(5);
                    viewHolder.txtTitle.setBackground(errorBG);
                    viewHolder.txtTitle.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_normal), getResources().getDimensionPixelSize(R.dimen.padding_normal), getResources().getDimensionPixelSize(R.dimen.padding_normal), getResources().getDimensionPixelSize(R.dimen.padding_normal));
                    // An empty title hides the red box, so error rows take no space until validate
                    // or a server reply fills them.
                    if ("".equals(items.get(position).get("title")))
                        viewHolder.txtTitle.setVisibility(View.GONE);
                    viewHolder.txtTitle.setText(items.get(position).get("title"));
                    viewHolder.txtTitle.setTypeface(Typeface.DEFAULT);
                    viewHolder.txtTitle.setTextColor(Color.WHITE);

                    break;
            }
            // For the seven rows built here, every row type matches a case, so v is always set
            // before it is returned.
            return v;
        }
    }
}
