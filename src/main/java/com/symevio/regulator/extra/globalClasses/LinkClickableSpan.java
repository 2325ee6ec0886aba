/*
 * Makes spans of text clickable and sends each tap, by its type string, to an in-app screen, an
 * external app or a web view. Each of the three constructors fills the fields that its onClick
 * branches read: an id for user and item screens, project and comment ids for project comments, or
 * a Link for the external-app cases. updateDrawState colours every span with no underline: grey
 * for "gray_style" and the theme colour otherwise. webLinkSpan scans plain text for web addresses
 * and puts a "web" span over each match.
 */
package com.symevio.regulator.extra.globalClasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.objects.Link;
import com.symevio.regulator.other.ItemInfo;
import com.symevio.regulator.other.MyWebView;
import com.symevio.regulator.other.UserInfo;
import com.symevio.regulator.production.ProjectTabs;

import java.util.regex.Matcher;

public class LinkClickableSpan extends ClickableSpan {
    /**
     * The tapped text; for "web" spans this is the URL handed to MyWebView.
     */
    private String mText;
    private String mId;
    private String mType;
    private String mProjectID;
    private String mCommentID;
    /**
     * Only the Link constructor sets this, and only the two external-app branches of onClick read
     * it.
     */
    private Link mLink;
    /**
     * Used to start activities and also cast to Activity to set transitions, so it must be an
     * Activity.
     */
    private Context mContext;

    public LinkClickableSpan(String text, String type, String id, Context context) {
        mText = text;
        mType = type;
        mId = id;
        mContext = context;
    }

    public LinkClickableSpan(String text, String type, String projectID, String commentID, Context context) {
        mText = text;
        mType = type;
        mContext = context;
        mProjectID = projectID;
        mCommentID = commentID;
    }

    public LinkClickableSpan(String text, String type, Link link, Context context) {
        mText = text;
        mType = type;
        mContext = context;
        mLink = link;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if(mType != null && mType.equals("gray_style")){
            ds.setColor(mContext.getResources().getColor(R.color.light_grey));
            ds.setUnderlineText(false);
        }else{
            ds.setColor(Settings.getThemeColor(mContext));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View textView) {
        // Any type not listed below falls to default, which opens ItemInfo and passes mType on as
        // the item type.
        switch (mType) {
            case "user":
            case "User":
            case "/User":
                Intent intent = new Intent(mContext, UserInfo.class);
                intent.putExtra("user", mId);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                break;
            case "twitter_user":
                Intent twitterUser;
                try {
                    // getPackageInfo throws when the named app is not installed, so control drops
                    // to the catch, which builds a browser URL instead.
                    mContext.getPackageManager().getPackageInfo("com.twitter.android", 0);
                    // NEW_TASK lets the external app open in its own task rather than on top of
                    // this one.
                    twitterUser = new Intent("android.intent.action.VIEW", Uri.parse("twitter://user?userID=" + mLink.linkID));
                    twitterUser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    twitterUser = new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/" + mLink.screenName));
                }
                mContext.startActivity(twitterUser);
                ((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                break;
            case "twitter_hash":
                Intent twitterHash;
                try {
                    mContext.getPackageManager().getPackageInfo("com.twitter.android", 0);
                    // The query is prefixed with an encoded '#', so the search is for the hashtag
                    // in mLink.text.
                    twitterHash = new Intent("android.intent.action.VIEW", Uri.parse("twitter://search?query=%23" + mLink.text));
                    twitterHash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    twitterHash = new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/#!/" + mLink.linkName));
                }
                mContext.startActivity(twitterHash);
                ((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                break;
            case "web":
                Intent web = new Intent(mContext, MyWebView.class);
                // The whole span text is the address, since webLinkSpan builds each "web" span
                // from exactly the matched URL.
                web.putExtra("url", mText);
                mContext.startActivity(web);
                ((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                break;
            // These types still look like links but a tap does nothing.
            case "user group":
            case "user groups":
            case "notClickable":
            case "project_task":
                break;
            case "project_comment":
                // Needs the project and comment ids, which only the five-argument constructor
                // sets.
                Intent commentTab = new Intent(mContext, ProjectTabs.class);
                commentTab.putExtra("projectID", mProjectID);
                commentTab.putExtra("commentID", mCommentID);
                commentTab.putExtra("moveTo", "projectComments");
                mContext.startActivity(commentTab);
                ((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                break;
            default:
                Intent newIntent = new Intent(mContext, ItemInfo.class);
                newIntent.putExtra("itemID", mId);
                newIntent.putExtra("itemType", mType);
                mContext.startActivity(newIntent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
        }
    }

    public static SpannableString webLinkSpan(String text, Context context) {
        SpannableString spanString = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            // The web branch reads only the matched text, never the id.
            LinkClickableSpan myLinkSpan = new LinkClickableSpan(matcher.group(), "web", "0", context);
            // Each match gets its own span from its start to its end index, and
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of it.
            spanString.setSpan(myLinkSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }
}
