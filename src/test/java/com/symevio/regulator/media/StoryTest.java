/*
 * Opens one story through StoryTabs and checks its details and comments tabs against the test
 * server's store. The tests cover the counts and a like, a load that fails, a product link inside
 * a comment, and editing then deleting one's own comment. openStory builds the tab screen from the
 * extras a page's row would pass. comments turns the ViewPager to its second tab and waits for the
 * single comment, and actions binds that comment's row and opens its popup. Each fragment lookup
 * scans the tab screen's fragment manager inside waitFor until the fragment has a view.
 */
package com.symevio.regulator.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.media.widgets.StoriesSection.StorieDetails.StoryComments;
import com.symevio.regulator.media.widgets.StoriesSection.StorieDetails.StoryDetails;
import com.symevio.regulator.media.widgets.Universal.CommentActions;
import com.symevio.regulator.other.ItemInfo;
import com.symevio.regulator.media.widgets.StoriesSection.StorieDetails.StoryTabs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.robolectric.Shadows.shadowOf;

public class StoryTest extends AppTest {

    @Test
    public void storyShowsItsCountsAndALikeTogglesOnTheServer() throws Exception {
        login();
        StoryTabs tabs = openStory();
        StoryDetails[] details = new StoryDetails[1];
        waitFor(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof StoryDetails && f.getView() != null) details[0] = (StoryDetails) f;
            }
            // The comments count reaching "1" shows the story's answer has been bound, so the
            // likes count read next comes from the server and not from the layout.
            return details[0] != null && "1".equals(text(details[0], R.id.txtCommentsCount));
        });
        assertEquals("0", text(details[0], R.id.txtLikesCount));

        // The like is stored on the server, and liked_by_auth for story 1 then holds exactly one
        // entry.
        details[0].getView().findViewById(R.id.linearLikes).performClick();
        waitFor(() -> "1".equals(text(details[0], R.id.txtLikesCount)));
        assertEquals(1, server.store.find("media_stories", "id", "1").getAsJsonArray("liked_by_auth").size());
    }

    @Test
    public void storyThatCannotLoadFreesTheScreenAndShareWaits() throws Exception {
        login();
        // The network is down: nothing answers at the server's address.
        server.stop();
        StoryTabs tabs = openStory();
        StoryDetails[] details = new StoryDetails[1];
        waitFor(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof StoryDetails && f.getView() != null) details[0] = (StoryDetails) f;
            }
            // With nothing answering, the loader must still end up hidden, which ends the wait.
            return details[0] != null && details[0].getView().findViewById(R.id.loaderView).getVisibility() == View.GONE;
        });
        details[0].getView().findViewById(R.id.linearShare).performClick();
        // A dialog must have been shown, but it must not be the one holding the editEmail field.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.editEmail));
    }

    @Test
    public void aProductLinkInACommentOpensItsItemInfo() throws Exception {
        login();
        StoryTabs tabs = openStory();
        RecyclerView rows = comments(tabs);
        // createViewHolder with view type 0 and bindViewHolder at position 0 build the first
        // comment's row outside of layout, so its text can be read at once.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, 0);
        TextView text = holder.itemView.findViewById(R.id.txtText);
        Spanned shown = (Spanned) text.getText();
        // The shown text is a Spanned whose first ClickableSpan covers the tag "#Spring poster".
        // Its onClick is called directly instead of dispatching a touch.
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals("#Spring poster", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        links[0].onClick(text);

        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ItemInfo.class.getName(), opened.getComponent().getClassName());
        ItemInfo info = Robolectric.buildActivity(ItemInfo.class, opened).setup().get();
        ListView list = info.findViewById(R.id.lvItemInfo);
        waitFor(() -> list.getAdapter() != null);
        // The first row of the item info list names the product without the leading '#'.
        assertEquals("Spring poster", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtTitle)).getText().toString());
    }

    /** Opens story 1 of page 1 as its page's row does. */
    private static StoryTabs openStory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryTabs.class)
                .putExtra("pageId", "1").putExtra("storieId", "1").putExtra("title", "Spring range launched");
        return Robolectric.buildActivity(StoryTabs.class, intent).setup().get();
    }

    /** Turns to the story's Comments tab; its list once the seed's one comment shows. */
    private static RecyclerView comments(StoryTabs tabs) {
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView[] rows = new RecyclerView[1];
        // Every fragment is scanned on each poll until a StoryComments fragment has a view and its
        // adapter holds exactly one row.
        waitFor(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof StoryComments && f.getView() != null) rows[0] = f.getView().findViewById(R.id.recyclerView);
            }
            return rows[0] != null && rows[0].getAdapter() != null && rows[0].getAdapter().getItemCount() == 1;
        });
        return rows[0];
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Binds the first comment row and taps its actions icon; the popup it opens. */
    private static PopupMenu actions(RecyclerView rows) {
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, 0);
        // The tap opens a PopupMenu, and Robolectric's latest popup is returned so its listener
        // can be called.
        holder.itemView.findViewById(R.id.imgTopicActions).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void ownStoryCommentIsEditedThenDeleted() throws Exception {
        // Before login, the store's comment 1 gets user_id "1", making it the signed-in user's own
        // so the edit and delete items act on it.
        server.store.find("media_comments", "id", "1").addProperty("user_id", "1");
        login();
        StoryTabs tabs = openStory();
        RecyclerView rows = comments(tabs);

        PopupMenu menu = actions(rows);
        // Item id 2 edits and id 3 deletes. The popup's listener is called directly instead of
        // clicking a popup row.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        Intent edit = shadowOf(tabs).getNextStartedActivity();
        CommentActions screen = Robolectric.buildActivity(CommentActions.class, edit).setup().get();
        EditText body = screen.findViewById(R.id.editBody);
        body.setText("Great news indeed");
        // setText alone brings no focus change, so the focus-lost callback is called by hand
        // before btnOption sends the new text.
        body.getOnFocusChangeListener().onFocusChange(body, false);
        screen.findViewById(R.id.btnOption).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Great news indeed", server.store.find("media_comments", "id", "1").get("comment").getAsString());

        menu = actions(rows);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(3));
        // btnBack confirms the delete. The list empties once the server has removed the comment,
        // and the store then has no comment 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(null, server.store.find("media_comments", "id", "1"));
    }
}
