/*
 * Maps a short string key to a drawable resource and shows it in a given ImageView, or hides the
 * view when the key is not recognised. There are two independent static lookups, one for
 * menu-section keys and one for two-letter uppercase codes. They share no state and need no setup
 * or call order; each call reads the drawable straight from the passed Context's Resources and
 * writes only to the passed view. Both end the same way: a matching case sets the drawable and
 * makes the view VISIBLE, and the default branch sets GONE without touching the drawable.
 */
package com.symevio.regulator.extra.utils;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.widget.ImageView;

import com.symevio.regulator.R;

/**
 * Holds only static methods and no fields, so it is never instantiated and no call can affect a
 * later one except through the ImageView it was given. Both methods change view properties, so the
 * usual Android rule applies: call them on the main (UI) thread. Neither method returns anything;
 * the caller sees the outcome only in the view's drawable and visibility.
 */
public class IconHelper {

    /**
     * Chooses a drawable for a menu-section key by exact, case-sensitive match against eleven
     * literal labels, then shows it; any other key hides the view. The keys and drawable ids are
     * paired by hand, so the drawable's name need not resemble the key. For example, "Orders" with
     * a capital letter matches nothing, falls to default and leaves the view GONE. A null value
     * throws NullPointerException before any case runs, and the view is left as it was.
     */
    public static void setIcon(Context context, ImageView target, String value) {
        // A switch on a String first calls value.hashCode() to pick a branch, then confirms the
        // branch with equals(). Two different keys that share a hash code are therefore still told
        // apart, and the textual order of the cases has no effect on which one wins. The hashCode
        // call is also the reason a null value fails here with NullPointerException rather than
        // reaching default.
        switch(value) {
            case "approvals":
                // Each call goes through context.getResources() and the single-argument
                // Resources.getDrawable, which loads the resource without applying a theme. Theme
                // attributes referenced inside the drawable are therefore not resolved against the
                // context's theme. Nothing is cached in this class, so repeated calls for the same
                // key repeat the lookup.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_approval));
                // Visibility must be set explicitly in every matching case, because an earlier
                // call on the same view may have hit default and left it GONE. Without this line a
                // view hidden once would stay hidden even after a valid key is passed and the new
                // drawable is set.
                target.setVisibility(VISIBLE);

                // Without the break, control would fall through into the next case. That case
                // would overwrite the drawable just set, so "approvals" would end up showing the
                // "surveys" drawable instead. Every case in both switches relies on its break in
                // the same way.
                break;

            case "surveys":
                // The "surveys" key maps to a resource from a different naming group than most of
                // the menu drawables. Lookup does not depend on the resource name; only the
                // R.drawable field chosen here decides what appears. Renaming the resource changes
                // the generated field, so this line stops compiling instead of failing at runtime.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.zzz_clipboard_outline));
                target.setVisibility(VISIBLE);

                break;

            case "orders":
                // "orders" and "fixtures" resolve to the same R.drawable.menu_order, so both keys
                // show an identical icon. Giving one of them its own icon means changing only that
                // case's resource id; the other case keeps the shared drawable.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_order));
                target.setVisibility(VISIBLE);

                break;

            case "accounting":
                // A key is matched only as the whole string. For example, "accounting " with a
                // trailing space, or "accounting/reports", does not reach this case; either one
                // falls to default and hides the view. Callers must pass the key trimmed and
                // exactly as written here.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.zzz_cash_multiple));
                target.setVisibility(VISIBLE);

                break;

            case "contacts":
                // The key "contacts" is paired with a drawable whose name refers to a different
                // word. The code links them only by this explicit reference, so the mapping is
                // whatever this line says, regardless of naming.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_dealers));
                target.setVisibility(VISIBLE);

                break;

            case "fixtures":
                // This case repeats the drawable id used by "orders" above. A Java switch rejects
                // duplicate labels but not duplicate bodies, so two keys sharing one resource
                // compiles without complaint.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_order));
                target.setVisibility(VISIBLE);

                break;

            case "calendar":
                // Trace for value "calendar": the hash step selects this branch, equals confirms
                // the match, and R.drawable.menu_infield_activation is loaded and set. The view is
                // then made VISIBLE and break exits, so the default branch never runs for this
                // key.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_infield_activation));
                target.setVisibility(VISIBLE);

                break;

            case "files":
                // Like "surveys" and "accounting", "files" uses a drawable from the second naming
                // group. A maintainer looking for the icon of a key should follow the R.drawable
                // reference here rather than search by the key's text.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.zzz_folder_outline));
                target.setVisibility(VISIBLE);

                break;

            case "media":
                // The "media" key shows a drawable whose name describes sharing. As everywhere in
                // this method, the icon shown is exactly the resource referenced on this line.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_share_direct));
                target.setVisibility(VISIBLE);

                break;

            case "discussions":
                // A new key can be added anywhere among the cases as long as its label is unique,
                // it has its own setImageDrawable, setVisibility(VISIBLE) and break, and the
                // resource exists. A duplicated label is a compile error, and a missing break
                // would let the new case fall into whichever case follows it.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_embedded_discussions));
                target.setVisibility(VISIBLE);

                break;

            case "production":
                // This is the last labelled case in this method. Any string not matched by it or
                // the cases above, including keys that differ only in letter case, reaches default
                // below.
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_production));
                target.setVisibility(VISIBLE);

