/*
 * Shows one document's details as a list in a modal screen, lets the user edit its custom field
 * values, and sends those values to the server. onCreate reads the Document from the "document"
 * extra and wires the header's close and save buttons. It then fills mDetailList through
 * processData before attaching DetailListAdapter. Field rows write every edit straight back into
 * mDocument.customFieldValues through the row's "i" index, so save() serializes whatever the user
 * has typed. A successful PUT returns the edited document to the caller as the activity result.
 */
package com.symevio.regulator.media.widgets.DocumentsSection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.objects.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentInfo extends AppCompatActivity {
    /**
     * The document being shown and edited; field edits change it in place, and it is sent back
     * whole in the result intent.
     */
    public  Document                        mDocument;
    private RelativeLayout                  loaderView;
    /**
     * Row descriptors read by the adapter: each map holds "title", "value" and "type" ("info" or
     * "field"), and field rows also hold "i", the index into mDocument.customFieldValues. Filled
     * once in onCreate and never changed afterwards.
     */
    private final ArrayList<HashMap<String, Object>> mDetailList          = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_modal);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without this extra mDocument stays null, and the header setup below reads
            // mDocument.id.
            mDocument = (Document) extras.getSerializable("document");
        }

        CustomModalActionBar actionBar = new CustomModalActionBar(this,
                R.id.frameHeader,
                1,
                R.id.btnCancel,
                R.id.txtLayoutName,
                R.id.btnOption);
        // The title is the document id after a hash, so id 42 shows "#42"; the left button reads
        // Close and the right reads Save.
        actionBar.setValues("#"+ mDocument.id, getString(R.string.close), getString(R.string.save));
        // Close finishes without calling setResult, so the caller receives RESULT_CANCELED and the
        // server is not contacted.
        actionBar.setCancelAction(view -> {
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });
        // Save sends the current custom field values; the screen stays open until the server
        // answers with status "ok".
        actionBar.setOptionAction(view -> save());

        (findViewById(R.id.txtNothingFound)).setVisibility(View.GONE);

        loaderView = findViewById(R.id.loaderView);
        loaderView.setVisibility(View.GONE);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The rows must exist before the adapter is set, because getItemCount reads mDetailList
        // directly and the adapter is never notified of later changes.
        processData();
        recyclerView.setAdapter(new DetailListAdapter());
    }

    /**
     * Rows are added in a fixed order: Name, then Uploaded by and Uploaded at only when present,
     * then Size, then one editable row for each custom field.
     */
    private void processData(){
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", "Name");
        item.put("value", mDocument.name);
        item.put("type", "info");
        mDetailList.add(item);

        if (mDocument.uploader != null) {
            item = new HashMap<>();
            item.put("title", "Uploaded by");
            // The uploader's first and last names are joined with a single space.
            item.put("value", mDocument.uploader.firstName + " " + mDocument.uploader.lastName);
            item.put("type", "info");
            mDetailList.add(item);
        }

        if (mDocument.updatedAt != null) {
            item = new HashMap<>();
            item.put("title", "Uploaded at");
            // The adapter casts every info row's value to String when it binds the row.
            item.put("value", mDocument.updatedAt);
            item.put("type", "info");
            mDetailList.add(item);
        }

        item = new HashMap<>();
        item.put("title", "Size");
        // The size arrives as text and is parsed to a long before formatting. A value such as
        // "2048" becomes 2048L, while non-numeric text throws NumberFormatException here.
        item.put("value", Formatter.formatFileSize(Long.parseLong(mDocument.size)));
        item.put("type", "info");
        mDetailList.add(item);

        if (Validator.listHasItems(mDocument.customFieldValues)){
            for (int a = 0; a < mDocument.customFieldValues.size(); a++) {
                item = new HashMap<>();
                item.put("title", mDocument.customFieldValues.get(a).name);
                item.put("value", mDocument.customFieldValues.get(a).value);
                // "i" links the row to its field: the third field gets i = 2. The adapter uses
                // that index both to show the current text and to store edits, so the "value"
                // stored here is not what the edit box displays.
                item.put("i", a);
                item.put("type", "field");
                mDetailList.add(item);
            }
        }
    }

