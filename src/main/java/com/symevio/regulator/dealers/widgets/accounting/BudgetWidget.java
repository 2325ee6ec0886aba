/*
 * Shows a dealer's budget against what was spent, period by period, as a grouped bar chart.
 * onCreateView reads the dealer ID, contact group and an optional widget descriptor from the
 * fragment arguments, then sets up the header, loading spinner and chart size before calling
 * loadData. loadData sends a GET request whose path is built from the contact group item ID and
 * the dealer ID, and Gson parses the reply into BudgetMappingObject. On success the callback sets
 * up the marker, legend and axes, and setChartValues then turns each period into a pair of bars.
 */
package com.symevio.regulator.dealers.widgets.accounting;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Category;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.MyMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class BudgetWidget extends Fragment implements OnChartValueSelectedListener {
	private Context mContext;
	
	private BarChart mChart;
	
	private String mDealerID = null;
	
	private MenuItem mContactGroup;
	
	private LoadingWheel mSpinner;

	private BudgetMappingObject mBudgetMappingObject;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dealer_accounting_budget_widget, container, false);
		mContext = getActivity();

		// The arguments bundle has to be set before the view is created; both values end up in the
		// request path.
		mDealerID = getArguments().getString("dealerID");
		mContactGroup = (MenuItem) getArguments().getSerializable("contactGroup");
		DealerWidget mDealerWidget = (DealerWidget) getArguments().getSerializable("dealerWidget");

		/** Header **/
		TextView mTxtHeader = v.findViewById(R.id.txtWidgetTitle);
		LinearLayout llHeader = v.findViewById(R.id.llHeader);
		
		// With no widget descriptor the whole header row is hidden rather than left with an empty
		// title.
		if(mDealerWidget != null) {
			llHeader.setVisibility(View.VISIBLE);
			mTxtHeader.setText(mDealerWidget.name);
		}else{
			llHeader.setVisibility(View.GONE);
		}

		mSpinner = v.findViewById(R.id.spinner);
		mSpinner.setBarColor(Settings.getThemeColor(mContext));
		mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
		mSpinner.spin();

		// This cast assumes the host activity is a FragmentActivity; the screen size read here is
		// only used for the chart height.
		Display display = ((FragmentActivity)mContext).getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);

		mChart = v.findViewById(R.id.chart1);
		mChart.setOnChartValueSelectedListener(this);

		mChart.setPinchZoom(false);
		mChart.setDrawBarShadow(false);
		mChart.setGridBackgroundColor(ContextCompat.getColor(mContext, R.color.mega_light_grey));
		// The chart takes half the display height in pixels, so a 1920 px tall screen gives 960.
		mChart.getLayoutParams().height = (int) (point.y * 0.50);
		
		loadData();
		
		return v;
	}

	private void loadData(){
		// Chart and spinner swap visibility so that only the spinner shows while the request is
		// pending.
		mChart.setVisibility(View.GONE);
		mSpinner.setVisibility(View.VISIBLE);
		NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, "contacts/pages/accounting/" + mContactGroup.itemID + "/period-budget/" + mDealerID, null, object -> {
			// For a null reply the callback returns early and touches no views, so the spinner
			// stays visible and the chart stays hidden.
			if(object == null){
				return Unit.INSTANCE;
			}

			Gson gsonBuilder = new Gson();
			mBudgetMappingObject = gsonBuilder.fromJson(object.toString(), BudgetMappingObject.class);

			if(mBudgetMappingObject == null){
				// When parsing yields null, an error dialog is built with a dismiss button, and
				// the chart stays hidden.
				final CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
				dialog.setBtnOption1(dialog.simpleDismiss());
			}else{
				mChart.setVisibility(View.VISIBLE);
				mSpinner.setVisibility(View.GONE);

				MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
				mChart.setMarkerView(mv);

				Legend l = mChart.getLegend();
				l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

				YAxis leftAxis = mChart.getAxisLeft();
				leftAxis.setValueFormatter(new LargeValueFormatter());
				leftAxis.setDrawGridLines(false);
				mChart.getAxisRight().setEnabled(false);

				setChartValues();

				mChart.invalidate();
			}
			return Unit.INSTANCE;
		});
	}

	private void setChartValues(){
		mChart.resetTracking();

		ArrayList<BarEntry> yValsBudget = new ArrayList<>();
		ArrayList<BarEntry> yValsSpent = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<>();

		// Budget bars come from periodStart, and the x labels are 1-based period numbers, so three
		// periods are labelled "1", "2" and "3".
		for(int i = 0; i < mBudgetMappingObject.periodBudget.size(); i++){
			yValsBudget.add(new BarEntry(mBudgetMappingObject.periodBudget.get(i).periodStart, i, -1));
			xVals.add(String.valueOf(i + 1));
		}

		// Spent entries reuse the same x index as the budget entries, which places each pair side
		// by side.
		for(int i = 0; i < mBudgetMappingObject.periodBudget.size(); i++){
			yValsSpent.add(new BarEntry(mBudgetMappingObject.periodBudget.get(i).periodSpent, i, -1));
		}

		BarDataSet dataSetBudget = new BarDataSet(yValsBudget, mContext.getString(R.string.cost_center));
		dataSetBudget.setColor(Settings.getThemeColor(mContext));

		BarDataSet dataSetSpent = new BarDataSet(yValsSpent, mContext.getString(R.string.spent));
		dataSetSpent.setColor(Settings.getThemeAlphaColor(mContext));

		// The budget set comes first in the theme colour, followed by the spent set in the theme
		// alpha colour.
		mChart.setData(new BarData(xVals, java.util.Arrays.asList(dataSetBudget, dataSetSpent)));
		mChart.invalidate();
	}
	
	/**
	 * The chart requires these selection callbacks, but a selection has no effect here.
	 */
	@Override
	public void onValueSelected(Entry e, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	/**
	 * Gson fills these fields by matching the JSON key names.
	 */
	private static class BudgetMappingObject implements Serializable{
		public List<PeriodBudget> periodBudget;
		public List<Category> categoriesOut;

		private static class PeriodBudget implements Serializable{
			public float periodStart;
			public float periodSpent;
		}
	}
}
