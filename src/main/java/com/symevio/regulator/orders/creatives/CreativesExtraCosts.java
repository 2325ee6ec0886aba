/*
 * Builds one step of a creative order wizard as a single ListView whose rows are HashMaps told
 * apart by their "type" key. loadExtraCosts fetches the order group's extra costs, custom fields
 * and alarm types. Only when CustomOrderedArtSingleton has no entries yet does it turn them into
 * entry maps with extraCostEntries and customFieldEntries. buildRows then places those same map
 * objects, plus header and fixed rows, into mRows, so every tap, edit, picked file or chosen
 * option written into a row changes the shared order state directly and is followed by a redraw.
 * Delivery dates go through setDeliveryDate, which compares them with earliestRegularDate and
 * keeps the singleton's rush job cost in step. Alarms come back through alarmLauncher and files
 * through fileLauncher, and Done moves on only when
 * CustomOrderedArtSingleton.extraCostsCompleted() is true.
 */
package com.symevio.regulator.orders.creatives;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomActionBarUpdated;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.DatePickerPopWin;
import com.symevio.regulator.objects.Alarm;
import com.symevio.regulator.objects.ArtAlarm;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.ExtraCost;
import com.symevio.regulator.objects.ExtraCostValue;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.objects.Option;
import com.symevio.regulator.other.helpers.FileHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import kotlin.Unit;

/**
 * Wizard step after the creative and its print options: the extra costs of the publishing (a
 * single cost is a check, a cost with several values is a choice within its category), the
 * quantity, the delivery date (a date before the minimal production time is a rush job), the
 * order group's custom fields, the digital delivery info, the estimated cost and the alarms. It
 * fills CustomOrderedArtSingleton, and Done goes on to CreativeReview once the step is complete.
 */
public class CreativesExtraCosts extends FragmentActivity {

