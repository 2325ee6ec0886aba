/*
 * Shows one media section's events either as a list (CalendarList) or as a calendar
 * (CalendarView), both added to a single frame and swapped by show and hide. Both children get
 * identical arguments built from this fragment's "section" and "pageId". imgImage is the toggle:
 * its icon shows the mode you would switch to, and isList records which child is visible. open and
 * clearUnseenContent pass calls on to the children, and activity results are forwarded to the
 * fragment tagged "EventList".
 */
package com.symevio.regulator.media.widgets.CalendarSection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.media.MediaPage;

public class Calendar extends Fragment {
    private Context mContext;
    private MediaPage.Page.Section mSection;
    private String mPageId;

    /**
     * True while the list child is visible; the toggle click and open both read and update it.
     */
    private boolean isList = true;
    private ImageView imgImage;
    private FragmentTransaction transaction;
    private CalendarList fragmentList;
    private CalendarView fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.section_frame, container, false);
        mContext = this.getActivity();

        TextView txtNothingFound = rootView.findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);
        LoadingWheel waitLogo = rootView.findViewById(R.id.spinner);
        waitLogo.setBarColor(Settings.getThemeColor(mContext));
        waitLogo.setRimColor(Settings.getThemeAlphaColor(mContext));
        waitLogo.spin();
        // The shared section layout's empty-text and spinner are hidden straight away; this
        // fragment shows neither.
        waitLogo.setVisibility(View.GONE);

        Bundle b = getArguments();
        if (b != null) {
            mSection = (MediaPage.Page.Section) b.getSerializable("section");
            mPageId = b.getString("pageId");
        }

        imgImage = rootView.findViewById(R.id.imgImage);
        imgImage.setColorFilter(Settings.getThemeColor(mContext));

        FrameLayout frameContent = rootView.findViewById(R.id.frameContent);
        // The container id is derived from the section id, e.g. section "7" gives 1007, so each
        // section gets its own id; parseInt throws on a non-numeric id, and mSection must have
        // come from the arguments.
        frameContent.setId(Integer.parseInt(mSection.id) + 1000);

        FragmentManager manager = getActivity().getSupportFragmentManager();
        // When the view is created again on the same instance, the previous children are removed
        // before new ones are built.
        if (fragmentList != null) {
            manager.beginTransaction().remove(fragmentList).remove(fragmentView).commit();
        }
        isList = true;

        fragmentList = new CalendarList();
        Bundle bundle = new Bundle();
        bundle.putSerializable("section", mSection);
        bundle.putString("pageId", mPageId);
        fragmentList.setArguments(bundle);

        fragmentView = new CalendarView();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("section", mSection);
        bundle2.putString("pageId", mPageId);
        fragmentView.setArguments(bundle2);

        imgImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_calendar));

        // Both children go into the same container, with the list shown and the calendar hidden;
        // this first transaction is not put on the back stack.
        transaction = manager.beginTransaction();
        transaction.add(frameContent.getId(), fragmentList, "EventList");
        transaction.add(frameContent.getId(), fragmentView, "EventCalendar");
        transaction.show(fragmentList);
        transaction.hide(fragmentView);
        transaction.commit();

        imgImage.setOnClickListener(v -> {
            if (isList) {
                imgImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_format_list_bulleted));
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.show(fragmentView);
                ft.hide(fragmentList);
                // Each toggle is recorded on the back stack under the name of the view being left.
                ft.addToBackStack("EventList");
                ft.commit();
                isList = false;
            } else {
                imgImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_calendar));
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.show(fragmentList);
                ft.hide(fragmentView);
                ft.addToBackStack("EventCalendar");
                ft.commit();
                isList = true;
            }
        });

        return rootView;
    }

    public void clearUnseenContent() {
        if (fragmentList != null) {
            fragmentList.clearUnseenContent();
        }
    }

    /**
     * With the list visible the id goes straight to it; otherwise the list is shown again without
     * a back-stack entry, the icon reset, and the id passed to the calendar child.
     */
    public void open(String id){
        if (isList) {
            fragmentList.open(id);
        } else {
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.show(fragmentList);
            transaction.hide(fragmentView);
            transaction.commit();
            isList = true;
            imgImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_calendar));
            fragmentView.open(id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity finished, inform our fragments
        Fragment fragment = getChildFragmentManager().findFragmentByTag("EventList");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
