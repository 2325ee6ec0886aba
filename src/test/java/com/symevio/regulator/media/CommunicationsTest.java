/*
 * One Robolectric test logs in, opens the comment thread of communications topic 1 and waits until
 * its list has rows. It checks that the list shows exactly the topic row and its single comment.
 */
package com.symevio.regulator.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.media.widgets.CommunicationsSection.CommunicationsComments;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CommunicationsTest extends AppTest {

    @Test
    public void communicationsThreadShowsTheTopicAndItsComment() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunicationsComments.class)
                .putExtra("topicId", "1").putExtra("categoryTypeId", "0");
        CommunicationsComments thread = Robolectric.buildActivity(CommunicationsComments.class, intent).setup().get();
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // The topic row comes first, its comment after it.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