    /**
     * Pattern used both to store the delivery date string in the datePicker entry and to parse the
     * picker's dateDesc back into a Date; both sides use Locale.US so the formatted and parsed
     * forms always match.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    /** Rows of the list: the maps of selectedExtraCosts and customFields, and rows of this screen. */
    private final ArrayList<HashMap<String, Object>> mRows = new ArrayList<>();
    /**
     * Assigned in onCreate before loadExtraCosts, because every buildRows ends with
     * notifyDataSetChanged on it.
     */
    private RowsAdapter mAdapter;
    /**
     * The custom field entry whose file row was tapped last, set just before fileLauncher is
     * launched so the result callback knows which entry receives the file; while it is null a
     * returned file is ignored.
     */
    private HashMap<String, Object> mFileField;

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; a returned Alarm is appended to the shared alarm list and the
     * rows are rebuilt so it shows above the add button.
     */
    private final ActivityResultLauncher<Intent> alarmLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            // The shared list may not exist yet on the first added alarm, so it is created here on
            // demand.
            if (CustomOrderedArtSingleton.alarmList == null) CustomOrderedArtSingleton.alarmList = new ArrayList<>();
            CustomOrderedArtSingleton.alarmList.add((Alarm) result.getData().getSerializableExtra("alarm"));
            buildRows();
        }
    });

    /**
     * Handles a file picked for a custom field of subtype "file": the file is wrapped as a
     * Document, appended to that entry's "files" list, and the entry's displayed names are
     * refreshed.
     */
    @SuppressWarnings("unchecked")
    private final ActivityResultLauncher<String> fileLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
        if (uri == null || mFileField == null) return;
        // A path counted as local by FileHelper is used as is; for any other path the content
        // behind the uri is first copied into external storage.
        String path = FileHelper.Companion.getPath(this, uri);
        File file;
        try {
            file = FileHelper.Companion.isLocal(path) ? new File(path) : FileHelper.Companion.saveFileIntoExternalStorageByUri(this, uri);
        } catch (java.io.IOException e) {
            // A failed copy drops the pick without any message, leaving the entry unchanged.
            return;
        }
        if (file == null) return;
        Document document = new Document();
        // The document starts as a local file (aws false) whose name has a lower-cased extension;
        // originalName starts equal to that name.
        document.aws = false;
        document.path = file.getPath();
        document.name = FileHelper.Companion.changeFileExtensionToLowerCase(file.getName());
        document.originalName = document.name;
        document.extension = Validator.extension(document.name);
        document.size = String.valueOf(file.length());
        // The hash is 32 random characters followed by a five-digit number: nextInt(90_000) gives
        // 0 to 89999, so adding 10_000 yields 10000 to 99999.
        document.hash = Formatter.randomString(32) + (10_000 + new Random().nextInt(90_000));
        // customFieldEntries gives every custom field entry its own "files" list, so this cast and
        // add reach the same list the entry keeps.
        ArrayList<Document> files = (ArrayList<Document>) mFileField.get("files");
        files.add(document);
        StringBuilder names = new StringBuilder();
        // Joins all file names with ", "; for example files a.pdf and b.png give "a.pdf, b.png",
        // which the file row then shows in place of the add-file text.
        for (Document one : files) names.append(names.length() > 0 ? ", " : "").append(one.name);
        mFileField.put("valuesSelected", names.toString());
        buildRows();
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_universal);

        // Cancel returns to Creatives and finishes this screen, while the option button labelled
        // Done runs done(), which leaves this screen on the back stack.
        CustomActionBarUpdated actionBar = new CustomActionBarUpdated(this, R.id.frameHeader, 6, R.id.btnCancel, R.id.btnMenu, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra, R.id.btnExtra2);
        actionBar.setValues(getString(R.string.extra_costs), getString(R.string.cancel), getString(R.string.done));
        actionBar.setCancelAction(v -> {
            startActivity(new Intent(this, Creatives.class));
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });
        actionBar.setOptionAction(v -> done());

        // The shared list layout's empty-list text is hidden because this screen always has at
        // least the alarms header and the add button.
        findViewById(R.id.txtNothingFound).setVisibility(View.GONE);
        ListView listView = findViewById(R.id.listView);
        // The adapter must be set before loadExtraCosts, whose response calls buildRows.
        listView.setAdapter(mAdapter = new RowsAdapter());
        loadExtraCosts();
    }

    /**
     * Loads the extra costs, the custom fields and the alarm types of the order group. A step
     * already filled keeps its entries.
     */
    private void loadExtraCosts() {
        // GET request for the extra costs of the current order group, sent with order_type_id set
        // to CustomOrderedArtSingleton.orderGroupID.
        Uri.Builder uri = new Uri.Builder().path("cdm/order/extra-costs");
        uri.appendQueryParameter("order_type_id", CustomOrderedArtSingleton.orderGroupID);
        // The callback returns Unit.INSTANCE because the request manager takes a Kotlin function.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, uri.build().toString(), null, response -> {
            // On a null response the error dialog is shown and no rows are built, so the list
            // stays empty until the screen is opened again.
            if (response == null) {
                CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                return Unit.INSTANCE;
            }
            // Gson fills MappingObject from the keys extraCosts, customFields and alarmTypes; a
            // key absent from the response leaves the empty list set by the field initializer.
            MappingObject object = new Gson().fromJson(response.toString(), MappingObject.class);
            // The alarm types are replaced on every load, unlike the entries below.
            CustomOrderedArtSingleton.artAlarms = object.alarmTypes;
            // Entries are rebuilt only when one of the two lists is missing, so coming back to
            // this step keeps the user's earlier choices; if either list is null, both are
            // replaced.
            if (CustomOrderedArtSingleton.selectedExtraCosts == null || CustomOrderedArtSingleton.customFields == null) {
                CustomOrderedArtSingleton.selectedExtraCosts = extraCostEntries(object.extraCosts);
                CustomOrderedArtSingleton.customFields = customFieldEntries(object.customFields);
            }
            buildRows();
            return Unit.INSTANCE;
        });
    }

    /**
     * Shape of the extra-costs response, read only by Gson.
     */
    private static class MappingObject {
        List<ExtraCost> extraCosts = new ArrayList<>();
        List<Field> customFields = new ArrayList<>();
        List<ArtAlarm> alarmTypes = new ArrayList<>();
    }

    /**
     * The entries that CustomOrderedArtSingleton prices: a "cost" for a cost with one value, an
     * "option" for each value of a cost with several (a required category starts on its first
     * value), then the quantity and the delivery date.
     */
    public static ArrayList<HashMap<String, Object>> extraCostEntries(List<ExtraCost> extraCosts) {
        ArrayList<HashMap<String, Object>> entries = new ArrayList<>();
        for (ExtraCost cost : extraCosts) {
            // With a publishing selected, only costs that containsExtraCost reports for it are
            // listed; with no publishing, every cost is listed.
            if (CustomOrderedArtSingleton.selectedPublishing != null
                    && !CustomOrderedArtSingleton.containsExtraCost(null, cost.extraCostID)) {
                continue;
            }
            // A cost with several values becomes one "option" entry for each value, all sharing
            // the cost's label as their category so that buildRows can group them under one
            // header.
            if (cost.values.size() > 1) {
                for (ExtraCostValue value : cost.values) {
                    HashMap<String, Object> entry = new HashMap<>();
                    entry.put("type", "option");
                    entry.put("category", cost.label);
                    entry.put("costId", cost.extraCostID);
                    entry.put("required", cost.required);
                    entry.put("optionValue", value);
                    // Only the first value of a required category starts chosen, compared by
                    // reference with values.get(0); for example, a required category with values
                    // A, B and C starts as "1", "0", "0", while an optional one starts all "0".
                    entry.put("value", cost.required.equals("1") && value == cost.values.get(0) ? "1" : "0");
                    entries.add(entry);
                }
            } else if (cost.values.size() == 1) {
                HashMap<String, Object> entry = new HashMap<>();
                entry.put("type", "cost");
                entry.put("cost", cost);
                entry.put("costId", cost.extraCostID);
                entry.put("required", cost.required);
                // A required single cost starts checked, and getView ignores taps on it, so it
                // stays checked.
                entry.put("value", cost.required.equals("1") ? "1" : "0");
                entries.add(entry);
            }
        }
        HashMap<String, Object> quantity = new HashMap<>();
        quantity.put("type", "quantity");
        // Quantity starts at 1; the minus button never takes it below 1.
        quantity.put("value", "1");
        entries.add(quantity);

        HashMap<String, Object> date = new HashMap<>();
        date.put("type", "datePicker");
        // The default delivery date is the earliest regular date, so a new order starts without a
        // rush job, matching the cost reset below.
        date.put("value", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(earliestRegularDate().getTime()));
        date.put("rushJob", "false");
        entries.add(date);
        CustomOrderedArtSingleton.rushJobCost = "0.00";
        return entries;
    }

    /** One entry a custom field, holding what the user fills in. */
    static ArrayList<HashMap<String, Object>> customFieldEntries(List<Field> fields) {
        // Each entry gets its own empty "selectedValues" and "files" lists and an empty
        // "valuesSelected" text, which chooseOptions, fileLauncher and customFieldRow read without
        // null checks.
        ArrayList<HashMap<String, Object>> entries = new ArrayList<>();
        for (Field field : fields) {
            HashMap<String, Object> entry = new HashMap<>();
            entry.put("type", "customField");
            entry.put("subtype", field.type);
            entry.put("id", field.id);
            entry.put("title", field.name);
            entry.put("required", field.required);
            entry.put("options", field.options);
            entry.put("valuesSelected", "");
            entry.put("selectedValues", new ArrayList<Option>());
            entry.put("files", new ArrayList<Document>());
            entries.add(entry);
        }
        return entries;
    }

    /** Today plus the publishing's minimal production time in days. */
    static Calendar earliestRegularDate() {
        // The time is cut to midnight because dates parsed from the picker fall at midnight; for
        // example, with a minimal production time of "3" on the 10th, the result is the 13th at
        // 00:00, so picking the 13th is regular and the 12th is a rush job.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With no publishing or an empty production time, the result is today at midnight; a
        // non-numeric time makes Integer.parseInt throw.
        if (CustomOrderedArtSingleton.selectedPublishing != null && Validator.stringIsSet(CustomOrderedArtSingleton.selectedPublishing.minimalProductionTime)) {
            calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(CustomOrderedArtSingleton.selectedPublishing.minimalProductionTime));
        }
        return calendar;
    }

    /**
     * Sets the delivery date of the datePicker entry. A date before the minimal production time is
     * a rush job, charged the publishing's rush job cost; without rush jobs allowed it is refused.
     */
    public static boolean setDeliveryDate(HashMap<String, Object> entry, Date date) {
        // before() is strict, so a date equal to the earliest regular date is not a rush job.
        boolean rush = date.before(earliestRegularDate().getTime());
        // A refused date returns false and leaves both the entry and rushJobCost unchanged, and
        // the date picker shows a toast for it.
        if (rush && (CustomOrderedArtSingleton.selectedPublishing == null || !"1".equals(CustomOrderedArtSingleton.selectedPublishing.allowRushJob))) {
            return false;
        }
        entry.put("value", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date));
        entry.put("rushJob", rush ? "true" : "false");
        // When rush is true, selectedPublishing cannot be null here, because the check above has
        // already returned for that case.
        String cost = rush ? CustomOrderedArtSingleton.selectedPublishing.rushJobCost : "";
        // An empty or missing rush job cost is stored as "0.00", and every regular date also
        // resets the cost to "0.00".
        CustomOrderedArtSingleton.rushJobCost = Validator.stringIsSet(cost) ? cost : "0.00";
        return true;
    }

    private void buildRows() {
        // mRows is rebuilt from scratch each time, so removing an alarm or adding a file or alarm
        // only needs a call to this method.
        mRows.clear();
        String category = null;
        for (HashMap<String, Object> entry : CustomOrderedArtSingleton.selectedExtraCosts) {
            String type = (String) entry.get("type");
            // A header is added whenever an option's category differs from the previous option's,
            // which relies on the options of one category being next to each other, as
            // extraCostEntries lays them out; the header's required flag comes from that
            // category's first option.
            if ("option".equals(type) && !entry.get("category").equals(category)) {
                category = (String) entry.get("category");
                mRows.add(header(category, "1".equals(entry.get("required"))));
            }
            mRows.add(entry);
        }
        if (!CustomOrderedArtSingleton.customFields.isEmpty()) {
            mRows.add(header(getString(R.string.custom_fields), false));
            mRows.addAll(CustomOrderedArtSingleton.customFields);
        }
        // The digital delivery section appears when either the order's delivery type or the
        // option's delivery type is 1.
        if (CustomOrderedArtSingleton.getDeliveryType() == 1 || CustomOrderedArtSingleton.optionDeliveryType == 1) {
            mRows.add(header(getString(R.string.digital_file_delivery), false));
            mRows.add(row("digitalDeliveryInfo"));
        }
        // The estimated cost section appears only when the module flag is 1, and its header is
        // always drawn as required.
        if (CustomOrderedArtSingleton.estimatedCostModule == 1) {
            mRows.add(header(getString(R.string.estimated_costs), true));
            mRows.add(row("estimatedAmount"));
            mRows.add(row("estimatedNote"));
        }
        mRows.add(header(getString(R.string.alarms), false));
        if (CustomOrderedArtSingleton.alarmList != null) {
            for (Alarm alarm : CustomOrderedArtSingleton.alarmList) {
                HashMap<String, Object> item = row("alarm");
                item.put("alarm", alarm);
                mRows.add(item);
            }
        }
        // "addAlarm" has no case of its own in getView, so it is drawn by the default branch as
        // the add alarm button.
        mRows.add(row("addAlarm"));
        mAdapter.notifyDataSetChanged();
    }

    private static HashMap<String, Object> row(String type) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("type", type);
        return item;
    }

    /**
     * required is stored as "1" or "0", the same form the entries use, so requiredTitle treats
     * headers and entries alike.
     */
    private static HashMap<String, Object> header(String title, boolean required) {
        HashMap<String, Object> item = row("header");
        item.put("title", title);
        item.put("required", required ? "1" : "0");
        return item;
    }

    private void done() {
        // Completeness is judged entirely by CustomOrderedArtSingleton; this screen only shows a
        // toast when the step is incomplete.
        if (CustomOrderedArtSingleton.extraCostsCompleted()) {
            startActivity(new Intent(this, CreativeReview.class));
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        } else {
            Toast.makeText(this, getString(R.string.please_complete_all_required_fields), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends a red asterisk in HTML for a required value of "1"; for example ("Size", "1") gives
     * "Size" followed by the red asterisk after fromHtml. Any other value, including null, gives
     * the plain title.
     */
    private static String requiredTitle(Object title, Object required) {
        return "1".equals(required) ? title + "<font color=\"#FF0505\">*</font>" : String.valueOf(title);
    }

    /** Rows are inflated anew on each draw, so that no text watcher is left on a recycled row. */
    private class RowsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a fresh view from the row's "type"; click handlers change the row's map in place
         * and then redraw, or rebuild the rows.
         */
        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HashMap<String, Object> item = mRows.get(position);
            switch ((String) item.get("type")) {
                case "header": {
                    View view = getLayoutInflater().inflate(R.layout.cell_universal_header, parent, false);
                    ((TextView) view.findViewById(R.id.txtTitle)).setText(TextFormatting.fromHtml(requiredTitle(item.get("title"), item.get("required"))));
                    return view;
                }
                case "cost": {
                    ExtraCost cost = (ExtraCost) item.get("cost");
                    // A single cost shows the cost of its only value.
                    View view = checkRow(parent, requiredTitle(cost.label, cost.required), cost.values.get(0).cost, "1".equals(item.get("value")), R.layout.cell_universal_title_checkbox);
                    view.setOnClickListener(v -> {
                        // Required costs ignore taps, so they keep the checked state set in
                        // extraCostEntries.
                        if (!"1".equals(cost.required)) {
                            item.put("value", "1".equals(item.get("value")) ? "0" : "1");
                            notifyDataSetChanged();
                        }
                    });
                    return view;
                }
                case "option": {
                    ExtraCostValue value = (ExtraCostValue) item.get("optionValue");
                    View view = checkRow(parent, value.label, value.cost, "1".equals(item.get("value")), R.layout.cell_universal_title_radio);
                    view.setOnClickListener(v -> {
                        // One value a category: choosing it clears the others, and an optional
                        // category's value is cleared by choosing it again.
                        boolean chosen = "1".equals(item.get("value"));
                        for (HashMap<String, Object> other : CustomOrderedArtSingleton.selectedExtraCosts) {
                            if ("option".equals(other.get("type")) && item.get("category").equals(other.get("category"))) {
                                other.put("value", "0");
                            }
                        }
                        // Example: in an optional category where B is chosen, tapping B clears the
                        // whole category, while tapping C clears B and checks C; in a required
                        // category, tapping the chosen value keeps it chosen.
                        item.put("value", chosen && !"1".equals(item.get("required")) ? "0" : "1");
                        notifyDataSetChanged();
                    });
                    return view;
                }
                case "quantity": {
                    View view = getLayoutInflater().inflate(R.layout.cell_universal_number_switcher, parent, false);
                    ((TextView) view.findViewById(R.id.txtTitle)).setText(R.string.quantity);
                    ((TextView) view.findViewById(R.id.txtValue)).setText(item.get("value").toString());
                    view.findViewById(R.id.imgMinus).setOnClickListener(v -> {
                        int quantity = Integer.parseInt(item.get("value").toString());
                        // The count stops at 1; the plus button below has no upper limit.
                        if (quantity > 1) item.put("value", String.valueOf(quantity - 1));
                        notifyDataSetChanged();
                    });
                    view.findViewById(R.id.imgPlus).setOnClickListener(v -> {
                        item.put("value", String.valueOf(Integer.parseInt(item.get("value").toString()) + 1));
                        notifyDataSetChanged();
                    });
                    return view;
                }
                case "datePicker": {
                    View view = getLayoutInflater().inflate(R.layout.cell_universal_field_datetime, parent, false);
                    ((TextView) view.findViewById(R.id.txtTitle)).setText(R.string.delivery_date);
                    ((TextView) view.findViewById(R.id.txtValue)).setText(item.get("value").toString());
                    ((TextView) view.findViewById(R.id.txtCaption)).setText("true".equals(item.get("rushJob")) ? getString(R.string.rush_job) : "");
                    view.setOnClickListener(v -> {
                        DatePickerPopWin picker = new DatePickerPopWin(CreativesExtraCosts.this, (year, month, day, dateDesc) -> {
                            try {
                                // The picker's dateDesc is read with the same DATE_FORMAT that the
                                // entry stores, and setDeliveryDate decides between regular, rush
                                // and refused.
                                Date date = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(dateDesc);
                                if (date != null && !setDeliveryDate(item, date)) {
                                    Toast.makeText(CreativesExtraCosts.this, getString(R.string.rush_jobs_not_allowed), Toast.LENGTH_SHORT).show();
                                }
                            } catch (ParseException e) {
                                // A date that cannot be parsed is only logged, and the list is
                                // still redrawn with the old date.
                                e.printStackTrace();
                            }
                            notifyDataSetChanged();
                        });
                        // The picker opens on the date currently stored in the entry.
                        picker.setSelectedDate(item.get("value").toString());
                        picker.showPopWin(CreativesExtraCosts.this);
                    });
                    return view;
                }
                case "customField":
                    return customFieldRow(item, parent);
                case "digitalDeliveryInfo":
                    // These three rows write straight into the singleton on each text change
                    // rather than into a row map.
                    return editRow(parent, getString(R.string.digital_delivery_info), CustomOrderedArtSingleton.digitalDeliveryInfo, false, text -> CustomOrderedArtSingleton.digitalDeliveryInfo = text);
                case "estimatedAmount":
                    // The estimated amount is always shown as required and takes decimal number
                    // input.
                    return editRow(parent, requiredTitle(getString(R.string.estimated_cost), "1"), CustomOrderedArtSingleton.estimatedCostAmount, true, text -> CustomOrderedArtSingleton.estimatedCostAmount = text);
                case "estimatedNote":
                    return editRow(parent, getString(R.string.notes), CustomOrderedArtSingleton.estimatedCostNote, false, text -> CustomOrderedArtSingleton.estimatedCostNote = text);
                case "alarm": {
                    Alarm alarm = (Alarm) item.get("alarm");
                    View view = getLayoutInflater().inflate(R.layout.cell_universal_item_title_3, parent, false);
                    ((TextView) view.findViewById(R.id.txtTitle)).setText(alarm.alarmTypeName + " - " + alarm.date
                            + ("1".equals(alarm.reoccur) ? " (" + alarm.reoccurPeriod + ")" : ""));
                    // Tapping an alarm row removes that Alarm object from the shared list and
                    // rebuilds the rows.
                    view.setOnClickListener(v -> {
                        CustomOrderedArtSingleton.alarmList.remove(alarm);
                        buildRows();
                    });
                    return view;
                }
                // Draws the add alarm button for "addAlarm" and for any type not matched above.
                default: {
                    View view = getLayoutInflater().inflate(R.layout.cell_universal_large_button, parent, false);
                    Button button = view.findViewById(R.id.btnSave);
                    button.setText(R.string.add_alarm);
                    button.setOnClickListener(v -> {
                        // The new alarm arrives in alarmLauncher's callback, which appends it and
                        // rebuilds the rows.
                        alarmLauncher.launch(new Intent(CreativesExtraCosts.this, CreativeAlarm.class));
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    });
                    return view;
                }
            }
        }

        /**
         * Cost and option rows use the same image view with checkbox drawables; an empty cost
         * leaves the price text blank instead of showing "$ ".
         */
        private View checkRow(ViewGroup parent, String title, String cost, boolean checked, int layout) {
            View view = getLayoutInflater().inflate(layout, parent, false);
            ((TextView) view.findViewById(R.id.txtTitle)).setText(TextFormatting.fromHtml(title));
            ((TextView) view.findViewById(R.id.txtMessage)).setText(Validator.stringIsSet(cost) ? "$ " + cost : "");
            view.findViewById(R.id.imgInfo).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.imgRadio)).setImageResource(checked ? R.drawable.ic_baseline_check_box_24 : R.drawable.ic_baseline_check_box_outline_blank_24);
            return view;
        }

        /**
         * Shared text row; onChange receives the full text after every edit.
         */
        private View editRow(ViewGroup parent, String title, String value, boolean number, java.util.function.Consumer<String> onChange) {
            View view = getLayoutInflater().inflate(R.layout.cell_universal_edit_text_with_title, parent, false);
            ((TextView) view.findViewById(R.id.txtTitle)).setText(TextFormatting.fromHtml(title));
            EditText edit = view.findViewById(R.id.editValue);
            if (number) edit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The text is set before the watcher is added, so filling the row does not call
            // onChange.
            edit.setText(value);
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is stored on every change because this view is thrown away on the
                    // next redraw.
                    onChange.accept(s.toString());
                }
            });
            return view;
        }

        /**
         * Text fields keep their text in "valuesSelected"; choice fields keep the chosen options
         * in "selectedValue"/"selectedValues" and their names in "valuesSelected"; file fields keep
         * their files in "files".
         */
        @SuppressWarnings("unchecked")
        private View customFieldRow(HashMap<String, Object> item, ViewGroup parent) {
            // String.valueOf turns a null subtype into "null", which falls through to the
            // selection row.
            String subtype = String.valueOf(item.get("subtype"));
            String title = requiredTitle(item.get("title"), item.get("required"));
            switch (subtype) {
                case "text":
                case "textarea":
                    // Text and textarea fields keep their typed text directly in "valuesSelected".
                    return editRow(parent, title, item.get("valuesSelected").toString(), false, text -> item.put("valuesSelected", text));
                case "file": {
                    String names = item.get("valuesSelected").toString();
                    View view = getLayoutInflater().inflate(R.layout.cell_custom_field_select, parent, false);
                    ((TextView) view.findViewById(R.id.txtTitle)).setText(TextFormatting.fromHtml(title));
                    ((TextView) view.findViewById(R.id.txtValue)).setText(Validator.stringIsSet(names) ? names : getString(R.string.add_file));
                    view.findViewById(R.id.llLayout).setOnClickListener(v -> {
                        // Remembers which entry asked for a file before the picker opens, since
                        // fileLauncher's callback receives only the uri.
                        mFileField = item;
                        fileLauncher.launch("*/*");
                    });
                    return view;
                }
                default: {
                    View view = getLayoutInflater().inflate(R.layout.cell_custom_field_select, parent, false);
                    ((TextView) view.findViewById(R.id.txtTitle)).setText(TextFormatting.fromHtml(title));
                    String chosen = item.get("valuesSelected").toString();
                    ((TextView) view.findViewById(R.id.txtValue)).setText(Validator.stringIsSet(chosen) ? chosen : getString(R.string.not_selected));
                    // Subtypes "multiselect" and "checkbox" allow several options; every other
                    // subtype allows one.
                    view.findViewById(R.id.llLayout).setOnClickListener(v -> chooseOptions(item, subtype.equals("multiselect") || subtype.equals("checkbox")));
                    return view;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void chooseOptions(HashMap<String, Object> item, boolean multiple) {
        List<Option> options = (List<Option>) item.get("options");
        ArrayList<Option> selected = (ArrayList<Option>) item.get("selectedValues");
        String[] names = new String[options.size()];
        boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < options.size(); i++) {
            names[i] = options.get(i).name;
            // selected holds objects taken from this same options list, so contains finds the
            // earlier choices and pre-checks them.
            checked[i] = selected.contains(options.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(String.valueOf(item.get("title")));
        if (multiple) {
            // Checks are only recorded in the local array and copied into selected when Select is
            // pressed, so closing the dialog any other way leaves the choice unchanged.
            builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(R.string.select, (dialog, which) -> {
                        selected.clear();
                        for (int i = 0; i < options.size(); i++) if (checked[i]) selected.add(options.get(i));
                        setChosen(item, selected);
                    });
        } else {
            // A single choice is applied as soon as an item is tapped: it replaces the list and is
            // also stored under "selectedValue".
            builder.setItems(names, (dialog, which) -> {
                selected.clear();
                selected.add(options.get(which));
                item.put("selectedValue", options.get(which));
                setChosen(item, selected);
            });
        }
        builder.show();
    }

    /**
     * Joins the chosen names with ", ", for example "Red, Blue"; an empty choice gives "", so the
     * row shows its not-selected text.
     */
    private void setChosen(HashMap<String, Object> item, List<Option> selected) {
        StringBuilder names = new StringBuilder();
        for (Option option : selected) names.append(names.length() > 0 ? ", " : "").append(option.name);
        item.put("valuesSelected", names.toString());
        mAdapter.notifyDataSetChanged();
    }
}
