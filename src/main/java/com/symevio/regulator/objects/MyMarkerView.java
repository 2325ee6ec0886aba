/*
 * Chart marker view: the chart calls refreshContent for the highlighted entry. For candle entries
 * the view shows the high value with two decimals and thousands separators, then resizes its
 * container to fit that text.
 */
package com.symevio.regulator.objects;

import android.content.Context;
import android.graphics.Rect;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevio.regulator.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class MyMarkerView extends MarkerView {

	private final TextView tvContent;
	private final LinearLayout linearLayout;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = findViewById(R.id.tvContent);
		linearLayout = findViewById(R.id.linearLayout);
	}

	// callbacks every time the MarkerView is redrawn, can be used to update the content (user-interface)
	@Override public void refreshContent(Entry e, Highlight highlight) {
		// Other entry types keep the previous text and width; only the layout request at the end
		// runs for them.
		if (e instanceof CandleEntry){
			CandleEntry candleEntry = (CandleEntry) e;
			String str = Utils.formatNumber(candleEntry.getHigh(), 2, true);
			tvContent.setText(str);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContent.getLayoutParams();

			Rect bounds = new Rect();
			// Measures the same formatted string with the TextView's own paint, so the width
			// matches what is drawn. For example, 48 px of text with 8 px margins on each side
			// gives 48 + 8 + 8 + 15 = 79 px.
			tvContent.getPaint().getTextBounds(Utils.formatNumber(candleEntry.getHigh(), 2, true), 0, Utils.formatNumber(candleEntry.getHigh(), 2, true).length(), bounds);

			// widen the container to fit the text plus its margins
			linearLayout.getLayoutParams().width = bounds.width() + params.leftMargin + params.rightMargin + 15;
		}
		// A new width on the LayoutParams takes effect only after a layout pass, which this call
		// asks for.
		linearLayout.requestLayout();
	}
}