//region Data Handling

    public void save(){
        // The loader stays up until the response callback hides it.
        loaderView.setVisibility(View.VISIBLE);

        JSONObject   object       = new JSONObject();

        try {
            // The body has the form {"fields":[{"id","name","value"},...]}, with an empty array
            // when the document has no custom fields.
            JSONArray customFields = new JSONArray();
            if (Validator.listHasItems(mDocument.customFieldValues)) {
                for (Field field : mDocument.customFieldValues) {
                    JSONObject              field_object       = new JSONObject();
                    field_object.put("id",    field.media_section_custom_field_id);
                    field_object.put("name",  field.name);
                    field_object.put("value", field.value);
                    customFields.put(field_object);
                }
            }
            object.put("fields", customFields);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // PUT to the document's custom-field path. The callback is a Kotlin lambda, so it must
        // return Unit.INSTANCE.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(
                Request.Method.PUT,
                "media-and-news/documents/custom-fields/" + mDocument.id,
                object,
                response -> {

                    loaderView.setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    Result results;
                    try {
                        results = gson.fromJson(response.toString(), Result.class);
                        //If request was not successful
                        if (!results.status.equals("ok")) {
                            CustomDialog dialog = new CustomDialog(this,
                                    -1,
                                    getString(R.string.error),
                                    getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        } else {
                            // On success the edited document goes back to the caller with
                            // RESULT_OK, and the screen closes with the same slide-down used by
                            // Close.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("document", mDocument);
                            setResult(RESULT_OK, returnIntent);

                            DocumentInfo.this.finish();
                            DocumentInfo.this.overridePendingTransition(R.anim.stay_still, R.anim.push_down);
                        }
                    } catch (JsonSyntaxException error) {
                        CustomDialog dialog = new CustomDialog(this,
                                -1,
                                getString(R.string.error),
                                error.toString());
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        error.printStackTrace();
                    }
                    // Reached after both branches, so the loader is hidden whether or not the save
                    // succeeded.
                    loaderView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }
//endregion

//region Activity Handling
    @Override
    public void onBackPressed() {
        // Back behaves like Close: no result is set and unsaved edits are not sent.
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.push_down);
    }
//endregion

    //region RecyclerView
    class DetailListAdapter extends RecyclerView.Adapter {

        /**
         * View type for editable custom-field rows; every other row uses type 0 and the read-only
         * layout.
         */
        private final int VIEW_FIELD = 1;

        @Override
        public int getItemViewType( int position) {
            // Every row built in processData has a "type" entry, so this lookup always finds a
            // value.
            if (mDetailList.get(position).get("type").equals("field")) {
                return VIEW_FIELD;
            }
            else{
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            switch (viewType) {
                case VIEW_FIELD:
                    // Field rows get an edit box with a title; info rows get a title/value pair.
                    return new FieldHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_universal_edit_text_with_title, parent, false));
                default:
                    return new InfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_media_details, parent, false));
            }

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FieldHolder) {

                FieldHolder fieldHolder = ((FieldHolder) holder);
                fieldHolder.txtTitle.setText((String)mDetailList.get(position).get("title"));
                // The watcher from an earlier bind is removed, and the new watcher is attached after
                // this setText, so showing the field's current value does not trigger any watcher.
                if (fieldHolder.watcher != null) {
                    fieldHolder.editValue.removeTextChangedListener(fieldHolder.watcher);
                }
                // The text is read from the document's field list rather than the row's "value",
                // so a recycled row shows the latest edit.
                fieldHolder.editValue.setText(mDocument.customFieldValues.get((Integer)mDetailList.get(position).get("i")).value);
                // The watcher captures this bind's position, and through the row's "i" it names
                // the field to update.
                fieldHolder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each change stores the box's entire current text as the field value.
                        mDocument.customFieldValues.get((Integer)mDetailList.get(position).get("i")).value = s.toString();
                    }
                };
                // Attached only after setText, so displaying the stored value is not itself
                // recorded as an edit.
                fieldHolder.editValue.addTextChangedListener(fieldHolder.watcher);
            } else {
                InfoHolder infoHolder = ((InfoHolder) holder);
                infoHolder.txtTitle.setText((String) mDetailList.get(position).get("title"));
                // Info rows use grey titles and black values.
                infoHolder.txtTitle.setTextColor(ContextCompat.getColor(DocumentInfo.this, R.color.grey));
                infoHolder.txtValue.setText((String) mDetailList.get(position).get("value"));
                infoHolder.txtValue.setTextColor(ContextCompat.getColor(DocumentInfo.this, R.color.black));
            }
        }

        @Override
        public int getItemCount() {
            return mDetailList.size();
        }

        private class InfoHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle;
            public TextView txtValue;

            private InfoHolder(View v) {
                super(v);
                txtTitle   = v.findViewById(R.id.txtTitle);
                txtValue   = v.findViewById(R.id.txtValue);
            }
        }

        private class FieldHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle;
            public EditText editValue;
            /**
             * Kept on the holder so the next bind of this recycled view can detach it before
             * setting new text.
             */
            public TextWatcher watcher;

            private FieldHolder(View v) {
                super(v);
                txtTitle   = v.findViewById(R.id.txtTitle);
                editValue  = v.findViewById(R.id.editValue);
            }
        }
    }
    //endregion
}
