/*
 * Shows an accounting tab that stacks three child sections, for expenses, hours and payments, in
 * one container inside a scroll view. onCreateView inflates a shared layout, hides its empty-text
 * label and adds the sections once through the child fragment manager. fragmentBecameVisible is
 * called from outside when the tab comes into view and hides the action bar's option button when
 * the host is a ProjectTabs.
 */
package com.symevio.regulator.production.tabs.accounting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.production.ProjectTabs;

public class AccountingTab extends Fragment implements SlidingFragmentInterface {

    public ScrollView mScrollView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_universal_widget, container, false);
        FragmentActivity activity = getActivity();

        TextView emptyText = rootView.findViewById(R.id.txtNothingFound);
        emptyText.setText(getString(R.string.no_widgets_found));
        // The tab's own label stays hidden because each section shows its own empty message.
        emptyText.setVisibility(View.GONE);

        mScrollView = rootView.findViewById(R.id.scrollView);

        if (activity != null) {
            // getActivity() is null while the fragment is detached, so the background colour is
            // set only when there is an activity to resolve it from.
            mScrollView.setBackgroundColor(ContextCompat.getColor(activity, R.color.ultra_light_grey));
        }

        // getChildFragmentManager() keeps the three sections with this tab, in a container inside
        // rootView. Once added they are kept and restored with this tab, so they are added only once.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag("fragment_one") != null) {
            return rootView;
        }
        // One transaction adds all three sections, and the order of the add calls sets their order
        // in the container: expenses, then hours, then payments.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Expenses
        Fragment fragment = new ExpensesFragment();
        fragmentTransaction.add(R.id.lvDealerWidgets, fragment, "fragment_one");

        // Hours
        Fragment fragment2 = new TimeTrackerFragment();
        fragmentTransaction.add(R.id.lvDealerWidgets, fragment2, "fragment_two");

        // Payments
        Fragment fragment3 = new PaymentsFragment();
        fragmentTransaction.add(R.id.lvDealerWidgets, fragment3, "fragment_three");

        fragmentTransaction.commit();

        return rootView;
    }

    @Override
    public void fragmentBecameVisible(Context context) {
        // Only a ProjectTabs host has this action bar, so any other context is left untouched.
        if (context instanceof ProjectTabs) {
            ((ProjectTabs) context).mCustomActionBar.setOptionBtnGone();
        }
    }
}
