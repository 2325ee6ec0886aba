/*
 * Shows one user notification fetched from the server as a list of two or three rows (header, body
 * text and an optional navigation button) and lets the user snooze it. onCreate reads the
 * notification id from the launching intent, wires the back action and the snooze dialog, then
 * calls loadData. The GET response fills mNotificationDetails with row descriptors and installs
 * NotificationDetailListAdapter, which reads that same list. Snooze choices go through
 * deferNotification. That response and loadData's remaining-delay calculation both write
 * secondsLeft and start setupCountDownTimer, which turns txtRemindMeLater into a label that counts
 * down once per second. The handler and runnableCode pair is cancelled before the activity
 * finishes, by both the toolbar back button and onBackPressed.
 */
package com.symevio.regulator.menu.notifications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.discussions.discussionComments.DiscussionComments;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.DateTimePickerPopWin;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.UserNotification;
import com.symevio.regulator.production.ProjectTabs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Unit;

import org.json.JSONObject;

public class NotificationDetails extends FragmentActivity {

    /**
     * Row descriptors in display order. Each map holds only a "type" key ("main", "body" or
     * "view"), which getItemViewType turns into a layout; the shown content comes from the
     * adapter's UserNotification. loadData appends to this list without clearing it first.
     */
    private final ArrayList<Map<String, String>> mNotificationDetails = new ArrayList<>();
    /**
     * Overlay behind loadingWheel while a request is in flight; showLoader and hideLoader always
     * switch the two together.
     */
    private View loaderViewBackground;
    private LoadingWheel loadingWheel;
    /**
     * Taken from the "notificationID" intent extra. It is used in the toolbar title, in the GET
     * path and as "id" in every snooze request body. It stays null when the intent carries no
     * extras.
     */
    private String mNotificationId;
    //count down timer
    private Handler handler; //time to run the code
    /**
     * While secondsLeft is above 1, it reposts itself on handler every 1000 ms.
     * setupCountDownTimer replaces it on each call, after cancelling the previous instance.
     */
    private Runnable runnableCode; //the actual code to run
    /**
     * Remaining snooze time in whole seconds. deferNotification writes it from the server's delay,
     * and loadData computes it from createdAt. The timer runnable then decrements it once per
     * tick.
     */
    private long secondsLeft;
    /**
     * Serves both as the tap target that opens the snooze dialog and as the countdown label. It
     * starts hidden and is revealed by loadData or setupCountDownTimer.
     */
    private TextView txtRemindMeLater;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        //adds the side menu to the activity
        new SideMenu(this);

        // Looked up before loadData runs, because loadData calls showLoader straight away and
        // needs both views.
        loaderViewBackground = findViewById(R.id.loaderViewBackground);
        loadingWheel = findViewById(R.id.loadingWheel);

