/*
 * Maps a menu key to the activity to start, using the logged-in data held in Settings to pick the
 * screen and its extras. For the dashboard, discussion and media keys it records the key in
 * Settings.menuSelected, starts the screen with the initial extra, sets a slide or fade transition
 * and finishes the current activity. Any other key opens the user profile menu on top without
 * finishing.
 */
package com.symevio.regulator.extra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.symevio.regulator.R;
import com.symevio.regulator.dashboard.DashboardActivity;
import com.symevio.regulator.discussions.Discussions;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.media.MediaPage;
import com.symevio.regulator.media.MediaPages;
import com.symevio.regulator.userProfile.UserProfileMenu;

public class OpenActivityHandler {

    /**
     * currContext must be an Activity for the keys that finish it. isBackButton must be non-null
     * because it is unboxed, and menuToOpen must be non-null because switching on a null String
     * throws.
     */
    public static void openActivity(final String menuToOpen, final Context currContext, final Boolean isBackButton) {

        switch (menuToOpen) {

            case "dashboard":
                Settings.menuSelected = menuToOpen;
                Intent dashboard = new Intent(currContext, DashboardActivity.class);
                dashboard.putExtra("initial",true);
                // The transition set right after this uses the push animations when moving forward
                // and a fade when isBackButton is true.
                currContext.startActivity(dashboard);
                ((Activity)currContext).overridePendingTransition(
                        !isBackButton ? R.anim.push_from_right : R.anim.fade_in,
                        !isBackButton ? R.anim.push_to_right : R.anim.fade_out);
                ((Activity) currContext).finish();
                break;

            case "discussions":
            case "discussion":
                // Both spellings open the first discussion group and store the singular key. With
                // no groups, the user profile menu opens instead, and menuSelected and the current
                // activity are left unchanged.
                if(Validator.listHasItems(Settings.loginResult.discussions)) {
                    Settings.menuSelected = "discussion";
                    Intent discussions = new Intent(currContext, Discussions.class);
                    discussions.putExtra("group", Settings.loginResult.discussions.get(0));
                    discussions.putExtra("categoryTypeId", Settings.loginResult.discussions.get(0).itemID);
                    discussions.putExtra("initial",true);
                    currContext.startActivity(discussions);
                    ((Activity)currContext).overridePendingTransition(
                            !isBackButton ? R.anim.push_from_right : R.anim.fade_in,
                            !isBackButton ? R.anim.push_to_right : R.anim.fade_out);
                    ((Activity) currContext).finish();
                } else {
                    final Intent userProfileMenu = new Intent(currContext, UserProfileMenu.class);
                    // The full name is firstName and lastName joined by a single space.
                    userProfileMenu.putExtra("userFullName", Settings.loginResult.user.firstName + " " + Settings.loginResult.user.lastName);
                    userProfileMenu.putExtra("initial",true);
                    currContext.startActivity(userProfileMenu);
                }
                break;

            case "media_page":
                Settings.menuSelected = menuToOpen;
                Intent media_page;
                // More than one media item opens the list screen; otherwise the single-page screen
                // opens for the first item's id, so the media list must hold at least one entry
                // here.
                if (Settings.loginResult.media.size() > 1) {
                    media_page = new Intent(currContext, MediaPages.class);
                } else {
                    media_page = new Intent(currContext, MediaPage.class);
                    media_page.putExtra("id", Settings.loginResult.media.get(0).id);
                }
                media_page.putExtra("initial",true);
                currContext.startActivity(media_page);
                ((Activity)currContext).overridePendingTransition(
                        !isBackButton ? R.anim.push_from_right : R.anim.fade_in,
                        !isBackButton ? R.anim.push_to_right : R.anim.fade_out);
                ((Activity) currContext).finish();
                break;

            // Covers every other key, including unknown ones: there is no menuSelected update and
            // no transition override, and the current activity stays on the back stack.
            default:
                final Intent userProfileMenu = new Intent(currContext, UserProfileMenu.class);
                userProfileMenu.putExtra("userFullName", Settings.loginResult.user.firstName + " " + Settings.loginResult.user.lastName);
                userProfileMenu.putExtra("initial",true);
                currContext.startActivity(userProfileMenu);
        }

    }

}
