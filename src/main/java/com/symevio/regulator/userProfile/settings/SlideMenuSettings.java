/*
 * Lets the user set three side-menu options: shadow on or off, fade degree and behind-scroll
 * degree. Each control starts from the value read through Settings, writes back when changed, and
 * then calls reloadSideMenu on this screen's SideMenu so the change shows at once. Both ways of
 * leaving return RESULT_OK, which SettingsActivity uses to refresh its own side menu.
 */
package com.symevio.regulator.userProfile.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.google.android.material.slider.Slider;
import com.kyleduo.switchbutton.SwitchButton;

public class SlideMenuSettings extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_menu_settings);
        // Declared final so the listeners below can use it.
        final SideMenu mSideMenu = new SideMenu(this);

        CustomActionBar mTopBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack,
                R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        mTopBar.setValues(getString(R.string.slide_menu).toUpperCase(), "");
        mTopBar.setBackAction(view -> {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        SwitchButton switchButton = findViewById(R.id.switchShadow);
        switchButton.setTintColor(Settings.getThemeColor(this));
        // The shadow flag is stored as a string, and any value other than "0" shows as on. The
        // switch is set before its listener is attached, so this first setting does not write
        // back.
        switchButton.setCheckedImmediately(!Settings.getSideMenuShadow(this).equals("0"));
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Settings.setSideMenuShadow(SlideMenuSettings.this, "1");
            } else {
                Settings.setSideMenuShadow(SlideMenuSettings.this, "0");
            }
            mSideMenu.reloadSideMenu();
        });

        Slider mSlider = findViewById(R.id.slider);
        // A single empty state set matches every state, so the thumb and track use the theme
        // colour in all states.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{Settings.getThemeColor(this)});

        mSlider.setThumbTintList(colorStateList);
        mSlider.setTrackTintList(colorStateList);
        // The stored fade degree is a fraction and the slider shows percent; for example 0.35
        // gives 35, and the int cast drops any remainder.
        mSlider.setValue((int) (Settings.getSideMenuFadeDegree(this) * 100));

        mSlider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                // The value is saved only when the finger lifts, not while dragging, and is
                // divided back into a fraction: 35 becomes 0.35.
                Settings.setSideMenuFadeDegree(SlideMenuSettings.this, slider.getValue() / 100);
                mSideMenu.reloadSideMenu();
            }
        });

        Slider mSlider2 = findViewById(R.id.slider2);
        // This slider shows the inverse of the stored value: a stored 0.25 gives (1 - 0.25) * 100
        // = 75.
        mSlider2.setValue((int) ((1 - Settings.getSideMenuBehindScrollDegree(this)) * 100));
        mSlider2.setThumbTintList(colorStateList);
        mSlider2.setTrackTintList(colorStateList);

        mSlider2.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                // The inverse of the setup above: a slider value of 75 is stored as 1 - 0.75 =
                // 0.25.
                Settings.setSideMenuBehindScrollDegree(SlideMenuSettings.this, 1 - (slider.getValue() / 100));
                mSideMenu.reloadSideMenu();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key also returns RESULT_OK, so SettingsActivity refreshes however this
        // screen is left.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }
}
