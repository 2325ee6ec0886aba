/*
 * Opens a dealer's module list, finds the module titled "Broken fixture reports", follows the
 * started intent into the widget screen and taps the first report card, then checks the detail
 * dialog that appears. The checks are that the dialog's OK button sits in a TableRow and carries
 * the ok text, that the clear button is gone, and that the first field row is titled with the
 * report information string. The test runs in a 400dp by 1600dp window.
 */
package com.symevio.regulator.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.dealers.DealerInfo;
import com.symevio.regulator.dealers.DealerUniversalWidgetActivity;
import com.symevio.regulator.extra.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The dialogs that every part shares, as the screens open them. */
@Config(qualifiers = "w400dp-h1600dp")
public class SharedDialogsTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so the login result used for the intent's contact group is
        // already filled in.
        login();
    }

    /** dialog_list_with_buttons holds its buttons in a TableRow, as the report detail's cast needs. */
    @Test
    public void brokenFixtureReportOpensItsDetail() {
        // The contact group is the first contact from the login result.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DealerInfo.class)
                .putExtra("contactGroup", Settings.loginResult.contacts.get(0))
                .putExtra("dealerID", "1").putExtra("dealerName", "Harbor Motors");
        DealerInfo info = Robolectric.buildActivity(DealerInfo.class, start).setup().get();
        ListView modules = info.findViewById(R.id.listView);
        waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getCount() > 0);
        int position = 0;
        // Builds each row through the adapter and reads its txtTitle until the text matches;
        // position ends at that row's index.
        while (!"Broken fixture reports".equals(((TextView) modules.getAdapter().getView(position, null, modules)
                .findViewById(R.id.txtTitle)).getText().toString())) position++;
        // No row view is passed, and the row id equals the position.
        modules.performItemClick(null, position, position);
        // The click only records the intent, so the widget activity is built here from that
        // recorded intent.
        DealerUniversalWidgetActivity module = Robolectric.buildActivity(DealerUniversalWidgetActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();

        waitFor(() -> {
            ListView reports = listIn(module.findViewById(R.id.lvDealerWidgets));
            return reports != null && reports.getAdapter() != null && reports.getAdapter().getCount() > 0;
        });
        ListView reports = listIn(module.findViewById(R.id.lvDealerWidgets));
        // The tap goes to the card inside the first row, not to the list item itself.
        reports.getAdapter().getView(0, null, reports).findViewById(R.id.cardView).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog detail = ShadowDialog.getLatestDialog();
        Button ok = detail.findViewById(R.id.btnFilter);
        assertTrue(ok.getParent() instanceof TableRow);
        assertEquals(module.getString(R.string.ok), ok.getText().toString());
        // Only the OK button is offered; the clear button takes no room.
        assertEquals(View.GONE, detail.findViewById(R.id.btnClear).getVisibility());
        ListView fields = detail.findViewById(R.id.lvOptions);
        assertEquals(module.getString(R.string.report_information),
                ((TextView) fields.getAdapter().getView(0, null, fields).findViewById(R.id.txtTitle)).getText().toString());
    }
}
