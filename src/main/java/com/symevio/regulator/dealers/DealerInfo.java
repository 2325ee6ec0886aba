/*
 * Shows the modules of one dealer as a tappable list and opens the chosen module in
 * DealerUniversalWidgetActivity. onCreate reads the dealer ID, the dealer name and a contact group
 * from the intent, sets up the side menu and action bar, then calls loadData. loadData requests
 * the dealer's contact mapping over the network, parses it with Gson into DealerMappingObject and
 * keeps only modules that have a widget of a listed type. The filtered list feeds both the adapter
 * and the click handler, so a list position indexes the same module in each. finish is overridden
 * so that each finish reports RESULT_OK.
 */
package com.symevio.regulator.dealers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.objects.DealerModule;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.MenuItem;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class DealerInfo extends FragmentActivity {
    /**
     * Assigned from the parsed response; the click handler reads its dealer, and the list only
     * exists after a successful parse.
     */
    private DealerMappingObject mDealerMappingObject;
    private RelativeLayout     loaderView;
    private MenuItem mContactGroup;
    private String           mDealerID;
    private String           mDealerName;


    /**
     * Stored on each row view with setTag, so getView can skip findViewById when a recycled row
     * comes back.
     */
    static class ViewHolder {
        TextView  txtTitle;
        ImageView imgTick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        new SideMenu(DealerInfo.this);
        loaderView = findViewById(R.id.loaderView);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mDealerID = extras.getString("dealerID");
            mDealerName = extras.getString("dealerName");
            // A passed contact group is used as is; otherwise one is built from the dealer type ID
            // and name, and its itemID becomes a path segment in loadData.
            if (extras.containsKey("contactGroup")) {
                mContactGroup = (MenuItem) extras.getSerializable("contactGroup");
            } else {
                mContactGroup = new MenuItem();
                mContactGroup.itemID = extras.getString("dealerTypeID");
                mContactGroup.name = extras.getString("dealerTypeName");
            }
            extras.clear();
        }

        CustomActionBar customActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        customActionBar.setValues(mDealerName,"");
        customActionBar.setBackAction(v -> {
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);

        // loadData reads mContactGroup.itemID, so it relies on the extras above; when they are
        // absent, mContactGroup is still null at this call.
        loadData();
    }

    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        // For itemID 5 and dealer ID 12, the built relative URL is
        // contacts/index/5/dealer-app?dealer_id=12; only this path and query are passed to the
        // request manager.
        builder.path("contacts/index/" + mContactGroup.itemID + "/dealer-app");
        builder.appendQueryParameter("dealer_id", mDealerID);

        NetworkRequestManager manager = NetworkRequestManager.Companion.getInstance(this);
        // The callback returns Unit.INSTANCE because the request manager takes a Kotlin function
        // returning Unit.
        manager.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            // On a null response the loader is hidden and no list is shown.
            if (response == null) {
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            // success is initialised to true in its field, so a response that parses but omits
            // success is treated as a success.
            mDealerMappingObject = gson.fromJson(response.toString(), DealerMappingObject.class);
            loaderView.setVisibility(View.GONE);
            if (mDealerMappingObject != null && mDealerMappingObject.success) {
                // The name from the intent replaces the one in the response, so the next screen
                // receives the same name this screen shows as its title.
                mDealerMappingObject.dealer.name = mDealerName;

                //- AVAILABLE WIDGET (MODULE) TYPES TO SHOW
                List<String> availableTypes = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "13", "14", "15", "16", "18", "20", "21", "22", "23", "24", "26", "27", "28", "29", "30", "31");

                //- KEEP ONLY MODULES WITH AT LEAST ONE WIDGET OF AN AVAILABLE TYPE
                List<DealerModule> moduleList = new ArrayList<>();
                // Example: a module with widget types 12 and 3 is kept once, because the break
                // stops at the first match; a module whose only type is 12 is dropped, as are
                // modules with null or empty widget lists. Types are compared as strings.
                for (int a = 0; a < mDealerMappingObject.dealer.modules.size(); a++) {
                    if (mDealerMappingObject.dealer.modules.get(a).widgets != null && !mDealerMappingObject.dealer.modules.get(a).widgets.isEmpty()) {
                        for (DealerWidget widget : mDealerMappingObject.dealer.modules.get(a).widgets) {
                            if (availableTypes.contains(widget.type)) {
                                moduleList.add(mDealerMappingObject.dealer.modules.get(a));
                                break;
                            }
                        }
                    }
                }

                ListView listView = findViewById(R.id.listView);
                listView.setAdapter(new DealerModulesListAdapter(moduleList));
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    // This activity finishes before the widget screen starts, so it leaves the
                    // back stack; position indexes moduleList, the same list the adapter shows.
                    finish();
                    Intent intent = new Intent(DealerInfo.this, DealerUniversalWidgetActivity.class);                //- Go to specific Widget section
                    intent.putExtra("dealerID", mDealerID);
                    intent.putExtra("contactGroup", mContactGroup);
                    intent.putExtra("dealer", mDealerMappingObject.dealer);
                    intent.putExtra("dealerModule", moduleList.get(position));
                    intent.putExtra("dealerName", mDealerName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                });
            } else {
                // Covers both a null parse result and success false.
                CustomDialog dialog = new CustomDialog(DealerInfo.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
            }

            return Unit.INSTANCE;
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    @Override
    public void finish() {
        // Each finish, including the back action and the list click, hands RESULT_OK and an empty
        // intent to the caller.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }


    /**
     * Rows show each module's name next to a chevron tinted with the theme colour.
     */
    private class DealerModulesListAdapter extends BaseAdapter {
        private final LayoutInflater    mInflater;
        private final List<DealerModule> moduleList;

        private DealerModulesListAdapter(List<DealerModule> moduleList) {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
            this.moduleList = moduleList;
        }

        @Override
        public int getCount() {
            return moduleList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the module; the click handler reads moduleList
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.contact_section_item, parent, false);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.imgTick = convertView.findViewById(R.id.imgTick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DealerModule module = moduleList.get(i);
            holder.txtTitle.setText(module.name);
            holder.imgTick.setColorFilter(Settings.getThemeColor(DealerInfo.this));
            holder.imgTick.setImageDrawable(ContextCompat.getDrawable(DealerInfo.this, R.drawable.zzz_chevron_right));
            return convertView;
        }
    }

    /**
     * Gson fills it from the response. Being Serializable lets it be passed in intent extras, and
     * its dealer field is put in an extra for the next screen.
     */
    public static class DealerMappingObject implements Serializable {
        private boolean success       = true;
        public Dealer      dealer;
        public List<Dealer> data;
        public String      total;
        public Integer nextSkip;
    }
}
