package com.symevio.regulator.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.media.widgets.StoriesSection.StorieDetails.StoryDetails;
import com.symevio.regulator.media.widgets.StoriesSection.StorieDetails.StoryTabs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StoryTest extends AppTest {

    @Test
    public void storyShowsItsCountsAndALikeTogglesOnTheServer() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryTabs.class)
                .putExtra("pageId", "1").putExtra("storieId", "1").putExtra("title", "Spring range launched");
        StoryTabs tabs = Robolectric.buildActivity(StoryTabs.class, intent).setup().get();
        StoryDetails[] details = new StoryDetails[1];
        waitFor(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof StoryDetails && f.getView() != null) details[0] = (StoryDetails) f;
            }
            return details[0] != null && "1".equals(text(details[0], R.id.txtCommentsCount));
        });
        assertEquals("0", text(details[0], R.id.txtLikesCount));

        details[0].getView().findViewById(R.id.linearLikes).performClick();
        waitFor(() -> "1".equals(text(details[0], R.id.txtLikesCount)));
        assertEquals(1, server.store.find("media_stories", "id", "1").getAsJsonArray("liked_by_auth").size());
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
