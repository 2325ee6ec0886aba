/*
 * Displays a static accounting logs layout, inflated without data or arguments, as a platform
 * Fragment rather than an AndroidX one.
 */
package com.symevio.regulator.dealers.widgets.accounting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symevio.regulator.R;

public class LogsWidget extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dealer_accounting_logs_widget, container, false);
	}
}
