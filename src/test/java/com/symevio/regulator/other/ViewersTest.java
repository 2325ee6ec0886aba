package com.symevio.regulator.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.symevio.regulator.AppTest;
import com.symevio.regulator.R;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.other.slider.FullExcel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class ViewersTest extends AppTest {

    private static Document document(String name) {
        Document document = new Document();
        document.id = name;
        document.name = name;
        document.hash = "h" + name;
        document.path = "production/project/101/files/" + name;
        return document;
    }

    private static FullImageSlider slider(Document shown, Document... all) {
        ArrayList<Document> documents = new ArrayList<>();
        for (Document d : all) documents.add(d);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageSlider.class)
                .putExtra("document", shown).putExtra("documents", documents);
        return Robolectric.buildActivity(FullImageSlider.class, intent).setup().get();
    }

    private static View shownPage(FullImageSlider slider) {
        waitFor(() -> slider.findViewById(R.id.imgType) != null);
        return slider.findViewById(R.id.imgType).getRootView();
    }

    @Test
    public void otherFilesShowTheirTypeAndSpreadsheetsOpen() throws Exception {
        login();
        Document pdf = document("brief.pdf");
        FullImageSlider slider = slider(pdf, pdf);
        ImageView type = shownPage(slider).findViewById(R.id.imgType);
        assertEquals(R.drawable.file_format_pdf, shadowOf(type.getDrawable()).getCreatedFromResId());

        Document sheet = document("costs.xlsx");
        FullImageSlider sheets = slider(sheet, sheet);
        shownPage(sheets).findViewById(R.id.fileOpen).performClick();
        assertEquals(FullExcel.class.getName(), shadowOf(sheets).getNextStartedActivity().getComponent().getClassName());
    }
}
