package com.symevio.regulator.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.media.widgets.CalendarSection.CalendarList;
import com.symevio.regulator.media.widgets.StoriesSection.Stories;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;

public class MediaPagesTest extends AppTest {

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static int adapterCount(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void pagesOfATypeOpenAPageAndMarkOneRead() throws Exception {
        login();
        MediaPages pages = Robolectric.buildActivity(MediaPages.class, intent(MediaPages.class).putExtra("typeId", "1")).setup().get();
        ListView list = pages.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.linearLayout).performClick();
        Intent opened = shadowOf(pages).getNextStartedActivity();
        assertEquals(MediaPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id"));

        row.findViewById(R.id.frameCount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnBack).performClick();
        waitFor(() -> Json.str(server.store.find("media", "id", "1"), "new_count_internal").equals("0"));
        assertEquals(View.GONE, row.findViewById(R.id.txtCount).getVisibility());
    }

    @Test
    public void pageBuildsOneFrameASectionAndItsStoriesLoad() throws Exception {
        login();
        MediaPage page = Robolectric.buildActivity(MediaPage.class, intent(MediaPage.class).putExtra("id", "1")).setup().get();
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(102) != null);
        for (int section = 101; section <= 108; section++) {
            assertTrue("section " + section, page.getSupportFragmentManager().findFragmentById(section) != null);
        }
        Stories stories = (Stories) page.getSupportFragmentManager().findFragmentById(102);
        waitFor(() -> stories.getView() != null && adapterCount(stories.getView().findViewById(R.id.GridView)) == 2);

        // The calendar section lists the section's two events.
        waitFor(() -> {
            CalendarList list = find(page.getSupportFragmentManager(), CalendarList.class);
            return list != null && list.getView() != null && adapterCount(list.getView().findViewById(R.id.recyclerView)) == 2;
        });

        // The search finds the page's items by name.
        ((android.widget.EditText) page.findViewById(R.id.editSearch)).setText("warehouse");
        page.findViewById(R.id.btnSearch).performClick();
        ListView results = page.findViewById(R.id.searchList);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }
}
