/*
 * Shows the details of one broken fixture report inside the tabbed details screen. onCreateView
 * reads the report id from the arguments, prepares an empty list with its loader shown and calls
 * loadData, which fetches the report from the server and parses it with Gson into ReportData. When
 * the reply carries status "true", processData flattens the report into mDetailFullList, an
 * ordered list of row maps keyed by "type" (header, text or image). A new OrderHistoryListAdapter
 * then renders those rows. The adapter reads the same list, so it is attached only after
 * processData has built it.
 */
package com.symevio.regulator.orders.OrderDetails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Field;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

public class ReportDetails extends Fragment implements SlidingFragmentInterface {
    private Context mContext;
    private String mReportID;
    private RelativeLayout loaderView;
    /**
     * Flat rows in display order; each map has a "type" of "header", "text" or "image", plus
     * "title", "text" or "document" as that type needs. It stays null until the first successful
     * load.
     */
    private ArrayList<HashMap<String, Object>> mDetailFullList;
    private RecyclerView mRecyclerView;
    /**
     * Last parsed server reply; processData reads all row content from its report part.
     */
    private ReportData mReport;

    public ReportDetails() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStates) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // The host activity is kept as the context for the request, the dialogs and the theme
        // colour lookups made after the view is built.
        mContext = getActivity();

        loaderView = rootView.findViewById(R.id.loaderView);
        // The loader stays visible until the request callback hides it, whatever the outcome.
        loaderView.setVisibility(View.VISIBLE);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The "id" argument set by OrderHistoryTabs; it is appended to the request path and
            // later stamped on each image document.
            mReportID = bundle.getString("id");
        }


        mRecyclerView = rootView.findViewById(R.id.recyclerView); // Assigning the RecyclerView Object to the xml View

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        TextView txtNothingFound = rootView.findViewById(R.id.txtNothingFound);
        // The empty-state text stays hidden; after a successful load the list always holds at
        // least the Fixture header row.
        txtNothingFound.setVisibility(View.GONE);

        // The request starts on each view creation, so a page whose view was destroyed and rebuilt
        // fetches the report again.
        loadData();

        return rootView;
    }

    @Override
    public void fragmentBecameVisible(Context context) {

    }

    private void loadData() {

        // The reply is handled in a callback that must return Unit. A null reply shows the
        // functional-error dialog, as does a reply whose status is not the exact string "true" or
        // whose body parses to null. Otherwise the rows are built and a fresh adapter replaces any
        // earlier one.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(com.android.volley.Request.Method.GET, "approvals/fixtures/broken-fixture-report-details-app/" + mReportID, null, response -> {
            if (response == null) {
                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
            } else {
                ReportData data = new Gson().fromJson(response.toString(), ReportData.class);
                mReport = data;
                if (mReport != null && "true".equals(mReport.status)) {
                    // Skips building the list when the fragment is no longer attached by the time
                    // the reply arrives, since the getString calls in processData need an attached
                    // context.
                    if (getContext() != null) {
                        processData();
                        OrderHistoryListAdapter adapter = new OrderHistoryListAdapter();
                        mRecyclerView.setAdapter(adapter);
                    }
                } else {
                    CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
            }
            // Runs on every path, success or error.
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    private void processData() {
        // Rows are rebuilt from scratch on each call. The Fixture header is always the first row;
        // the other sections appear only when their data is present.
        mDetailFullList = new ArrayList<>();
        HashMap<String, Object> head1 = new HashMap<>();
        head1.put("title", "Fixture");
        head1.put("type", "header");
        mDetailFullList.add(head1);

        if (Validator.stringIsSet(mReport.report.fixture)) {
            HashMap<String, Object> fixture = new HashMap<>();
            fixture.put("title", "Fixture");
            fixture.put("text", mReport.report.fixture);
            fixture.put("type", "text");
            mDetailFullList.add(fixture);
        }

        // Quantity is kept only when it is a positive whole number: "3" adds a row, "0" adds none.
        if (Validator.stringIsSet(mReport.report.quantity)) {
            if (Integer.parseInt(mReport.report.quantity) > 0) {
                HashMap<String, Object> quantity = new HashMap<>();
                quantity.put("title", "Quantity");
                quantity.put("text", mReport.report.quantity);
                quantity.put("type", "text");
                mDetailFullList.add(quantity);
            }
        }

        if (Validator.stringIsSet(mReport.report.approval_state)) {
            HashMap<String, Object> approval_state = new HashMap<>();
            approval_state.put("title", "Repair Status");
            // Maps the state codes "0" to "3" to localised labels; any other non-empty code still
            // adds a Repair Status row, with empty text.
            switch (mReport.report.approval_state) {
                case "0":
                    approval_state.put("text", getString(R.string.pending));
                    break;
                case "1":
                    approval_state.put("text", getString(R.string.approved));
                    break;
                case "2":
                    approval_state.put("text", getString(R.string.denied));
                    break;
                case "3":
                    approval_state.put("text", getString(R.string.canceled));
                    break;
                default:
                    approval_state.put("text", "");
                    break;
            }
            approval_state.put("type", "text");
            mDetailFullList.add(approval_state);
        }


        // The Owner Information header is added when at least one of the four owner fields below
        // is set, so it never appears with no rows under it.
        if (Validator.stringIsSet(mReport.report.item_type) || Validator.stringIsSet(mReport.report.dealer_index) || Validator.stringIsSet(mReport.report.item_name) || Validator.stringIsSet(mReport.report.item_address)) {
            HashMap<String, Object> head2 = new HashMap<>();
            head2.put("title", "Owner Information");
            head2.put("type", "header");
            mDetailFullList.add(head2);
        }


        //Owner Information
        if (Validator.stringIsSet(mReport.report.item_type)) {
            HashMap<String, Object> customer_type = new HashMap<>();
            customer_type.put("title", "Owner type");
            customer_type.put("text", mReport.report.item_type);
            customer_type.put("type", "text");
            mDetailFullList.add(customer_type);
        }

        if (Validator.stringIsSet(mReport.report.dealer_index)) {
            HashMap<String, Object> pinzoneLife = new HashMap<>();
            pinzoneLife.put("title", "Owner index");
            pinzoneLife.put("text", mReport.report.dealer_index);
            pinzoneLife.put("type", "text");
            mDetailFullList.add(pinzoneLife);
        }

        if (Validator.stringIsSet(mReport.report.item_name)) {
            HashMap<String, Object> userName = new HashMap<>();
            userName.put("title", "Owner name");
            userName.put("text", mReport.report.item_name);
            userName.put("type", "text");
            mDetailFullList.add(userName);
        }

        if (Validator.stringIsSet(mReport.report.item_address)) {
            HashMap<String, Object> addressFull = new HashMap<>();
            addressFull.put("title", "Owner address");
            addressFull.put("text", mReport.report.item_address);
            addressFull.put("type", "text");
            mDetailFullList.add(addressFull);
        }

        // Unlike the owner section, the Recipient header depends only on the recipient object
        // being present. It can therefore appear with no rows under it when all four recipient
        // fields are empty.
        if (mReport.report.recipient != null) {
            HashMap<String, Object> head3 = new HashMap<>();
            head3.put("title", "Recipient");
            head3.put("type", "header");
            mDetailFullList.add(head3);

            if (Validator.stringIsSet(mReport.report.recipient.type)) {
                HashMap<String, Object> customer_type = new HashMap<>();
                customer_type.put("title", "Recipient type");
                customer_type.put("text", mReport.report.recipient.type);
                customer_type.put("type", "text");
                mDetailFullList.add(customer_type);
            }

            if (Validator.stringIsSet(mReport.report.recipient.dealer_index)) {
                HashMap<String, Object> pinzoneLife = new HashMap<>();
                pinzoneLife.put("title", "Recipient index");
                pinzoneLife.put("text", mReport.report.recipient.dealer_index);
                pinzoneLife.put("type", "text");
                mDetailFullList.add(pinzoneLife);
            }

            if (Validator.stringIsSet(mReport.report.recipient.item_name)) {
                HashMap<String, Object> userName = new HashMap<>();
                userName.put("title", "Recipient name");
                userName.put("text", mReport.report.recipient.item_name);
                userName.put("type", "text");
                mDetailFullList.add(userName);
            }

            if (Validator.stringIsSet(mReport.report.recipient.address)) {
                HashMap<String, Object> addressFull = new HashMap<>();
                addressFull.put("title", "Recipient address");
                addressFull.put("text", mReport.report.recipient.address);
                addressFull.put("type", "text");
                mDetailFullList.add(addressFull);
            }
        }


        // Each custom field becomes a text row in server order; a null value is later shown as
        // empty text by the adapter.
        if (Validator.listHasItems(mReport.report.customFields)) {
            HashMap<String, Object> head = new HashMap<>();
            head.put("title", "Request Information");
            head.put("type", "header");
            mDetailFullList.add(head);

            for (Field field : mReport.report.customFields) {
                HashMap<String, Object> customField = new HashMap<>();
                customField.put("title", field.name);
                customField.put("text", field.value);
                customField.put("type", "text");
                mDetailFullList.add(customField);
            }
        }

        if (Validator.listHasItems(mReport.report.files)) {
            HashMap<String, Object> head4 = new HashMap<>();
            head4.put("title", "Broken Fixture Image");
            head4.put("type", "header");
            mDetailFullList.add(head4);

            // Image rows carry the Document object itself instead of text; the adapter reads it
            // under "document".
            for (Document document : mReport.report.files) {
                HashMap<String, Object> customField = new HashMap<>();
                customField.put("document", document);
                customField.put("type", "image");
                mDetailFullList.add(customField);
            }
        }
    }


    /**
     * Renders mDetailFullList with three cell layouts, picked by each row's "type" and identified
     * by the view-type constants below.
     */
    class OrderHistoryListAdapter extends RecyclerView.Adapter {
        private final int VIEW_HEADER = 0;
        private final int VIEW_TEXTVIEW = 1;
        private final int VIEW_IMAGE = 2;


        @Override
        public int getItemViewType(int position) {

            // A row with no type, or with any type other than "text" or "image", is drawn as a
            // header.
            Object type = mDetailFullList.get(position).get("type");

            if (type == null) {
                return VIEW_HEADER;
            }

            switch (type.toString()) {
                case "text":
                    return VIEW_TEXTVIEW;
                case "image":
                    return VIEW_IMAGE;
                default:
                    return VIEW_HEADER;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == VIEW_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_custom_field_header, parent, false);
                return new HeaderHolder(view);
            } else if (viewType == VIEW_TEXTVIEW) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_custom_field_textview, parent, false);
                return new TextHolder(view);
            } else if (viewType == VIEW_IMAGE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_comment_attachment, parent, false);
                return new ImageHolder(view);
            }
            // Unknown view types fall back to the header layout, matching the fallback in
            // getItemViewType.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_custom_field_header, parent, false);
            return new HeaderHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder obj, int position) {

            if (obj instanceof HeaderHolder) {
                HeaderHolder holder = (HeaderHolder) obj;
                holder.txtTitle.setText(mDetailFullList.get(position).get("title").toString());

            } else if (obj instanceof TextHolder) {
                TextHolder holder = (TextHolder) obj;
                // The title is wrapped in a font tag carrying the theme colour and parsed as HTML,
                // so the label is drawn in that colour. A null "text" entry is shown as empty
                // text.
                holder.txtTitle.setText(TextFormatting.fromHtml("<font color=" + Settings.getThemeColor(mContext) + ">" + mDetailFullList.get(position).get("title").toString() + "</font>"));
                holder.txtText.setText(mDetailFullList.get(position).get("text") == null ? "" : mDetailFullList.get(position).get("text").toString());


            } else if (obj instanceof ImageHolder) {
                Document doc = (Document) mDetailFullList.get(position).get("document");

                // A row without a document returns early, leaving whatever the recycled holder
                // showed before.
                if (doc == null) {
                    return;
                }

                // The size arrives as a string, and a missing or empty size is formatted as 0. For
                // name "a.jpg" and size "2048", the title is "a.jpg (" followed by
                // formatFileSize(2048) and ")".
                long fileSize = 0;

                if (Validator.stringIsSet(doc.size)) {
                    fileSize = Long.parseLong(doc.size);
                }
                String title = doc.name + " (" + Formatter.formatFileSize(fileSize) + ")";

                ImageHolder holder = (ImageHolder) obj;
                holder.txtTitle.setText(title);
                // Indents the attachment content by 10 pixels on the left only.
                holder.frameContent.setPadding(10, 0, 0, 0);

                // Stamps the Document held in mReport with the report files folder and this
                // report's id before its key is requested; every bind of the row sets the same
                // values again.
                doc.path = "broken_fixture_report_files";
                doc.pathItemId = mReportID;

                String key = doc.tKey();

                // An empty key shows the no-image placeholder with the spinner hidden. Any other
                // key is handed to S3FileDownloader together with this holder's spinner and image
                // view.
                if (key.equals("")) {
                    holder.spinner.setVisibility(View.INVISIBLE);
                    holder.imgAttachment.setImageResource(R.drawable.no_image);
                } else {
                    S3FileDownloader.setImage(key, mContext, holder.spinner, holder.imgAttachment);
                }


            }
        }

        @Override
        public int getItemCount() {
            return mDetailFullList.size();
        }

        /**
         * Each holder looks up its child views once, at creation, so binding only sets their
         * content.
         */
        private class HeaderHolder extends RecyclerView.ViewHolder {
            private final TextView txtTitle;

            private HeaderHolder(View view) {
                super(view);
                txtTitle = view.findViewById(R.id.txtTitle);
            }
        }

        private class TextHolder extends RecyclerView.ViewHolder {
            private final TextView txtTitle;
            private final TextView txtText;

            private TextHolder(View view) {
                super(view);
                txtTitle = view.findViewById(R.id.txtTitle);
                txtText = view.findViewById(R.id.txtText);
            }
        }

        private class ImageHolder extends RecyclerView.ViewHolder {
            private final TextView txtTitle;
            private final ImageView imgAttachment;
            private final LoadingWheel spinner;
            private final LinearLayout frameContent;

            private ImageHolder(View view) {
                super(view);
                txtTitle = view.findViewById(R.id.txtTitle);
                imgAttachment = view.findViewById(R.id.imgAttachment);
                spinner = view.findViewById(R.id.spinner);
                frameContent = view.findViewById(R.id.frameContent);
            }
        }
    }


    /**
     * Gson fills these public fields by matching their names to the JSON keys, so renaming a field
     * changes which key it reads. Numeric values such as quantity arrive as strings and are parsed
     * where used, and status is compared as text.
     */
    public static class ReportData implements Serializable {
        public ReportData.Report report;
        public String status;

        public static class Report implements Serializable {
            public String id;
            public String fixture;
            public String quantity;
            public String dealer_index;
            public String item_type;
            public String item_name;
            public String item_address;

            public Recipient recipient;
            public String approval_state;
            public List<Field> customFields;
            public List<Document> files;


            /**
             * Optional block; when present it adds the Recipient section whichever of its fields
             * are set.
             */
            public static class Recipient implements Serializable {

                public String id;
                public String type;
                public String address;
                public String item_name;
                public String dealer_index;

            }
        }
    }
}
