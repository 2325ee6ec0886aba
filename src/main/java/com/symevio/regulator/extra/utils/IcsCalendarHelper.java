/*
 * Adds an event to the device calendar through the CalendarContract provider, and a reminder for
 * it when an alarm is wanted. The activity saved by initActivityObj is shared static state: it
 * supplies the content resolver and the Dexter permission context, so it must be set before any
 * entry is made. The event row is built first. Read and write calendar permission is then
 * requested, and the inserts only run inside the permission callback once both are granted.
 */
package com.symevio.regulator.extra.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;
import java.util.TimeZone;

public class IcsCalendarHelper {
    /**
     * Null until initActivityObj runs; a call to IcsMakeNewCalendarEntry before that fails when it
     * reads the content resolver.
     */
    private static FragmentActivity activityObj;

    public static void initActivityObj(FragmentActivity activity) {
        activityObj = activity;
    }

    /**
     * allDay and hasAlarm act as flags where only 1 means true; any other value leaves the column
     * out of the row. selectedReminderValue is the number of minutes before the start at which the
     * alert fires.
     */
    public static void IcsMakeNewCalendarEntry(String eventTitle, String eventDescription, long eventDtStartInMillis,
                                               long eventDtEndInMillis, int allDay, int hasAlarm, int calendarID,
                                               int selectedReminderValue) {

//        if we have to schedule in past, it will directly set the reminder to Now
        long clampedStartInMillis = eventDtStartInMillis < System.currentTimeMillis() ?
                System.currentTimeMillis() : eventDtStartInMillis;
        // The end is clamped the same way, so with both times in the past the event starts and
        // ends at about the current time, giving a zero-length event.
        long clampedEndInMillis = eventDtEndInMillis < System.currentTimeMillis() ?
                System.currentTimeMillis() : eventDtEndInMillis;

        ContentResolver cr = activityObj.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Events.DTSTART, clampedStartInMillis);
        values.put(Events.DTEND, clampedEndInMillis);
        values.put(Events.TITLE, eventTitle);
        values.put(Events.DESCRIPTION, eventDescription);
        // Events must belong to an existing calendar, so calendarID has to name a row in the
        // Calendars table.
        values.put(Events.CALENDAR_ID, calendarID);
        if (allDay == 1) {
            values.put(Events.ALL_DAY, true);
        }
        if (hasAlarm == 1) {
            values.put(Events.HAS_ALARM, true);
        }

        // The provider needs a time zone for non-recurring events; the device's default zone ID is
        // used.
        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        Dexter.withContext(activityObj)
                .withPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // Checked again directly against the activity; if either permission is
                            // still missing, the method returns with nothing inserted.
                            if (
                                    ContextCompat.checkSelfPermission(activityObj,
                                            Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(activityObj,
                                                    Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            try {
                                // Insert returns the new row's URI, or null when nothing was
                                // inserted, in which case no reminder is added.
                                Uri uri = cr.insert(Events.CONTENT_URI, values);
                                if (uri != null) {
                                    //Get the event ID that is the last element in the Uri
                                    long eventID = Long.parseLong(uri.getLastPathSegment());
                                    // Add a reminder for the event
                                    if (hasAlarm == 1) {
                                        ContentValues reminders = new ContentValues();
                                        reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
                                        reminders.put(CalendarContract.Reminders.METHOD,
                                                CalendarContract.Reminders.METHOD_ALERT);
                                        // With selectedReminderValue 15 the alert fires 15 minutes
                                        // before the clamped start time.
                                        reminders.put(CalendarContract.Reminders.MINUTES, selectedReminderValue);
                                        cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
                                    }
                                }
                            } catch (SQLiteException sqlex) {
                                // Only SQLiteException is caught: it is printed, and the event or
                                // reminder insert that raised it is abandoned without telling the
                                // caller.
                                sqlex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system permission prompt without showing any
                        // rationale of its own.
                        token.continuePermissionRequest();
                    }
                })
                .check();

    }
}