                break;

            // Unmatched keys end up here. GONE removes the view from layout entirely so it takes
            // no space; INVISIBLE would instead keep an empty gap where the icon was.
            default:
                // Only visibility changes in this branch; the drawable stays whatever was last
                // set. If the view previously showed "orders" and is now given an unknown key, the
                // orders drawable is still attached but hidden. It becomes visible again only
                // through a later matching call, which also replaces it.
                target.setVisibility(GONE);

                // The break in the last branch has no effect on control flow. It keeps the branch
                // in the same shape as the others, so a case added after default would not be
                // entered by fall-through.
                break;
        }
    }

    /**
     * Chooses a drawable for a two-letter uppercase code. Each case "XY" loads R.drawable.xy, the
     * same letters in lowercase, and makes the view VISIBLE. Any other string, including lowercase
     * or padded input, hides the view. Behaviour on null, the resource lookup without a theme, and
     * the untouched drawable on default all match setIcon above. The cases are listed in
     * alphabetical order, which makes a code easy to find but has no effect on matching.
     */
    public static void setCountryIcon(Context context, ImageView target, String value) {
        // Matching is by String.hashCode then equals, so it is exact and case-sensitive. Codes
        // must arrive already uppercased and trimmed; this method does no normalisation. A null
        // value throws NullPointerException here and leaves the view unchanged.
        switch (value) {
            // This case shows the naming rule every case in this method follows: the uppercase
            // label "AD" selects the lowercase resource field R.drawable.ad. Adding a code needs a
            // drawable file of that lowercase name. Android resource names become Java field names
            // in R, so the lowercase code must be a legal Java identifier.
            case "AD":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ad));
                // Made visible for the same reason as in setIcon: an earlier unknown code may have
                // left this view GONE, and setting the drawable alone does not bring it back.
                target.setVisibility(VISIBLE);

                // Without this break, "AD" would fall into the "AE" case and end up showing
                // R.drawable.ae. All the country cases depend on their breaks in the same way.
                break;

            case "AE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ae));
                target.setVisibility(VISIBLE);

                break;

            case "AF":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.af));
                target.setVisibility(VISIBLE);

                break;

            case "AG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ag));
                target.setVisibility(VISIBLE);

                break;

            case "AI":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ai));
                target.setVisibility(VISIBLE);

                break;

            case "AL":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.al));
                target.setVisibility(VISIBLE);

                break;

            case "AM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.am));
                target.setVisibility(VISIBLE);

                break;

            case "AN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.an));
                target.setVisibility(VISIBLE);

                break;

            case "AO":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ao));
                target.setVisibility(VISIBLE);

                break;

            case "AQ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.aq));
                target.setVisibility(VISIBLE);

                break;

            case "AR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ar));
                target.setVisibility(VISIBLE);

                break;

            case "AS":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.as));
                target.setVisibility(VISIBLE);

                break;

            case "AT":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.at));
                target.setVisibility(VISIBLE);

                break;

            case "AU":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.au));
                target.setVisibility(VISIBLE);

                break;

            case "AW":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.aw));
                target.setVisibility(VISIBLE);

                break;

            case "AX":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ax));
                target.setVisibility(VISIBLE);

                break;

            case "AZ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.az));
                target.setVisibility(VISIBLE);

                break;

            // The alphabetical order is only a convention. Inserting a new code out of order still
            // works, but keeping the order makes an accidental duplicate label easier to see
            // before the compiler reports it.
            case "BA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ba));
                target.setVisibility(VISIBLE);

                break;

            case "BB":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bb));
                target.setVisibility(VISIBLE);

                break;

            case "BD":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bd));
                target.setVisibility(VISIBLE);

                break;

            case "BE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.be));
                target.setVisibility(VISIBLE);

                break;

            case "BF":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bf));
                target.setVisibility(VISIBLE);

                break;

            case "BG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bg));
                target.setVisibility(VISIBLE);

                break;

            case "BH":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bh));
                target.setVisibility(VISIBLE);

                break;

            case "BI":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bi));
                target.setVisibility(VISIBLE);

                break;

            case "BJ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bj));
                target.setVisibility(VISIBLE);

                break;

            case "BL":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bl));
                target.setVisibility(VISIBLE);

                break;

            case "BM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bm));
                target.setVisibility(VISIBLE);

                break;

            case "BN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bn));
                target.setVisibility(VISIBLE);

                break;

            case "BO":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bo));
                target.setVisibility(VISIBLE);

                break;

            case "BR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.br));
                target.setVisibility(VISIBLE);

                break;

            case "BS":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bs));
                target.setVisibility(VISIBLE);

                break;

            case "BT":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bt));
                target.setVisibility(VISIBLE);

                break;

            case "BW":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bw));
                target.setVisibility(VISIBLE);

                break;

            case "BY":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.by));
                target.setVisibility(VISIBLE);

                break;

            case "BZ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.bz));
                target.setVisibility(VISIBLE);

                break;

            // Trace for value "CA": hashCode selects the branch, equals("CA") confirms it,
            // R.drawable.ca is loaded through the context's Resources and set on target, and
            // target becomes VISIBLE. For "Ca" or "ca", no label is equal, so the call reaches
            // default and hides the view.
            case "CA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ca));
                target.setVisibility(VISIBLE);

                break;

            case "CC":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cc));
                target.setVisibility(VISIBLE);

                break;

            case "CD":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cd));
                target.setVisibility(VISIBLE);

                break;

            case "CF":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cf));
                target.setVisibility(VISIBLE);

                break;

            case "CG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cg));
                target.setVisibility(VISIBLE);

                break;

            case "CH":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ch));
                target.setVisibility(VISIBLE);

                break;

            case "CI":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ci));
                target.setVisibility(VISIBLE);

                break;

            case "CK":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ck));
                target.setVisibility(VISIBLE);

                break;

            case "CL":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cl));
                target.setVisibility(VISIBLE);

                break;

            case "CM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cm));
                target.setVisibility(VISIBLE);

                break;

            case "CN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cn));
                target.setVisibility(VISIBLE);

                break;

            case "CO":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.co));
                target.setVisibility(VISIBLE);

                break;

            case "CR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cr));
                target.setVisibility(VISIBLE);

                break;

            case "CU":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cu));
                target.setVisibility(VISIBLE);

                break;

            case "CV":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cv));
                target.setVisibility(VISIBLE);

                break;

            case "CW":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cw));
                target.setVisibility(VISIBLE);

                break;

            case "CX":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cx));
                target.setVisibility(VISIBLE);

                break;

            case "CY":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cy));
                target.setVisibility(VISIBLE);

                break;

            case "CZ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.cz));
                target.setVisibility(VISIBLE);

                break;

            // Java rejects two case labels with the same string in one switch. Adding a code that
            // already exists, such as a second "DE", is therefore caught at compile time rather
            // than silently shadowing this case.
            case "DE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.de));
                target.setVisibility(VISIBLE);

                break;

            case "DJ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.dj));
                target.setVisibility(VISIBLE);

                break;

            case "DK":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.dk));
                target.setVisibility(VISIBLE);

                break;

            case "DM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.dm));
                target.setVisibility(VISIBLE);

                break;

            case "DZ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.dz));
                target.setVisibility(VISIBLE);

                break;

            case "EC":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ec));
                target.setVisibility(VISIBLE);

                break;

            case "EE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ee));
                target.setVisibility(VISIBLE);

                break;

            case "EG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.eg));
                target.setVisibility(VISIBLE);

                break;

            case "EH":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.eh));
                target.setVisibility(VISIBLE);

                break;

            case "ER":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.er));
                target.setVisibility(VISIBLE);

                break;

            case "ES":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.es));
                target.setVisibility(VISIBLE);

                break;

            case "ET":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.et));
                target.setVisibility(VISIBLE);

                break;

            // This label is matched the same way as every other two-letter code: exact text in,
            // same-named lowercase drawable out. Nothing in this method checks whether a label is
            // a real country.
            case "EU":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.eu));
                target.setVisibility(VISIBLE);

                break;

            case "FI":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.fi));
                target.setVisibility(VISIBLE);

                break;

            case "FJ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.fj));
                target.setVisibility(VISIBLE);

                break;

            case "FK":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.fk));
                target.setVisibility(VISIBLE);

                break;

            case "FM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.fm));
                target.setVisibility(VISIBLE);

                break;

            case "FO":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.fo));
                target.setVisibility(VISIBLE);

                break;

            case "FR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.fr));
                target.setVisibility(VISIBLE);

                break;

            case "GA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ga));
                target.setVisibility(VISIBLE);

                break;

            // Example of an input that misses: "gb" in lowercase is not equal to "GB", so the call
            // goes to default and the view is hidden. Callers holding mixed-case codes must
            // uppercase them first, since the switch does no folding.
            case "GB":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gb));
                target.setVisibility(VISIBLE);

                break;

            case "GD":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gd));
                target.setVisibility(VISIBLE);

                break;

            case "GE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ge));
                target.setVisibility(VISIBLE);

                break;

            case "GG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gg));
                target.setVisibility(VISIBLE);

                break;

            case "GH":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gh));
                target.setVisibility(VISIBLE);

                break;

            case "GI":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gi));
                target.setVisibility(VISIBLE);

                break;

            case "GL":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gl));
                target.setVisibility(VISIBLE);

                break;

            case "GM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gm));
                target.setVisibility(VISIBLE);

                break;

            case "GN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gn));
                target.setVisibility(VISIBLE);

                break;

            case "GP":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gp));
                target.setVisibility(VISIBLE);

                break;

            case "GQ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gq));
                target.setVisibility(VISIBLE);

                break;

            case "GR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gr));
                target.setVisibility(VISIBLE);

                break;

            case "GS":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gs));
                target.setVisibility(VISIBLE);

                break;

            case "GT":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gt));
                target.setVisibility(VISIBLE);

                break;

            case "GU":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gu));
                target.setVisibility(VISIBLE);

                break;

            case "GW":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gw));
                target.setVisibility(VISIBLE);

                break;

            case "GY":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.gy));
                target.setVisibility(VISIBLE);

                break;

            case "HK":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.hk));
                target.setVisibility(VISIBLE);

                break;

            case "HN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.hn));
                target.setVisibility(VISIBLE);

                break;

            case "HR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.hr));
                target.setVisibility(VISIBLE);

                break;

            case "HT":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ht));
                target.setVisibility(VISIBLE);

                break;

            case "HU":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.hu));
                target.setVisibility(VISIBLE);

                break;

            case "IC":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
                target.setVisibility(VISIBLE);

                break;

            case "ID":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.id));
                target.setVisibility(VISIBLE);

                break;

            case "IE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ie));
                target.setVisibility(VISIBLE);

                break;

            case "IL":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.il));
                target.setVisibility(VISIBLE);

                break;

            case "IM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.im));
                target.setVisibility(VISIBLE);

                break;

            // The resource field R.drawable.in follows the same lowercase rule as the other cases.
            // The name only has to be a valid Java identifier that is not a reserved keyword,
            // because aapt turns each drawable file name into a field of R.drawable.
            case "IN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.in));
                target.setVisibility(VISIBLE);

                break;

            case "IQ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.iq));
                target.setVisibility(VISIBLE);

                break;

            case "IR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ir));
                target.setVisibility(VISIBLE);

                break;

            case "IS":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.is));
                target.setVisibility(VISIBLE);

                break;

            case "IT":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.it));
                target.setVisibility(VISIBLE);

                break;

            case "JE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.je));
                target.setVisibility(VISIBLE);

                break;

            case "JM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.jm));
                target.setVisibility(VISIBLE);

                break;

            case "JO":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.jo));
                target.setVisibility(VISIBLE);

                break;

            case "JP":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.jp));
                target.setVisibility(VISIBLE);

                break;

            case "KE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ke));
                target.setVisibility(VISIBLE);

                break;

            case "KG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.kg));
                target.setVisibility(VISIBLE);

                break;

            case "KH":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.kh));
                target.setVisibility(VISIBLE);

                break;

            case "KI":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ki));
                target.setVisibility(VISIBLE);

                break;

            case "KM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.km));
                target.setVisibility(VISIBLE);

                break;

            case "KN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.kn));
                target.setVisibility(VISIBLE);

                break;

            case "KP":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.kp));
                target.setVisibility(VISIBLE);

                break;

            case "KR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.kr));
                target.setVisibility(VISIBLE);

                break;

            case "KW":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.kw));
                target.setVisibility(VISIBLE);

                break;

            case "KY":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ky));
                target.setVisibility(VISIBLE);

                break;

            case "KZ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.kz));
                target.setVisibility(VISIBLE);

                break;

            case "LA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.la));
                target.setVisibility(VISIBLE);

                break;

            case "LB":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.lb));
                target.setVisibility(VISIBLE);

                break;

            case "LC":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.lc));
                target.setVisibility(VISIBLE);

                break;

            case "LI":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.li));
                target.setVisibility(VISIBLE);

                break;

            case "LK":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.lk));
                target.setVisibility(VISIBLE);

                break;

            case "LR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.lr));
                target.setVisibility(VISIBLE);

                break;

            case "LS":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ls));
                target.setVisibility(VISIBLE);

                break;

            case "LT":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.lt));
                target.setVisibility(VISIBLE);

                break;

            case "LU":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.lu));
                target.setVisibility(VISIBLE);

                break;

            case "LV":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.lv));
                target.setVisibility(VISIBLE);

                break;

            case "LY":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ly));
                target.setVisibility(VISIBLE);

                break;

            case "MA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ma));
                target.setVisibility(VISIBLE);

                break;

            case "MC":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mc));
                target.setVisibility(VISIBLE);

                break;

            case "MD":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.md));
                target.setVisibility(VISIBLE);

                break;

            case "ME":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.me));
                target.setVisibility(VISIBLE);

                break;

            case "MF":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mf));
                target.setVisibility(VISIBLE);

                break;

            case "MG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mg));
                target.setVisibility(VISIBLE);

                break;

            case "MH":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mh));
                target.setVisibility(VISIBLE);

                break;

            case "MK":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mk));
                target.setVisibility(VISIBLE);

                break;

            case "ML":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ml));
                target.setVisibility(VISIBLE);

                break;

            case "MM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mm));
                target.setVisibility(VISIBLE);

                break;

            case "MN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mn));
                target.setVisibility(VISIBLE);

                break;

            case "MO":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mo));
                target.setVisibility(VISIBLE);

                break;

            case "MP":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mp));
                target.setVisibility(VISIBLE);

                break;

            case "MQ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mq));
                target.setVisibility(VISIBLE);

                break;

            case "MR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mr));
                target.setVisibility(VISIBLE);

                break;

            case "MS":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ms));
                target.setVisibility(VISIBLE);

                break;

            case "MT":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mt));
                target.setVisibility(VISIBLE);

                break;

            case "MU":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mu));
                target.setVisibility(VISIBLE);

                break;

            case "MV":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mv));
                target.setVisibility(VISIBLE);

                break;

            case "MW":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mw));
                target.setVisibility(VISIBLE);

                break;

            case "MX":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mx));
                target.setVisibility(VISIBLE);

                break;

            case "MY":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.my));
                target.setVisibility(VISIBLE);

                break;

            case "MZ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.mz));
                target.setVisibility(VISIBLE);

                break;

            case "NA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.na));
                target.setVisibility(VISIBLE);

                break;

            case "NC":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.nc));
                target.setVisibility(VISIBLE);

                break;

            case "NE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ne));
                target.setVisibility(VISIBLE);

                break;

            case "NF":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.nf));
                target.setVisibility(VISIBLE);

                break;

            case "NG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ng));
                target.setVisibility(VISIBLE);

                break;

            case "NI":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ni));
                target.setVisibility(VISIBLE);

                break;

            case "NL":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.nl));
                target.setVisibility(VISIBLE);

                break;

            // Whitespace counts toward equality. For example, "NO " with a trailing space or
            // "\nNO" does not match this label and falls to default. Values read from text fields
            // or files should be trimmed before the call.
            case "NO":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.no));
                target.setVisibility(VISIBLE);

                break;

            case "NR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.nr));
                target.setVisibility(VISIBLE);

                break;

            case "NU":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.nu));
                target.setVisibility(VISIBLE);

                break;

            case "NZ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.nz));
                target.setVisibility(VISIBLE);

                break;

            case "OM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.om));
                target.setVisibility(VISIBLE);

                break;

            case "PA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.pa));
                target.setVisibility(VISIBLE);

                break;

            case "PE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.pe));
                target.setVisibility(VISIBLE);

                break;

            case "PF":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.pf));
                target.setVisibility(VISIBLE);

                break;

            case "PG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.pg));
                target.setVisibility(VISIBLE);

                break;

            case "PH":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ph));
                target.setVisibility(VISIBLE);

                break;

            case "PK":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.pk));
                target.setVisibility(VISIBLE);

                break;

            case "PL":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.pl));
                target.setVisibility(VISIBLE);

                break;

            case "PN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.pn));
                target.setVisibility(VISIBLE);

                break;

            case "PR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.pr));
                target.setVisibility(VISIBLE);

                break;

            case "PS":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ps));
                target.setVisibility(VISIBLE);

                break;

            case "PT":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.pt));
                target.setVisibility(VISIBLE);

                break;

            case "PW":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.pw));
                target.setVisibility(VISIBLE);

                break;

            case "PY":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.py));
                target.setVisibility(VISIBLE);

                break;

            case "QA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.qa));
                target.setVisibility(VISIBLE);

                break;

            case "RE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.re));
                target.setVisibility(VISIBLE);

                break;

            case "RO":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ro));
                target.setVisibility(VISIBLE);

                break;

            case "RS":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.rs));
                target.setVisibility(VISIBLE);

                break;

            case "RU":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ru));
                target.setVisibility(VISIBLE);

                break;

            case "RW":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.rw));
                target.setVisibility(VISIBLE);

                break;

            case "SA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sa));
                target.setVisibility(VISIBLE);

                break;

            case "SB":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sb));
                target.setVisibility(VISIBLE);

                break;

            case "SC":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sc));
                target.setVisibility(VISIBLE);

                break;

            case "SD":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sd));
                target.setVisibility(VISIBLE);

                break;

            case "SE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.se));
                target.setVisibility(VISIBLE);

                break;

            case "SH":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sh));
                target.setVisibility(VISIBLE);

                break;

            case "SI":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.si));
                target.setVisibility(VISIBLE);

                break;

            case "SK":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sk));
                target.setVisibility(VISIBLE);

                break;

            case "SL":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sl));
                target.setVisibility(VISIBLE);

                break;

            case "SM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sm));
                target.setVisibility(VISIBLE);

                break;

            case "SN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sn));
                target.setVisibility(VISIBLE);

                break;

            case "SO":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.so));
                target.setVisibility(VISIBLE);

                break;

            case "SR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sr));
                target.setVisibility(VISIBLE);

                break;

            case "SS":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ss));
                target.setVisibility(VISIBLE);

                break;

            case "ST":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.st));
                target.setVisibility(VISIBLE);

                break;

            case "SV":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sv));
                target.setVisibility(VISIBLE);

                break;

            case "SY":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sy));
                target.setVisibility(VISIBLE);

                break;

            case "SZ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.sz));
                target.setVisibility(VISIBLE);

                break;

            case "TC":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tc));
                target.setVisibility(VISIBLE);

                break;

            case "TD":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.td));
                target.setVisibility(VISIBLE);

                break;

            case "TF":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tf));
                target.setVisibility(VISIBLE);

                break;

            case "TG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tg));
                target.setVisibility(VISIBLE);

                break;

            case "TH":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.th));
                target.setVisibility(VISIBLE);

                break;

            case "TJ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tj));
                target.setVisibility(VISIBLE);

                break;

            case "TK":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tk));
                target.setVisibility(VISIBLE);

                break;

            case "TL":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tl));
                target.setVisibility(VISIBLE);

                break;

            case "TM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tm));
                target.setVisibility(VISIBLE);

                break;

            case "TN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tn));
                target.setVisibility(VISIBLE);

                break;

            case "TO":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.to));
                target.setVisibility(VISIBLE);

                break;

            case "TR":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tr));
                target.setVisibility(VISIBLE);

                break;

            case "TT":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tt));
                target.setVisibility(VISIBLE);

                break;

            case "TV":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tv));
                target.setVisibility(VISIBLE);

                break;

            case "TW":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tw));
                target.setVisibility(VISIBLE);

                break;

            case "TZ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.tz));
                target.setVisibility(VISIBLE);

                break;

            case "UA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ua));
                target.setVisibility(VISIBLE);

                break;

            case "UG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ug));
                target.setVisibility(VISIBLE);

                break;

            // Only the exact two-letter label matches. "US" shows R.drawable.us, while longer
            // forms that contain it, such as "USA", match no case and hide the view. The method
            // never tries a prefix or a fallback lookup.
            case "US":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.us));
                target.setVisibility(VISIBLE);

                break;

            case "UY":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.uy));
                target.setVisibility(VISIBLE);

                break;

            case "UZ":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.uz));
                target.setVisibility(VISIBLE);

                break;

            case "VA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.va));
                target.setVisibility(VISIBLE);

                break;

            case "VC":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.vc));
                target.setVisibility(VISIBLE);

                break;

            case "VE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ve));
                target.setVisibility(VISIBLE);

                break;

            case "VG":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.vg));
                target.setVisibility(VISIBLE);

                break;

            case "VI":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.vi));
                target.setVisibility(VISIBLE);

                break;

            case "VN":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.vn));
                target.setVisibility(VISIBLE);

                break;

            case "VU":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.vu));
                target.setVisibility(VISIBLE);

                break;

            case "WF":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.wf));
                target.setVisibility(VISIBLE);

                break;

            case "WS":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ws));
                target.setVisibility(VISIBLE);

                break;

            case "YE":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.ye));
                target.setVisibility(VISIBLE);

                break;

            case "YT":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.yt));
                target.setVisibility(VISIBLE);

                break;

            case "ZA":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.za));
                target.setVisibility(VISIBLE);

                break;

            case "ZM":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.zm));
                target.setVisibility(VISIBLE);

                break;

            // This is the last labelled case; the default branch below handles every string not
            // listed above. Removing a case here makes that code hide the view instead of showing
            // an icon, and it needs no other change.
            case "ZW":
                target.setImageDrawable(context.getResources().getDrawable(R.drawable.zw));
                target.setVisibility(VISIBLE);

                break;

            // Unrecognised codes hide the view rather than showing a placeholder. GONE also takes
            // the view out of layout, so the surrounding views close up the space where the flag
            // was.
            default:
                // The drawable from the previous matching call is left attached while the view is
                // hidden. The next valid code replaces it before making the view visible again, so
                // a stale image is never shown by this method.
                target.setVisibility(GONE);

                // This break does not change control flow, since default is the last branch. It
                // matches the layout of the cases above and would stop fall-through if a case were
                // ever added after it.
                break;
        }
    }
}