        //region get notification id

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras, mNotificationId keeps its default null.
            mNotificationId = extras.getString("notificationID");
        }

        //endregion

        //region actionbar

        CustomActionBar actionBar = new CustomActionBar(this, R.id.toolbar, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        // The title shows the notification id with a "#" prefix; the second value passed is empty.
        actionBar.setValues("#" + mNotificationId, "");
        // Repeats onBackPressed's steps. It cancels the pending countdown tick so runnableCode
        // stops reposting itself once the activity is gone, then finishes with the slide-left
        // animation. Keep both paths in step.
        actionBar.setBackAction(btnBack -> {
            if (handler != null) {
                handler.removeCallbacks(runnableCode);
            }
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        //endregion

        //hides the nothing found text view
        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        // A successful load always produces at least the header and body rows, so the empty-state
        // text stays hidden.
        txtNothingFound.setVisibility(View.GONE);

        txtRemindMeLater = findViewById(R.id.txtRemindMeLater);
        // Stays hidden until loadData decides whether a snooze is active. The click listener stays
        // attached while the countdown is showing, so tapping during a countdown opens the dialog
        // again, and a new choice restarts the timer from the server's new delay.
        txtRemindMeLater.setVisibility(View.GONE);
        txtRemindMeLater.setOnClickListener(v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(NotificationDetails.this);
            builder.setTitle(R.string.remind_me_later);
            // This list's order must match the switch below. The dialog passes the tapped index as
            // which, so positions 0 to 5 must line up with the case labels; adding or reordering
            // an option means renumbering the cases.
            List<CharSequence> snoozeOptions = new ArrayList<>();


            snoozeOptions.add(getString(R.string.thirty_minutes)); // 0
            snoozeOptions.add(getString(R.string.one_hour)); // 1
            snoozeOptions.add(getString(R.string.six_hours)); // 2
            snoozeOptions.add(getString(R.string.tomorrow)); // 3
            snoozeOptions.add(getString(R.string.the_next_day)); // 4
            snoozeOptions.add(getString(R.string.custom)); // 5

            CharSequence[] optionsString = snoozeOptions.toArray(new CharSequence[0]);
            // Each preset sends {"id", "time"} to deferNotification with a fixed server keyword.
            // Case 5 instead opens a date-time picker whose callback sends "custom" plus an
            // explicit "date". The outer catch is needed because JSONObject.put declares
            // JSONException.
            builder.setItems(optionsString, (dialog, which) -> {
                try {
                    JSONObject result = new JSONObject();
                    result.put("id", mNotificationId);
                    switch (which) {
                        case 0:
                            result.put("time", "30-minutes");
                            deferNotification(result);
                            break;
                        case 1:
                            result.put("time", "1-hours");
                            deferNotification(result);
                            break;
                        case 2:
                            result.put("time", "6-hours");
                            deferNotification(result);
                            break;
                        case 3:
                            result.put("time", "tomorrow");
                            deferNotification(result);
                            break;
                        case 4:
                            result.put("time", "next-day");
                            deferNotification(result);
                            break;
                        case 5:

                            //get date and time format
                            final SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

                            //create popup date time picker
                            DateTimePickerPopWin dateTimePickerPopWin = new DateTimePickerPopWin(NotificationDetails.this, (year, month, day, hour, min, dateStr) -> {
                                // The picker's text is parsed in the device's default locale and
                                // default time zone, since no zone is set on this formatter.
                                final SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

                                try {
                                    // Parsing the date
                                    Date frontDate = inputFormat.parse(dateStr);

                                    // Sampled once, after parsing, and used only for the
                                    // future-time test; the fallback below reads the clock again.
                                    Date now = new Date(System.currentTimeMillis());

                                    // The server-bound format. It also uses the device's default
                                    // time zone, so the "date" sent is local wall-clock time with
                                    // no zone marker.
                                    SimpleDateFormat outputDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

                                    try {

                                        JSONObject resultJson = new JSONObject();
                                        resultJson.put("id", mNotificationId);
                                        resultJson.put("time", "custom");

                                        // The chosen moment must be strictly later than now,
                                        // otherwise the request uses one minute ahead. For
                                        // example, picking 10:00 at 10:05 sends now + 60000 ms,
                                        // i.e. "…10:06". Because the picker has no seconds,
                                        // picking the current minute also falls back. A null parse
                                        // result takes the same branch.
                                        if (frontDate != null && frontDate.getTime() > now.getTime()) {
                                            resultJson.put("date", outputDateFormatter.format(frontDate));
                                        } else {
                                            resultJson.put("date", outputDateFormatter.format(new Date(System.currentTimeMillis() + 60000)));
                                        }

                                        // The countdown that follows uses the delay the server
                                        // returns, not a value derived from the chosen date.
                                        deferNotification(resultJson);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (ParseException e) {
                                    // A parse failure is only logged: no request is sent and the
                                    // picked time is dropped.
                                    e.printStackTrace();
                                }
                            });

                            String currentTimeFormatted;

                            //set current time and date
                            currentTimeFormatted = outputFormat.format(System.currentTimeMillis());

                            // Preselects the current local time so the picker opens on "now".
                            dateTimePickerPopWin.setSelectedDate(currentTimeFormatted);
                            dateTimePickerPopWin.showPopWin(NotificationDetails.this);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // An AlertDialog built with setItems dismisses itself when an item is tapped, so no
            // explicit dismiss is needed in the item listener.
            AlertDialog cleanConfirmationDialog = builder.create();
            cleanConfirmationDialog.show();
        });

        //requests the data needed for this activity to load
        loadData();
    }

    /**
     * Covers the screen while a request runs; both request methods call it first and hide it in
     * their callbacks.
     */
    private void showLoader() {
        loaderViewBackground.setVisibility(View.VISIBLE);
        loadingWheel.setVisibility(View.VISIBLE);
    }

    private void hideLoader() {
        loadingWheel.setVisibility(View.GONE);
        loaderViewBackground.setVisibility(View.GONE);
    }

    /**
     * Sends a snooze choice as a POST body. On a "success" status it replaces secondsLeft with the
     * server's delay and restarts the countdown. parameters must already hold "id" and "time"; the
     * custom option also carries "date". Any other status string shows nothing and leaves a
     * running countdown untouched.
     */
    private void deferNotification(JSONObject parameters) {

        showLoader();

        String url = "notifications/remind-later";

        NetworkRequestManager.Companion.getInstance(NotificationDetails.this).jsonObjectRequest(
                Request.Method.POST,
                url,
                parameters,
                result -> {
                    hideLoader();
                    // A null result, like a null parse result below, shows the generic
                    // functional-error dialog with simpleDismiss as its first button.
                    if (result == null) {
                        CustomDialog criticalErrorDialog = new CustomDialog(NotificationDetails.this, -1, getString(R.string.error), getString(R.string.functional_error));
                        criticalErrorDialog.setBtnOption1(criticalErrorDialog.simpleDismiss());
                    } else {
                        final Gson gson = new Gson();
                        try {
                            // Gson maps the JSON text onto Result. A malformed body throws
                            // JsonSyntaxException, which is caught below and shown with the
                            // exception text.
                            Result status = gson.fromJson(result.toString(), Result.class);

                            hideLoader();

                            if (status == null) {
                                CustomDialog criticalErrorDialog = new CustomDialog(NotificationDetails.this, -1, getString(R.string.error), getString(R.string.functional_error));
                                criticalErrorDialog.setBtnOption1(criticalErrorDialog.simpleDismiss());
                            } else if (status.status.equals("success")) {
                                // intValue() drops any fractional part of the delay before it is
                                // stored as seconds.
                                secondsLeft = status.delay.intValue();
                                // setupCountDownTimer cancels any countdown already running before
                                // starting this one, so a second snooze does not leave two tick
                                // chains.
                                setupCountDownTimer();
                            }
                        } catch (JsonSyntaxException exc) {
                            CustomDialog parsingErrorDialog = new CustomDialog(NotificationDetails.this, -1, getString(R.string.error), exc.toString());
                            parsingErrorDialog.setBtnOption1(parsingErrorDialog.simpleDismiss());
                        }
                    }

                    return Unit.INSTANCE;
                });
    }

    /**
     * Fetches the notification by id and builds the whole screen from it. Only onCreate calls it.
     * A second call would append another set of rows to mNotificationDetails, because the list is
     * never cleared.
     */
    private void loadData() {

        showLoader();

        String url = "notifications/notification/" + mNotificationId;

        NetworkRequestManager.Companion.getInstance(NotificationDetails.this).jsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                result -> {

                    // Hidden before branching so every outcome, error or success, removes the
                    // overlay.
                    hideLoader();

                    if (result == null) {
                        CustomDialog criticalErrorDialog = new CustomDialog(NotificationDetails.this, -1, getString(R.string.error), getString(R.string.functional_error));
                        criticalErrorDialog.setBtnOption1(criticalErrorDialog.simpleDismiss());
                    } else {

                        final Gson gson = new Gson();
                        try {

                            // All later rendering reads this object. A JsonSyntaxException here
                            // skips the rest and shows the parse-error dialog.
                            final UserNotification notification = gson.fromJson(result.toString(), UserNotification.class);

                            if (notification == null) {
                                CustomDialog criticalErrorDialog = new CustomDialog(NotificationDetails.this, -1, getString(R.string.error), getString(R.string.functional_error));
                                criticalErrorDialog.setBtnOption1(criticalErrorDialog.simpleDismiss());
                            } else {

                                // A positive delay means a snooze is in effect and a countdown
                                // starts. Zero or a negative value means none, and the text view
                                // is just revealed for tapping.
                                if (notification.delay.intValue() > 0) {

                                    //date and time format
                                    final SimpleDateFormat dateFormat;
                                    // Values containing "Z" use the 'T' separator and carry a
                                    // fractional-seconds part. The pattern stops at whole seconds.
                                    // parse(String) only has to match a leading part of the text,
                                    // so the fraction and the "Z" are left unread.
                                    if (notification.createdAt.contains("Z")) {
                                        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Settings.getLocale());
                                    } else {
                                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Settings.getLocale());
                                    }

                                    // createdAt is read as UTC, while the custom snooze date sent
                                    // above is in device local time.
                                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    try {
                                        Date mDate = dateFormat.parse(notification.createdAt);
                                        // If parse returns null, secondsLeft keeps its earlier
                                        // value (0 on a first load). setupCountDownTimer still
                                        // runs and shows the remind-me-later text at once.
                                        if (mDate != null) {
                                            // Remaining seconds = creation second + delay −
                                            // current second. For example, created at epoch second
                                            // 1000 with delay 3600, checked at second 2200, gives
                                            // 2400 s (40 minutes). An expired snooze yields zero
                                            // or less, which the timer shows as the
                                            // remind-me-later text.
                                            secondsLeft = (mDate.getTime() / 1000) + notification.delay.intValue() - (new Date().getTime() / 1000);
                                        }

                                        setupCountDownTimer();

                                    } catch (ParseException e) {
                                        // On a parse failure no timer starts and txtRemindMeLater
                                        // stays hidden, so the snooze control is unavailable for
                                        // this notification.
                                        e.printStackTrace();
                                    }

                                } else {
                                    txtRemindMeLater.setVisibility(View.VISIBLE);
                                }

                                //Add main notification to the listview
                                final HashMap<String, String> notificationContent = new HashMap<>();
                                // Appended first, so the header is always row 0.
                                notificationContent.put("type", "main");
                                mNotificationDetails.add(notificationContent);

                                //Add notification body to the listview
                                final HashMap<String, String> notificationBody = new HashMap<>();
                                // The body row always follows the header; its text comes from the
                                // notification's clearText field.
                                notificationBody.put("type", "body");
                                mNotificationDetails.add(notificationBody);

                                //If the notification belongs to the discussions or production categories and the user has access, add view button
                                if (notification.categoryId.equals("discussions") && Settings.hasAccess("BR.discussions") != 0 ||
                                        notification.categoryId.equals("production_comments_files") && Settings.hasAccess("BR.production") != 0 ||
                                        notification.categoryId.equals("production_jobs_tasks") && Settings.hasAccess("BR.production") != 0) {
                                    //Add view button to the listview
                                    final HashMap<String, String> viewButton = new HashMap<>();
                                    viewButton.put("type", "view");
                                    mNotificationDetails.add(viewButton);
                                }

                                //The list view that will hold all of the data
                                final ListView listView = findViewById(R.id.listView);
                                // Created after all rows are in place. The adapter reads
                                // mNotificationDetails directly, so later changes to that list
                                // would need notifyDataSetChanged to appear.
                                listView.setAdapter(new NotificationDetailListAdapter(notification));
                            }

                        } catch (JsonSyntaxException exc) {
                            // Shows the raw exception text in the dialog instead of the generic
                            // message.
                            CustomDialog parsingErrorDialog = new CustomDialog(NotificationDetails.this, -1, getString(R.string.error), exc.toString());
                            parsingErrorDialog.setBtnOption1(parsingErrorDialog.simpleDismiss());
                        }
                    }

                    return Unit.INSTANCE;
                });
    }

    /**
     * Callers must set secondsLeft before calling. It shows the value at once, then starts a new
     * tick chain. It uses the no-argument Handler constructor, so it must run on a thread with a
     * Looper, and since the ticks update views that should be the main thread.
     */
    public void setupCountDownTimer() {
        // shows the remaining time and counts it down every second

        String willRemindYouAgainIn = getString(R.string.will_remind_you_again_in) + " " + Formatter.secondsToReadableTime(secondsLeft);

        // Set immediately so the label is correct before the first posted tick runs.
        txtRemindMeLater.setText(willRemindYouAgainIn);
        txtRemindMeLater.setVisibility(View.VISIBLE);

        // Cancels the old runnable before the handler is replaced. Otherwise two chains would both
        // decrement secondsLeft, and the countdown would run twice as fast.
        if (handler != null) {
            handler.removeCallbacks(runnableCode);
        }
        // The no-argument Handler binds to the calling thread's Looper; every tick runs there.
        handler = new Handler();

        runnableCode = () -> {
            // Trace from 3: the first run shows 3 and stores 2. One second later it shows 2 and
            // stores 1. The third run finds 1, stops and shows the remind-me-later text. The value
            // 1 is never displayed, so the label switches about two seconds after the start.
            if (secondsLeft > 1) {

                String willRemindYouAgainInMessage = getString(R.string.will_remind_you_again_in) + " " + Formatter.secondsToReadableTime(secondsLeft);

                txtRemindMeLater.setText(willRemindYouAgainInMessage);
                secondsLeft--;
                // Reposting from inside the runnable is what makes the chain continue; nothing
                // else schedules later ticks.
                handler.postDelayed(runnableCode, 1000);
            } else {
                // No further post happens here, so the chain ends. removeCallbacks also clears any
                // stray queued copy.
                handler.removeCallbacks(runnableCode);
                txtRemindMeLater.setText(getString(R.string.remind_me_later));
            }
        };

        // post queues the first tick on the message loop instead of running it inline.
        handler.post(runnableCode);
    }

    @Override
    public void onBackPressed() {
        if (handler != null) {
            handler.removeCallbacks(runnableCode);
        }
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * One holder class is shared by all three row layouts. Each row type fills only the fields its
     * layout has and leaves the others null, so a holder is read only by the row type that created
     * it.
     */
    private static final class CellHolder {
        ImageView imgImage;
        TextView txtTitle;
        TextView txtCategory;
        FrameLayout frameImg;
        TextView txtDate;
        LinearLayout llLayout;
        TextView txtAbout;
        Button btnView;
        ImageView imgType;
    }

    // Mark - List view.
    // Rows are built from the entries in mNotificationDetails.
    private class NotificationDetailListAdapter extends BaseAdapter {
        /**
         * Obtained from the activity's system service and used to inflate every row layout.
         */
        final LayoutInflater mInflater;
        /**
         * The parsed notification. All three row types take their content from it rather than from
         * the row maps.
         */
        final UserNotification mNotification;

        private NotificationDetailListAdapter(final UserNotification notification) {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mNotification = notification;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(final int position) {
            // Returns the position itself; getView never looks up row content through getItem.
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            //number of views on the list
            return 3;
        }

        @Override
        public int getCount() {
            // Follows the shared list: 2 rows, or 3 when the view button was added.
            return mNotificationDetails.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Mapping: "body" gives 1 and "view" gives 2. "main", any other string or a missing
            // key gives 0, the header layout.
            String type = mNotificationDetails.get(position).get("type");
            if (type != null) {
                switch (type) {
                    case "body":
                        return 1;
                    case "view":
                        return 2;
                    default:
                        return 0;
                }
            }

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Relies on type-matched recycling. A non-null convertView was inflated by the same
            // case, so its tag is a CellHolder holding that case's views.
            int rowType = getItemViewType(position);

            switch (rowType) {
                case 0: {

                    //region setup the cell view
                    final CellHolder holder;
                    if (convertView == null) {

                        // Inflated against parent with attachToRoot false, so the row gets the
                        // parent's layout params while ListView adds it itself.
                        convertView = mInflater.inflate(R.layout.cell_notifications_header, parent, false);
                        holder = new CellHolder();
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        holder.txtDate = convertView.findViewById(R.id.txtDate);
                        holder.imgImage = convertView.findViewById(R.id.imgImage);
                        holder.frameImg = convertView.findViewById(R.id.frameImg);
                        holder.txtCategory = convertView.findViewById(R.id.txtCategory);
                        holder.llLayout = convertView.findViewById(R.id.llLayout);
                        holder.imgType = convertView.findViewById(R.id.imgType);

                        // The holder is stored as the tag so recycled rows skip the findViewById
                        // lookups.
                        convertView.setTag(holder);

                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }
                    //endregion

                    holder.llLayout.setBackgroundColor(Settings.getThemeAlphaColor(NotificationDetails.this));
                    holder.txtCategory.setText(mNotification.category);
                    holder.txtDate.setText(CustomDateFormat.formatDateAgo(NotificationDetails.this, mNotification.createdAt));
                    holder.txtTitle.setText(TextFormatting.clearText(mNotification.titleText));

                    // Picture precedence: first the notification's own image, unless it is empty
                    // or the "s_no-image.png" placeholder. Next comes the user's avatar, and
                    // otherwise the frame is hidden. In the first two branches the spinner is
                    // shown and started before the load and passed to the loader with the target
                    // view.
                    if (Validator.stringIsSet(mNotification.image) && !mNotification.image.contains("s_no-image.png")) {
                        holder.frameImg.setVisibility(View.VISIBLE);
                        // Looked up on convertView at each call rather than cached in the holder.
                        LoadingWheel ivSpinner = convertView.findViewById(R.id.spinner);
                        ivSpinner.setBarColor(Settings.getThemeColor(NotificationDetails.this));
                        ivSpinner.setRimColor(Settings.getThemeAlphaColor(NotificationDetails.this));
                        ivSpinner.setVisibility(View.VISIBLE);
                        ivSpinner.spin();
                        GlideLoader.setImage(NotificationDetails.this, ivSpinner, mNotification.image, holder.imgImage);
                    } else if (mNotification.user != null) {
                        holder.frameImg.setVisibility(View.VISIBLE);
                        LoadingWheel ivSpinner = convertView.findViewById(R.id.spinner);
                        ivSpinner.setBarColor(Settings.getThemeColor(NotificationDetails.this));
                        ivSpinner.setRimColor(Settings.getThemeAlphaColor(NotificationDetails.this));
                        ivSpinner.setVisibility(View.VISIBLE);
                        ivSpinner.spin();
                        // stockAvatar "0" means the avatar is fetched with S3FileDownloader using
                        // avatarKey(). Any other value has Glide load stockAvatarUrlString().
                        if (mNotification.user.stockAvatar.equals("0")) {
                            S3FileDownloader.setImage(mNotification.user.avatarKey(), NotificationDetails.this, ivSpinner, holder.imgImage);
                        } else {
                            GlideLoader.setImage(NotificationDetails.this, ivSpinner, mNotification.user.stockAvatarUrlString(), holder.imgImage);
                        }
                    } else {
                        holder.frameImg.setVisibility(View.GONE);
                    }

                    // A null icon hides the type badge, and the three known keys show their
                    // drawables. Any other value sets nothing, leaving imgType as the layout or an
                    // earlier binding left it.
                    if (mNotification.icon == null) {
                        holder.imgType.setVisibility(View.GONE);
                    } else if (mNotification.icon.equals("br-discussions")) {
                        holder.imgType.setVisibility(View.VISIBLE);
                        holder.imgType.setImageResource(R.drawable.menu_embedded_discussions);
                    } else if (mNotification.icon.equals("br-production")) {
                        holder.imgType.setVisibility(View.VISIBLE);
                        holder.imgType.setImageResource(R.drawable.menu_production);
                    } else if (mNotification.icon.equals("br-approvals")) {
                        holder.imgType.setVisibility(View.VISIBLE);
                        holder.imgType.setImageResource(R.drawable.menu_approval);
                    }

                    break;
                }

                case 1: {
                    //region setup the cell view
                    final CellHolder holder;
                    if (convertView == null) {

                        convertView = mInflater.inflate(R.layout.cell_universal_text_view, parent, false);
                        holder = new CellHolder();
                        holder.txtAbout = convertView.findViewById(R.id.txtAbout);

                        convertView.setTag(holder);

                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }
                    //endregion

                    String about = "\n" + TextFormatting.clearText(mNotification.clearText.trim()) + "\n";

                    holder.txtAbout.setText(about);

                    break;
                }

                case 2: {
                    //region setup the cell view
                    final CellHolder holder;
                    if (convertView == null) {

                        convertView = mInflater.inflate(R.layout.cell_universal_large_button, parent, false);
                        holder = new CellHolder();
                        // btnView is the layout's btnSave view; its text is overwritten with the
                        // view string below.
                        holder.btnView = convertView.findViewById(R.id.btnSave);

                        convertView.setTag(holder);

                    } else {
                        holder = (CellHolder) convertView.getTag();
                    }
                    //endregion

                    holder.btnView.setText(getString(R.string.view));
                    holder.btnView.setBackgroundColor(Settings.getThemeColor(NotificationDetails.this));
                    // Set on every getView call, replacing the previous listener. Each case starts
                    // DiscussionComments or ProjectTabs with ids from textArguments and a "moveTo"
                    // string, then plays the slide-from-right animation. A categoryId that matches
                    // no case does nothing.
                    holder.btnView.setOnClickListener(v -> {
                        Intent intent;
                        switch (mNotification.categoryId) {
                            case "discussions":
                                intent = new Intent(NotificationDetails.this, DiscussionComments.class);
                                intent.putExtra("commentID", mNotification.textArguments.commentID);
                                intent.putExtra("topicId", mNotification.textArguments.topicID);
                                intent.putExtra("moveTo", "discussionComment");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            // The reply and mention cases send commentIndex instead of commentID;
                            // the article-title mention below sends only topicId.
                            case "discussions/notifications.new_reply_to_your_comment_title":
                                intent = new Intent(NotificationDetails.this, DiscussionComments.class);
                                intent.putExtra("commentIndex", mNotification.textArguments.commentIndex);
                                intent.putExtra("topicId", mNotification.textArguments.topicID);
                                intent.putExtra("moveTo", "discussionCommentReply");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            case "discussions/notifications.mention_in_comment_title":
                                intent = new Intent(NotificationDetails.this, DiscussionComments.class);
                                intent.putExtra("commentIndex", mNotification.textArguments.commentIndex);
                                intent.putExtra("topicId", mNotification.textArguments.topicID);
                                intent.putExtra("moveTo", "discussionMention");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            case "discussions/notifications.mention_in_article_title":
                                intent = new Intent(NotificationDetails.this, DiscussionComments.class);
                                intent.putExtra("topicId", mNotification.textArguments.topicID);
                                intent.putExtra("moveTo", "discussionMentionTitle");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            case "production_comments_files":
                                intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                intent.putExtra("project_id", mNotification.textArguments.projectID);
                                intent.putExtra("commentID", mNotification.textArguments.commentID);
                                intent.putExtra("jobID", mNotification.textArguments.jobID);
                                intent.putExtra("taskID", mNotification.textArguments.taskID);
                                intent.putExtra("moveTo", "projectTaskCommentReply");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            case "production_jobs_tasks":
                                intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                intent.putExtra("project_id", mNotification.textArguments.projectID);
                                intent.putExtra("jobID", mNotification.textArguments.jobID);
                                intent.putExtra("taskID", mNotification.textArguments.taskID);
                                intent.putExtra("moveTo", "jobTaskPersonnel");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            case "production/notifications.new_comment_in_your_project_title":
                                // The task-level target is used only when both taskID and jobID
                                // are non-null and non-empty. Otherwise the extras carry just
                                // projectID and commentID. The quote, reply, mention and
                                // task-comment cases below apply the same rule.
                                if ((mNotification.textArguments.taskID != null && !mNotification.textArguments.taskID.equals(""))
                                        && (mNotification.textArguments.jobID != null && !mNotification.textArguments.jobID.equals(""))) {
                                    intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                    intent.putExtra("projectID", mNotification.textArguments.projectID);
                                    intent.putExtra("commentID", mNotification.textArguments.commentID);
                                    intent.putExtra("jobID", mNotification.textArguments.jobID);
                                    intent.putExtra("taskID", mNotification.textArguments.taskID);
                                    intent.putExtra("moveTo", "projectTaskComments");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                } else {
                                    intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                    intent.putExtra("projectID", mNotification.textArguments.projectID);
                                    intent.putExtra("commentID", mNotification.textArguments.commentID);
                                    intent.putExtra("moveTo", "projectComments");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                }
                                break;
                            // The file cases pass the file name under "fileName" with no comment
                            // id.
                            case "production/notifications.new_file_in_your_project_title":
                                intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                intent.putExtra("projectID", mNotification.textArguments.projectID);
                                intent.putExtra("fileName", mNotification.textArguments.file);
                                intent.putExtra("moveTo", "projectFiles");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            case "production/notifications.new_quote_title":
                                if ((mNotification.textArguments.taskID != null && !mNotification.textArguments.taskID.equals(""))
                                        && (mNotification.textArguments.jobID != null && !mNotification.textArguments.jobID.equals(""))) {
                                    intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                    intent.putExtra("projectID", mNotification.textArguments.projectID);
                                    intent.putExtra("commentID", mNotification.textArguments.commentID);
                                    intent.putExtra("jobID", mNotification.textArguments.jobID);
                                    intent.putExtra("taskID", mNotification.textArguments.taskID);
                                    intent.putExtra("moveTo", "projectTaskComments");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                } else {
                                    intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                    intent.putExtra("projectID", mNotification.textArguments.projectID);
                                    intent.putExtra("commentID", mNotification.textArguments.commentID);
                                    intent.putExtra("moveTo", "projectComments");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                }
                                break;
                            case "production/notifications.new_reply_to_your_comment_title":
                                if ((mNotification.textArguments.taskID != null && !mNotification.textArguments.taskID.equals(""))
                                        && (mNotification.textArguments.jobID != null && !mNotification.textArguments.jobID.equals(""))) {
                                    intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                    intent.putExtra("projectID", mNotification.textArguments.projectID);
                                    intent.putExtra("commentID", mNotification.textArguments.commentID);
                                    intent.putExtra("jobID", mNotification.textArguments.jobID);
                                    intent.putExtra("taskID", mNotification.textArguments.taskID);
                                    intent.putExtra("moveTo", "projectTaskCommentReply");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                } else {
                                    intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                    intent.putExtra("projectID", mNotification.textArguments.projectID);
                                    intent.putExtra("commentID", mNotification.textArguments.commentID);
                                    // Unlike the other project-level fallbacks, the reply case
                                    // asks for "projectCommentReply" rather than
                                    // "projectComments".
                                    intent.putExtra("moveTo", "projectCommentReply");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                }
                                break;
                            case "production/notifications.mention_in_comment_title":
                                if ((mNotification.textArguments.taskID != null && !mNotification.textArguments.taskID.equals(""))
                                        && (mNotification.textArguments.jobID != null && !mNotification.textArguments.jobID.equals(""))) {
                                    intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                    intent.putExtra("projectID", mNotification.textArguments.projectID);
                                    intent.putExtra("commentID", mNotification.textArguments.commentID);
                                    intent.putExtra("jobID", mNotification.textArguments.jobID);
                                    intent.putExtra("taskID", mNotification.textArguments.taskID);
                                    intent.putExtra("moveTo", "projectTaskComments");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                } else {
                                    intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                    intent.putExtra("projectID", mNotification.textArguments.projectID);
                                    intent.putExtra("commentID", mNotification.textArguments.commentID);
                                    intent.putExtra("moveTo", "projectComments");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                }
                                break;
                            // Both titles lead to the same target with the same extras.
                            case "production/notifications.added_to_task_title":
                            case "production/notifications.added_to_task_approvals_title":
                                intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                intent.putExtra("projectID", mNotification.textArguments.projectID);
                                intent.putExtra("jobID", mNotification.textArguments.jobID);
                                intent.putExtra("taskID", mNotification.textArguments.taskID);
                                intent.putExtra("moveTo", "jobTaskPersonnel");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            case "production/notifications.previous_task_completed_title":
                                intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                intent.putExtra("projectID", mNotification.textArguments.projectID);
                                intent.putExtra("jobID", mNotification.textArguments.jobID);
                                // This case reads taskIdentificator, not taskID, but still sends
                                // it under the "taskID" key.
                                intent.putExtra("taskID", mNotification.textArguments.taskIdentificator);
                                intent.putExtra("moveTo", "taskOptions");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            case "production/notifications.user_invited_to_project_title":
                                intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                intent.putExtra("projectID", mNotification.textArguments.projectID);
                                intent.putExtra("moveTo", "projectPersonnel");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            case "production/notifications.new_file_in_your_task_title":
                                intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                intent.putExtra("projectID", mNotification.textArguments.projectID);
                                intent.putExtra("fileName", mNotification.textArguments.file);
                                intent.putExtra("moveTo", "projectTaskFiles");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            case "production/notifications.new_comment_in_your_task_title":
                                if ((mNotification.textArguments.taskID != null && !mNotification.textArguments.taskID.equals(""))
                                        && (mNotification.textArguments.jobID != null && !mNotification.textArguments.jobID.equals(""))) {
                                    intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                    intent.putExtra("projectID", mNotification.textArguments.projectID);
                                    intent.putExtra("commentID", mNotification.textArguments.commentID);
                                    intent.putExtra("jobID", mNotification.textArguments.jobID);
                                    intent.putExtra("taskID", mNotification.textArguments.taskID);
                                    intent.putExtra("moveTo", "projectTaskComments");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                } else {
                                    intent = new Intent(NotificationDetails.this, ProjectTabs.class);
                                    intent.putExtra("projectID", mNotification.textArguments.projectID);
                                    intent.putExtra("commentID", mNotification.textArguments.commentID);
                                    intent.putExtra("moveTo", "projectComments");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                }
                                break;
                        }
                    });

                    break;
                }
            }

            // All three view types returned by getItemViewType have a case, so convertView is
            // non-null here.
            return convertView;
        }
    }
}
