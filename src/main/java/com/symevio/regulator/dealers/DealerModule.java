/*
 * Shows one dealer module as a vertical list of rows built from its widget list, and posts each
 * edit to contact endpoints under the contact group's item. onCreateView reads the arguments and
 * either hosts a single list widget's fragment full size or builds rows through setFields, which
 * switches on the widget type string. Repeatable modules are rebuilt by reloadWidgets as the
 * original set plus numbered duplicates, and addMultiply and removeMultiply keep the child views,
 * the header index values and the widget order numbers in step. Inline editors share mEditRows and
 * mDisplayRows, which cancelEditing flips back to display mode, and loaderView covers the list
 * while a request runs.
 */
package com.symevio.regulator.dealers;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.dealers.widgets.accounting.BudgetWidget;
import com.symevio.regulator.dealers.widgets.accounting.LTSWidget;
import com.symevio.regulator.dealers.widgets.checkIn.CheckInListWidget;
import com.symevio.regulator.dealers.widgets.customSizes.CustomSizesListWidget;
import com.symevio.regulator.dealers.widgets.file.FileListWidget;
import com.symevio.regulator.dealers.widgets.file.SingleFileWidget;
import com.symevio.regulator.dealers.widgets.fixtures.BrokenFixtureReportListWidget;
import com.symevio.regulator.dealers.widgets.fixtures.FixtureListWidget;
import com.symevio.regulator.dealers.widgets.history.HistoryListWidget;
import com.symevio.regulator.dealers.widgets.image.ImageWidget;
import com.symevio.regulator.dealers.widgets.orders.OrdersWidgetNew;
import com.symevio.regulator.dealers.widgets.pops.PopsListWidget;
import com.symevio.regulator.dealers.widgets.production.ProductionListWidget;
import com.symevio.regulator.dealers.widgets.seasonalData.SeasonalDataListWidget;
import com.symevio.regulator.dealers.widgets.users.UsersListWidget;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.ChooseAddress;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.dialogs.UniversalReportActivity;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.DatePickerPopWin;
import com.symevio.regulator.objects.Address;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.DealerWidgetValue;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Report;
import com.symevio.regulator.objects.Result;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that needs its arguments set before onCreateView: "dealerModule" is dereferenced there
 * without a null check, and "contactGroup" is needed by every save request, since its itemID forms
 * the endpoint path.
 */
public class DealerModule extends Fragment {

    //intents
    private static final Integer ADDRESS_INTENT = 444;
    /**
     * Request codes for startActivityForResult; onActivityResult sends an OK result for
     * ADDRESS_INTENT to saveAddress and one for REQUEST_INTENT to requestChange, and ignores any
     * other code or a cancelled result.
     */
    private static final Integer REQUEST_INTENT = 555;

    /**
     * The hosting activity, cast to FragmentActivity for fragment transactions and to Activity for
     * transitions, so this fragment must live inside a FragmentActivity.
     */
    private Context mContext;

    /**
     * The module being shown; its widgets list is cleared and refilled by reloadWidgets and edited
     * in place by addMultiply and removeMultiply, and its duplicates string is raised or lowered
     * by one with each duplicate added or removed.
     */
    private com.symevio.regulator.objects.DealerModule mDealerModule;
    /**
     * Snapshot of the module's widgets taken on the first reloadWidgets call and never retaken;
     * every duplicate is copied from it, and its values lists hold the stored values of all sets,
     * told apart by their order field.
     */
    private List<DealerWidget> mOriginalWidgets;
    /**
     * Parallel lists of editor rows and their read-only rows; setFields registers one pair per
     * editable text row and per email or phone row, and cancelEditing hides every editor and shows
     * every display row in them.
     */
    private ArrayList<View> mEditRows, mDisplayRows;
    /**
     * The address TextView whose ChooseAddress pick is in progress, set on click and read by
     * saveAddress when the server confirms the new address.
     */
    private TextView activeDisplayField;
    /**
     * mOriginalCount is the widget count of one set, taken with the snapshot; uniqueID starts at
     * 100 and is handed out, then incremented, for each widget copy, so file and image containers
     * of copies get different view ids.
     */
    private Integer mOriginalCount, uniqueID = 100;

    /**
     * mPosition is the tag under which the hosted list fragment is added, which getFragment can
     * later look up.
     */
    private String mDealerID, mDealerName, mPosition;

    /**
     * The contact group menu item; its itemID forms the path of the save and report endpoints.
     */
    private MenuItem mContactGroup;
    private Dealer mDealer;
    private LayoutInflater mInflater;

    //views
    private LinearLayout mDealerWidgets;
    /**
     * Overlay made visible at the start of each network call and hidden again in that call's
     * callback, on both the error and the success path.
     */
    private RelativeLayout loaderView;

    /**
     * Obtained once in onCreateView and shared by every request method below.
     */
    private NetworkRequestManager requestManager;
    /**
     * Handle of the keyboard visibility listener, kept so onDestroyView can unregister it.
     */
    private Unregistrar mKeyboardUnregistrar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_dealer_module, container, false);

        mContext = getActivity();
        // requestManager is set only when the fragment has an activity at this point.
        if (mContext != null) requestManager = NetworkRequestManager.Companion.getInstance(mContext);

        mInflater = inflater;

        // Recreated with each view, so editor pairs from an earlier view are dropped.
        mEditRows = new ArrayList<>();
        mDisplayRows = new ArrayList<>();

        loaderView = view.findViewById(R.id.loaderView);

        // Without arguments all these fields stay null, and the mDealerModule access below throws.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mContactGroup = (MenuItem) bundle.getSerializable("contactGroup");
            mDealerID = bundle.getString("dealerID");
            mDealerName = bundle.getString("dealerName");
            mDealer = (Dealer) bundle.getSerializable("dealer");
            mDealerModule = (com.symevio.regulator.objects.DealerModule) bundle.getSerializable("dealerModule");
            mPosition = bundle.getString("position");
        }

        // Container that receives every row; the index values stored in duplicate headers are
        // child positions in this layout.
        mDealerWidgets = view.findViewById(R.id.lvDealerWidgets);

        // a module with a single list-type widget hosts that widget's fragment full size
        if(mDealerModule.widgets.size() == 1)
            switch (mDealerModule.widgets.get(0).type) {
                // Each list case builds a full-size FrameLayout whose view id is the widget's
                // dealerWidgetID parsed as an int, so that id must be numeric, then replaces that
                // container with the widget fragment tagged mPosition; the transaction is
                // committed allowing state loss and is scheduled, so the frame is added to the
                // list before it runs.
                case "14": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    // Every hosted list fragment gets dealerID, contactGroup and the whole module;
                    // some cases below add more keys.
                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);

                    FixtureListWidget fFixture = new FixtureListWidget();
                    fFixture.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fFixture, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "15": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);

                    PopsListWidget fPops = new PopsListWidget();
                    fPops.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fPops, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "16": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);

                    CustomSizesListWidget fCustomSize = new CustomSizesListWidget();
                    fCustomSize.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fCustomSize, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "18": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);

                    HistoryListWidget fHistory = new HistoryListWidget();
                    fHistory.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fHistory, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "21": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);

                    LTSWidget fLTS = new LTSWidget();
                    fLTS.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fLTS, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "22": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);

                    // BudgetWidget is added without a tag, so getFragment cannot find it by
                    // mPosition as it can the other list fragments.
                    BudgetWidget fBudget = new BudgetWidget();
                    fBudget.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fBudget).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "23": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);

                    OrdersWidgetNew fOrder = new OrdersWidgetNew();
                    fOrder.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fOrder, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "26": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);

                    UsersListWidget fUsers = new UsersListWidget();
                    fUsers.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fUsers, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "27": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);

                    ProductionListWidget fProduction = new ProductionListWidget();
                    fProduction.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fProduction, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "28": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);

                    FileListWidget fFile = new FileListWidget();
                    fFile.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fFile, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "29": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);
                    // The check-in list also gets the dealer and the single widget's
                    // mandatory_photo setting, so that widget's mobileSettings must be non-null
                    // here.
                    b.putSerializable("dealer", mDealer);
                    b.putSerializable("mandatory_photo", mDealerModule.widgets.get(0).mobileSettings.mandatory_photo);

                    CheckInListWidget fCheckInList = new CheckInListWidget();
                    fCheckInList.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fCheckInList, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "30": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);
                    // The broken fixture list also gets the Dealer object from the arguments.
                    b.putSerializable("dealer", mDealer);

                    BrokenFixtureReportListWidget fBrokenFixtures = new BrokenFixtureReportListWidget();
                    fBrokenFixtures.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), fBrokenFixtures, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                case "31": {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fl.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));

                    Bundle b = new Bundle();
                    b.putString("dealerID", mDealerID);
                    b.putSerializable("contactGroup", mContactGroup);
                    b.putSerializable("dealerModule", mDealerModule);
                    b.putSerializable("dealer", mDealer);
                    // The seasonal data list also gets the widget itself along with the dealer.
                    b.putSerializable("dealerWidget", mDealerModule.widgets.get(0));

                    SeasonalDataListWidget seasonalDataListWidget = new SeasonalDataListWidget();
                    seasonalDataListWidget.setArguments(b);
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), seasonalDataListWidget, mPosition).commitAllowingStateLoss();

                    mDealerWidgets.addView(fl);
                    break;
                }
                default:
                    // Any other single widget is drawn as an ordinary row; with more than one
                    // widget no row is added here, and only reloadWidgets fills the list.
                    setFields(mDealerModule.widgets.get(0));
                    break;
            }

        // When the soft keyboard closes, every inline editor is folded back to display mode; this
        // listener sends nothing, so any save depends on the editor's own key, button or focus
        // listener.
        mKeyboardUnregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(), isOpen -> {
            if (!isOpen) {
                cancelEditing();
            }
        });

        // For a repeatable module reloadWidgets removes every view added above and rebuilds the
        // list with its duplicates and the add-new button.
        if (mDealerModule.multiplicity.equals("1")) {
            reloadWidgets();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops keyboard callbacks from reaching cancelEditing once the rows are
        // gone; nulling the field makes a second destroy skip the call.
        if (mKeyboardUnregistrar != null) {
            mKeyboardUnregistrar.unregister();
            mKeyboardUnregistrar = null;
        }
    }

    /**
     * Closes every registered editor; setFields calls it before opening an editor, so at most one
     * editor is open, and after adding each row, so new rows start in display mode.
     */
    private void cancelEditing() {
        for (View v : mEditRows) {
            v.setVisibility(View.GONE);
        }
        for (View v : mDisplayRows) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the row for one widget by its type string, appends it to mDealerWidgets and wires
     * listeners that pass that row's views to the save methods. Most calls add exactly one view;
     * type "11" without a stored image and type "13" without dealer coordinates add none, which
     * shifts the child positions that removeMultiply relies on.
     */
    private void setFields(DealerWidget widget) {
        switch (widget.type) {
            // Duplicate header: the title is left blank, and its remove button removes the set
            // whose order and index this header carries.
            case "0": {
                View cell = mInflater.inflate(R.layout.cell_dealer_field_header_button, mDealerWidgets, false);

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                Button btnRemove = cell.findViewById(R.id.btnRemove);

                txtTitle.setText("");

                btnRemove.setOnClickListener(v -> {
                    // Cancel only dismisses; Remove is drawn in red and dismisses the dialog
                    // before removeMultiply starts its request.
                    CustomDialog customDialog = new CustomDialog(mContext, 1, getString(R.string.remove), "");
                    customDialog.setBtnTitle1(getString(R.string.cancel));
                    customDialog.setBtnTitle2(getString(R.string.remove));
                    customDialog.changeBtnOption2Color(R.color.red_btn_bg_color);
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                    customDialog.setBtnOption2(v1 -> {
                        customDialog.dismissDialog();
                        removeMultiply(widget);
                    });
                });

                mDealerWidgets.addView(cell);
                break;
            }
            // Read-only date row that becomes a date picker for editable widgets; the value is the
            // first stored value.
            case "8": {
                View cell = mInflater.inflate(R.layout.cell_dealer_widget_special_text, mDealerWidgets, false);

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                TextView txtValue = cell.findViewById(R.id.txtValue);

                txtTitle.setText(widget.name + ": ");

                // Unlike the other cases, this one checks mobileSettings and hideLabel for null,
                // so a widget without settings shows its label.
                if (widget.mobileSettings != null && widget.mobileSettings.hideLabel != null && widget.mobileSettings.hideLabel.equals("1")) {
                    txtTitle.setVisibility(View.GONE);
                } else {
                    txtTitle.setVisibility(View.VISIBLE);
                }

                String value = "";
                if (Validator.listHasItems(widget.values)) {
                    value = widget.values.get(0).value;
                }

                // An empty value leaves txtValue as inflated and skips the color rules below.
                if (Validator.stringIsSet(value)) {
                    txtValue.setText(LinkClickableSpan.webLinkSpan(value, mContext));
                    txtValue.setMovementMethod(LinkMovementMethod.getInstance());
                    // A color is applied only when mobileSettings has a fontSize; a missing or
                    // empty color gives black.
                    if (widget.mobileSettings != null && widget.mobileSettings.fontSize != null) {
                        if (widget.mobileSettings.color != null) {
                            if (!widget.mobileSettings.color.equals("")) {
                                // A four-character color such as "#abc" goes to
                                // parseShortHexToColor; any other, such as "#aabbcc", goes to
                                // Color.parseColor, which throws IllegalArgumentException for a
                                // format it does not know.
                                if (widget.mobileSettings.color.length() == 4) {
                                    txtValue.setTextColor(TextFormatting.parseShortHexToColor(widget.mobileSettings.color));
                                } else {
                                    txtValue.setTextColor(Color.parseColor(widget.mobileSettings.color));
                                }
                            } else {
                                txtValue.setTextColor(Color.BLACK);
                            }
                        } else {
                            txtValue.setTextColor(Color.BLACK);
                        }
                    }
                }

                if (widget.editable()) {
                    View.OnClickListener listener = v -> {
                        // The picker's callback hands its date description to saveDateField, which
                        // writes that text into txtValue only after the server confirms.
                        DatePickerPopWin pickerPopWin = new DatePickerPopWin(mContext, (year, month, day, dateDesc) -> saveDateField(widget, dateDesc, txtValue));
                        // Preselects the stored date when there is one; otherwise the picker opens
                        // on its own default.
                        if (widget.values.size() > 0)
                            pickerPopWin.setSelectedDate(widget.values.get(0).value);
                        pickerPopWin.showPopWin((FragmentActivity) mContext);
                    };
                    cell.setOnClickListener(listener);
                    txtValue.setOnClickListener(listener);
                }
                mDealerWidgets.addView(cell);
                break;
            }
            // Single-line text row; the layout holds a read-only TableRow and a RelativeLayout
            // editor, and both show the first stored value or an empty string.
            case "1": {
                View cell = mInflater.inflate(R.layout.cell_dealer_widget_special_text_editable, mDealerWidgets, false);

                String value = "";
                String title = widget.name + ": ";

                if (Validator.listHasItems(widget.values)) {
                    value = widget.values.get(0).value;
                }

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                txtTitle.setText(title);

                TextView txtEditTitle = cell.findViewById(R.id.txtEditTitle);
                txtEditTitle.setText(title);

                TextView txtValue = cell.findViewById(R.id.txtValue);


                final EditText editField = cell.findViewById(R.id.editText);

                RelativeLayout editView = cell.findViewById(R.id.editView);
                TableRow readOnly = cell.findViewById(R.id.readOnly);
                ImageView saveButton = cell.findViewById(R.id.saveButton);
                // The save icon is tinted with the app theme color.
                saveButton.setColorFilter(Settings.getThemeColor(mContext));

                if (widget.hideLabel()) {
                    txtTitle.setVisibility(View.GONE);
                } else {
                    txtTitle.setVisibility(View.VISIBLE);
                    txtEditTitle.setVisibility(View.VISIBLE);
                }

                // Editable rows register their editor pair so cancelEditing can close them; a tap
                // closes any other open editor first, then shows this one and raises the keyboard.
                if (widget.editable()) {
                    mEditRows.add(editView);
                    mDisplayRows.add(readOnly);
                    View.OnClickListener listener = v -> {
                        cancelEditing();
                        editView.setVisibility(View.VISIBLE);
                        readOnly.setVisibility(View.GONE);
                        showKeyboard(editField);
                    };
                    cell.setOnClickListener(listener);

                    txtValue.setOnClickListener(listener);

                    // Enter or D-pad center on key-up saves and consumes the event; every other
                    // key returns false and reaches the field as usual.
                    editField.setOnKeyListener((v, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                case KeyEvent.KEYCODE_ENTER:
                                    saveTextField(widget, editField.getText().toString(), editView, readOnly, txtValue);
                                    return true;
                            }
                        }
                        return false;
                    });

                    // Focus loss saves only when the text differs from the first stored value or
                    // nothing is stored; stored "abc" with field "abc" sends nothing, and since
                    // saveTextField writes values[0] on success, a saved text is not sent again.
                    editField.setOnFocusChangeListener((view, isFocus) -> {
                        if (!isFocus && (!Validator.listHasItems(widget.values) || !widget.values.get(0).value.equals(editField.getText().toString()))) {
                            saveTextField(widget, editField.getText().toString(), editView, readOnly, txtValue);
                        }
                    });

                    saveButton.setOnClickListener(v -> saveTextField(widget, editField.getText().toString(), editView, readOnly, txtValue));
                } else if (widget.locked()) {
                    // A locked widget cannot be edited here; tapping its read-only row opens the
                    // change-request screen instead.
                    readOnly.setOnClickListener(v -> showRequestChange(widget));
                }

                // Both views get the value with web links turned into clickable spans, which
                // LinkMovementMethod makes respond to taps.
                txtValue.setText(LinkClickableSpan.webLinkSpan(value, mContext));
                editField.setText(LinkClickableSpan.webLinkSpan(value, mContext));

                txtValue.setMovementMethod(LinkMovementMethod.getInstance());
                editField.setMovementMethod(LinkMovementMethod.getInstance());

                // Size is the setting parsed as a float plus the add_to_text_size integer
                // resource, in sp: "14" with a resource of 2 gives 16. mobileSettings must be
                // non-null here, and a non-numeric size throws NumberFormatException.
                if (widget.mobileSettings.fontSize != null) {
                    txtValue.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                    editField.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                }

                txtValue.setTextColor(widget.titleColor());
                editField.setTextColor(widget.titleColor());

                // The editor starts hidden, so the row first shows the read-only value.
                editView.setVisibility(View.GONE);

                mDealerWidgets.addView(cell);
                break;
            }
            // Single file row hosted as a fragment; its container has 10 px bottom padding and
            // view id uniqueID plus the parsed dealerWidgetID, so copies 100 and 101 of widget 7
            // get ids 107 and 108.
            case "10": {
                FrameLayout fl = new FrameLayout(mContext);
                fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                fl.setPadding(0, 0, 0, 10);
                fl.setId(widget.uniqueID + Integer.parseInt(widget.dealerWidgetID));

                // The SingleFileWidget gets the dealer id, this widget and the contact group.
                Bundle b = new Bundle();
                b.putString("dealerID", mDealerID);
                b.putSerializable("dealerWidget", widget);
                b.putSerializable("contactGroup", mContactGroup);

                SingleFileWidget singleFileWidget = new SingleFileWidget();
                singleFileWidget.setArguments(b);
                ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), singleFileWidget).commitAllowingStateLoss();

                mDealerWidgets.addView(fl);
                break;
            }
            case "11": {
                // An image row is built only when values exist and the first has a large or plain
                // value; otherwise no view is added for this widget.
                if (Validator.listHasItems(widget.values)) {
                    FrameLayout fl = new FrameLayout(mContext);
                    fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    fl.setPadding(0, 0, 0, 10);
                    // The id also adds the order: order 2, uniqueID 101 and widget id 7 give 110.
                    fl.setId(widget.order + widget.uniqueID + Integer.parseInt(widget.dealerWidgetID));

                    Bundle b = new Bundle();
                    // This bundle spells the key dealerId, unlike the dealerID used by the other
                    // bundles, so ImageWidget must read that spelling.
                    b.putString("dealerId", mDealerID);
                    b.putSerializable("dealerWidget", widget);
                    b.putSerializable("contactGroup", mContactGroup);
                    // Dealer coordinates and name are passed too, so mDealer must be non-null for
                    // image rows.
                    b.putSerializable("latitude", mDealer.latitude);
                    b.putSerializable("longitude", mDealer.longitude);
                    b.putSerializable("name", mDealer.name);


                    ImageWidget imageWidget = new ImageWidget();
                    imageWidget.setArguments(b);

                    DealerWidgetValue value = widget.values.get(0);
                    if (Validator.stringIsSet(value.large) || Validator.stringIsSet(value.value)) {
                        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(fl.getId(), imageWidget).commitAllowingStateLoss();
                        mDealerWidgets.addView(fl);
                    }
                }
                break;
            }
            // Address row; with the label hidden the text is the address alone, otherwise a gray
            // Address title in HTML followed by it.
            case "4": {
                View cell = mInflater.inflate(R.layout.cell_universal_item_with_image_2, mDealerWidgets, false);
                String address = widget.getAddress();

                LinearLayout content = cell.findViewById(R.id.cellBody);

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                txtTitle.setText(widget.hideLabel() ? address : TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.address)) + address));
                // fontSize is parsed without a null check here, so an address widget needs a
                // numeric size setting.
                txtTitle.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                txtTitle.setTextColor(widget.titleColor());

                ImageView img = cell.findViewById(R.id.imgImage);
                img.setImageResource(R.drawable.zzz_map_marker_radius);
                img.setColorFilter(Settings.getThemeColor(mContext));

                // A tap closes editors, opens ChooseAddress with the current address and the
                // widget, and records txtTitle so saveAddress can update it when the
                // ADDRESS_INTENT result comes back.
                if (widget.editable()) {
                    content.setOnClickListener(view -> {
                        String ad = widget.getAddress();
                        cancelEditing();

                        Intent intent = new Intent(mContext, ChooseAddress.class);
                        intent.putExtra("address", ad);
                        intent.putExtra("widget", widget);

                        activeDisplayField = txtTitle;

                        startActivityForResult(intent, ADDRESS_INTENT);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });
                } else if (widget.locked()) {
                    content.setOnClickListener(v -> showRequestChange(widget));
                }

                mDealerWidgets.addView(cell);
                break;
            }
            // Number rows; apart from the input type below they behave like the single-line text
            // row.
            case "5":
            case "6": {
                View cell = mInflater.inflate(R.layout.cell_dealer_widget_special_text_editable, mDealerWidgets, false);

                String value = "";
                String title = widget.name + ": ";

                if (Validator.listHasItems(widget.values)) {
                    value = widget.values.get(0).value;
                }

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                txtTitle.setText(title);

                TextView txtEditTitle = cell.findViewById(R.id.txtEditTitle);
                txtEditTitle.setText(title);

                TextView txtValue = cell.findViewById(R.id.txtValue);


                final EditText editField = cell.findViewById(R.id.editText);
                // Type "5" uses setInputType, which also installs a digits key listener and limits
                // input; type "6" uses setRawInputType, which only asks the keyboard for a numeric
                // layout and leaves input unrestricted.
                if (widget.type.equals("5"))
                    editField.setInputType(InputType.TYPE_CLASS_NUMBER);
                else editField.setRawInputType(InputType.TYPE_CLASS_NUMBER);


                RelativeLayout editView = cell.findViewById(R.id.editView);
                TableRow readOnly = cell.findViewById(R.id.readOnly);
                ImageView saveButton = cell.findViewById(R.id.saveButton);
                saveButton.setColorFilter(Settings.getThemeColor(mContext));

                if (widget.hideLabel()) {
                    txtTitle.setVisibility(View.GONE);
                } else {
                    txtTitle.setVisibility(View.VISIBLE);
                    txtEditTitle.setVisibility(View.VISIBLE);
                }

                if (widget.editable()) {
                    mEditRows.add(editView);
                    mDisplayRows.add(readOnly);
                    View.OnClickListener listener = v -> {
                        cancelEditing();
                        editView.setVisibility(View.VISIBLE);
                        readOnly.setVisibility(View.GONE);
                        showKeyboard(editField);
                    };
                    cell.setOnClickListener(listener);
                    txtValue.setOnClickListener(listener);


                    editField.setOnKeyListener((v, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                case KeyEvent.KEYCODE_ENTER:
                                    saveTextField(widget, editField.getText().toString(), editView, readOnly, txtValue);
                                    return true;
                            }
                        }
                        return false;
                    });

                    // Same rule as for text rows: focus loss saves only when the text differs from
                    // the first stored value or none is stored.
                    editField.setOnFocusChangeListener((view, isFocus) -> {
                        if (!isFocus && (!Validator.listHasItems(widget.values) || !widget.values.get(0).value.equals(editField.getText().toString()))) {
                            saveTextField(widget, editField.getText().toString(), editView, readOnly, txtValue);
                        }
                    });
                    saveButton.setOnClickListener(v -> saveTextField(widget, editField.getText().toString(), editView, readOnly, txtValue));
                } else if (widget.locked()) {
                    readOnly.setOnClickListener(v -> showRequestChange(widget));
                }

                txtValue.setText(LinkClickableSpan.webLinkSpan(value, mContext));
                editField.setText(LinkClickableSpan.webLinkSpan(value, mContext));

                txtValue.setMovementMethod(LinkMovementMethod.getInstance());
                editField.setMovementMethod(LinkMovementMethod.getInstance());

                if (widget.mobileSettings.fontSize != null) {
                    txtValue.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                    editField.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                }

                txtValue.setTextColor(widget.titleColor());
                editField.setTextColor(widget.titleColor());

                editView.setVisibility(View.GONE);

                mDealerWidgets.addView(cell);
                break;
            }
            // Multi-line text row; otherwise it behaves like the single-line row.
            case "7": {
                View cell = mInflater.inflate(R.layout.cell_dealer_widget_special_text_editable, mDealerWidgets, false);

                String value = "";
                String title = widget.name + ": ";

                if (Validator.listHasItems(widget.values)) {
                    value = widget.values.get(0).value;
                }

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                txtTitle.setText(title);

                TextView txtEditTitle = cell.findViewById(R.id.txtEditTitle);
                txtEditTitle.setText(title);

                TextView txtValue = cell.findViewById(R.id.txtValue);


                final EditText editField = cell.findViewById(R.id.editText);
                // Turning single line off lets the text wrap over several lines.
                editField.setSingleLine(false);

                RelativeLayout editView = cell.findViewById(R.id.editView);
                TableRow readOnly = cell.findViewById(R.id.readOnly);
                ImageView saveButton = cell.findViewById(R.id.saveButton);
                saveButton.setColorFilter(Settings.getThemeColor(mContext));

                if (widget.hideLabel()) {
                    txtTitle.setVisibility(View.GONE);
                } else {
                    txtTitle.setVisibility(View.VISIBLE);
                    txtEditTitle.setVisibility(View.VISIBLE);
                }

                if (widget.editable()) {
                    mEditRows.add(editView);
                    mDisplayRows.add(readOnly);
                    View.OnClickListener listener = v -> {
                        cancelEditing();
                        editView.setVisibility(View.VISIBLE);
                        readOnly.setVisibility(View.GONE);
                        showKeyboard(editField);
                    };
                    cell.setOnClickListener(listener);
                    txtValue.setOnClickListener(listener);


                    editField.setOnKeyListener((v, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                case KeyEvent.KEYCODE_ENTER:
                                    saveTextField(widget, editField.getText().toString(), editView, readOnly, txtValue);
                                    return true;
                            }
                        }
                        return false;
                    });

                    editField.setOnFocusChangeListener((view, isFocus) -> {
                        if (!isFocus && (!Validator.listHasItems(widget.values) || !widget.values.get(0).value.equals(editField.getText().toString()))) {
                            saveTextField(widget, editField.getText().toString(), editView, readOnly, txtValue);
                        }
                    });

                    saveButton.setOnClickListener(v -> saveTextField(widget, editField.getText().toString(), editView, readOnly, txtValue));
                } else if (widget.locked()) {
                    readOnly.setOnClickListener(v -> showRequestChange(widget));
                }

                txtValue.setText(LinkClickableSpan.webLinkSpan(value, mContext));
                editField.setText(LinkClickableSpan.webLinkSpan(value, mContext));

                txtValue.setMovementMethod(LinkMovementMethod.getInstance());
                editField.setMovementMethod(LinkMovementMethod.getInstance());

                if (widget.mobileSettings.fontSize != null) {
                    txtValue.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                    editField.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                }

                txtValue.setTextColor(widget.titleColor());
                editField.setTextColor(widget.titleColor());

                editView.setVisibility(View.GONE);

                mDealerWidgets.addView(cell);
                break;
            }
            // Dropdown row; the shown text comes from getDropdownValue, and a selection dialog
            // opens only for editable widgets that have options.
            case "9": {
                View cell = mInflater.inflate(R.layout.cell_dealer_widget_special_text, mDealerWidgets, false);
                String value = widget.getDropdownValue();

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                if (widget.hideLabel()) {
                    txtTitle.setVisibility(View.GONE);
                } else {
                    txtTitle.setText(widget.name + ": ");
                    txtTitle.setVisibility(View.VISIBLE);
                }

                TextView txtValue = cell.findViewById(R.id.txtValue);
                txtValue.setText(LinkClickableSpan.webLinkSpan(value, mContext));
                txtValue.setMovementMethod(LinkMovementMethod.getInstance());
                if (widget.mobileSettings.fontSize != null)
                    txtValue.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                txtValue.setTextColor(widget.titleColor());

                LinearLayout content = cell.findViewById(R.id.readOnly);

                if (widget.editable() && Validator.listHasItems(widget.options)) {
                    // labels mirror options one to one, so the position i chosen in the dialog
                    // indexes options directly.
                    final List<FilterGroup> labels = new ArrayList<>();
                    for (int i = 0; i < widget.options.size(); i++) {
                        FilterGroup group = new FilterGroup();
                        group.name = widget.options.get(i).value;
                        group.groupID = widget.options.get(i).id;
                        labels.add(group);
                    }

                    View.OnClickListener listener = v -> {
                        cancelEditing();
                        // preselect the stored option of this duplicate
                        String id = "";
                        // Picks the stored value whose order matches this set: with order 2 and
                        // values of orders 1 and 2 with ids "a" and "b", id becomes "b".
                        if (Validator.listHasItems(widget.values)) {
                            for (DealerWidgetValue d : widget.values) {
                                if (widget.order.equals(d.order)) {
                                    id = d.id;
                                    break;
                                }
                            }
                        }

                        final SingleItemSelectDialog dialog = new SingleItemSelectDialog(mContext, widget.name, labels, id);
                        dialog.setOnItemClickListener((adapterView, view, i, l) -> {
                            // The local values list is changed at once, before the request
                            // answers; txtValue changes only when saveSelectField gets a success.
                            saveSelectField(widget, labels.get(i), content);
                            dialog.dialogDismiss();

                            if (Validator.listHasItems(widget.values)) {
                                widget.values.set(0, widget.options.get(i));
                            } else {
                                widget.values.add(widget.options.get(i));
                            }
                        });
                    };

                    content.setOnClickListener(listener);
                    txtValue.setOnClickListener(listener);
                } else if (widget.locked()) {
                    content.setOnClickListener(v -> showRequestChange(widget));
                }
                mDealerWidgets.addView(cell);
                break;
            }
            // Section title row: the header layout with the widget name and its remove button
            // hidden.
            case "24": {
                View cell = mInflater.inflate(R.layout.cell_dealer_field_header_button, mDealerWidgets, false);

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                Button btnRemove = cell.findViewById(R.id.btnRemove);

                txtTitle.setText(widget.name);
                btnRemove.setVisibility(View.GONE);

                mDealerWidgets.addView(cell);
                break;
            }
            // Email row with display body cellBody and editor editRow; the pair is registered for
            // every email row, editable or not.
            case "2": {
                View cell = mInflater.inflate(R.layout.cell_universal_item_with_image_2_editable, mDealerWidgets, false);

                String value = "";

                if (Validator.listHasItems(widget.values)) {
                    value = widget.values.get(0).value;
                }

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                txtTitle.setTextColor(widget.titleColor());

                // Shows the address alone when the label is hidden, otherwise after a gray Email
                // title; this text is replaced in the same format after each successful save.
                txtTitle.setText(widget.hideLabel() ? value : TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.email)) + value));
                txtTitle.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));

                final EditText editField = cell.findViewById(R.id.editTitle);
                editField.setText(value);

                ImageView img = cell.findViewById(R.id.imgImage);
                img.setImageResource(R.drawable.zzz_telegram);
                img.setColorFilter(Settings.getThemeColor(mContext));

                ImageView imgEdit = cell.findViewById(R.id.editImage);
                imgEdit.setImageResource(R.drawable.zzz_telegram);
                imgEdit.setColorFilter(Settings.getThemeColor(mContext));

                LinearLayout content = cell.findViewById(R.id.content);


                final LinearLayout editRow = cell.findViewById(R.id.editRow);
                editRow.setVisibility(View.GONE);
                final LinearLayout cellBody = cell.findViewById(R.id.cellBody);
                ImageView saveButton = cell.findViewById(R.id.saveButton);
                saveButton.setColorFilter(Settings.getThemeColor(mContext));

                mEditRows.add(editRow);
                mDisplayRows.add(cellBody);

                if (widget.editable()) {
                    // With a stored address a tap offers Edit or Send email; Edit opens the editor
                    // and raises the keyboard 100 ms later through a Handler. With nothing stored
                    // the editor opens directly.
                    cellBody.setOnClickListener(v -> {
                        cancelEditing();
                        if (Validator.listHasItems(widget.values) && Validator.stringIsSet(widget.values.get(0).value)) {
                            CustomDialog customDialog = new CustomDialog(mContext, 1, getString(R.string.email), "");
                            customDialog.setBtnTitle1(getString(R.string.edit));
                            customDialog.setBtnTitle2(getString(R.string.send_email));
                            customDialog.setBtnOption1(v1 -> {
                                customDialog.dismissDialog();
                                editRow.setVisibility(View.VISIBLE);
                                cellBody.setVisibility(View.GONE);
                                Handler handler = new Handler();
                                handler.postDelayed(() -> showKeyboard(editField), 100);
                            });
                            customDialog.setBtnOption2(v1 -> {
                                customDialog.dismissDialog();
                                sendEmail(widget.values.get(0).value);
                            });
                        } else {
                            editRow.setVisibility(View.VISIBLE);
                            cellBody.setVisibility(View.GONE);
                            showKeyboard(editField);
                        }
                    });

                    editField.setOnKeyListener((v, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                case KeyEvent.KEYCODE_ENTER:
                                    saveTextField(widget, editField.getText().toString(), editRow, cellBody, txtTitle);
                                    return true;
                            }
                        }
                        return false;
                    });

                    editField.setOnFocusChangeListener((view, isFocus) -> {
                        if (!isFocus && (!Validator.listHasItems(widget.values) || !widget.values.get(0).value.equals(editField.getText().toString()))) {
                            saveTextField(widget, editField.getText().toString(), editRow, cellBody, txtTitle);
                        }
                    });

                    // The save button closes all editors before the request, so when the save
                    // fails the row returns to its old display text.
                    saveButton.setOnClickListener(v -> {
                        cancelEditing();
                        saveTextField(widget, editField.getText().toString(), editRow, cellBody, txtTitle);
                    });

                } else if (widget.locked()) {
                    // Locked rows listen on content, not cellBody; with a value they offer Request
                    // change or Send email, and without one they go straight to the change
                    // request.
                    final String finalValue = value;
                    content.setOnClickListener(v -> {
                        cancelEditing();
                        if (Validator.stringIsSet(finalValue)) {
                            CustomDialog customDialog = new CustomDialog(mContext, 1, getString(R.string.email), "");
                            customDialog.setBtnTitle1(getString(R.string.request_change));
                            customDialog.setBtnTitle2(getString(R.string.send_email));
                            customDialog.setBtnOption1(v1 -> {
                                customDialog.dismissDialog();
                                showRequestChange(widget);
                            });
                            customDialog.setBtnOption2(v1 -> {
                                customDialog.dismissDialog();
                                sendEmail(finalValue);
                            });
                        } else {
                            showRequestChange(widget);
                        }
                    });
                } else {
                    // Neither editable nor locked: a tap sends mail to the value captured when the
                    // row was built; sendEmail does nothing when that value is empty.
                    final String finalValue = value;
                    content.setOnClickListener(view -> sendEmail(finalValue));
                }
                mDealerWidgets.addView(cell);
                break;
            }
            // Phone row, built on the same layout and editor pair as the email row.
            case "3": {
                View cell = mInflater.inflate(R.layout.cell_universal_item_with_image_2_editable, mDealerWidgets, false);

                String value = "";

                if (Validator.listHasItems(widget.values))
                    value = widget.values.get(0).value;

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                txtTitle.setTextColor(widget.titleColor());

                txtTitle.setText(widget.hideLabel() ? value : TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.phone)) + value));
                txtTitle.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));

                final EditText editField = cell.findViewById(R.id.editTitle);
                editField.setText(value);

                ImageView img = cell.findViewById(R.id.imgImage);
                img.setImageResource(R.drawable.zzz_phone);
                img.setColorFilter(Settings.getThemeColor(mContext));

                ImageView imgEdit = cell.findViewById(R.id.editImage);
                imgEdit.setImageResource(R.drawable.zzz_phone);
                imgEdit.setColorFilter(Settings.getThemeColor(mContext));


                final LinearLayout editRow = cell.findViewById(R.id.editRow);
                editRow.setVisibility(View.GONE);
                final LinearLayout cellBody = cell.findViewById(R.id.cellBody);
                ImageView saveButton = cell.findViewById(R.id.saveButton);
                saveButton.setColorFilter(Settings.getThemeColor(mContext));

                mEditRows.add(editRow);
                mDisplayRows.add(cellBody);

                // Neither editable nor locked: a tap asks for confirmation with the number shown,
                // then dials it through call.
                if (!widget.editable() && !widget.locked()) {
                    final String finalValue = value;
                    cellBody.setOnClickListener(v -> {
                        cancelEditing();
                        CustomDialog customDialog = new CustomDialog(mContext, 1, getString(R.string.call), getString(R.string.do_you_want_to_call) + " " + finalValue + "?\n");
                        customDialog.setBtnTitle1(getString(R.string.cancel));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        customDialog.setBtnTitle2(getString(R.string.call));
                        customDialog.setBtnOption2(v1 -> {
                            customDialog.dismissDialog();
                            call(finalValue);
                        });
                    });
                } else {
                    if (widget.editable()) {
                        saveButton.setOnClickListener(v -> {
                            cancelEditing();
                            saveTextField(widget, editField.getText().toString(), editRow, cellBody, txtTitle);
                        });

                        editField.setOnKeyListener((v, keyCode, event) -> {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                switch (keyCode) {
                                    case KeyEvent.KEYCODE_DPAD_CENTER:
                                    case KeyEvent.KEYCODE_ENTER:
                                        saveTextField(widget, editField.getText().toString(), editRow, cellBody, txtTitle);
                                        return true;
                                }
                            }
                            return false;
                        });

                        editField.setOnFocusChangeListener((view, isFocus) -> {
                            if (!isFocus && (!Validator.listHasItems(widget.values) || !widget.values.get(0).value.equals(editField.getText().toString()))) {
                                saveTextField(widget, editField.getText().toString(), editRow, cellBody, txtTitle);
                            }
                        });
                    }

                    // With a stored number, a tap opens a dialog whose first button is Edit or
                    // Request change depending on editable and whose second calls the first stored
                    // value; without one it opens the editor or the change request.
                    cellBody.setOnClickListener(v -> {
                        cancelEditing();
                        if (Validator.listHasItems(widget.values) && Validator.stringIsSet(widget.values.get(0).value)) {
                            CustomDialog customDialog = new CustomDialog(mContext, 1, getString(R.string.call), getString(R.string.choose_option));
                            customDialog.setBtnTitle1(getString(widget.editable() ? R.string.edit : R.string.request_change));
                            customDialog.setBtnTitle2(getString(R.string.call));
                            if (widget.editable()) {
                                customDialog.setBtnOption1(v1 -> {
                                    customDialog.dismissDialog();
                                    editRow.setVisibility(View.VISIBLE);
                                    cellBody.setVisibility(View.GONE);
                                    Handler handler = new Handler();
                                    handler.postDelayed(() -> showKeyboard(editField), 100);
                                });
                            } else {
                                customDialog.setBtnOption1(v1 -> {
                                    customDialog.dismissDialog();
                                    showRequestChange(widget);
                                });
                            }
                            customDialog.setBtnOption2(v1 -> {
                                customDialog.dismissDialog();
                                call(widget.values.get(0).value);
                            });
                        } else {
                            if (widget.editable()) {
                                editRow.setVisibility(View.VISIBLE);
                                cellBody.setVisibility(View.GONE);
                                Handler handler = new Handler();
                                handler.postDelayed(() -> showKeyboard(editField), 100);
                            } else
                                showRequestChange(widget);
                        }
                    });
                }
                mDealerWidgets.addView(cell);
                break;
            }
            case "13":
                // The map row is added only when the dealer has both coordinates; otherwise this
                // widget adds no view.
                if (Validator.stringIsSet(mDealer.latitude) && Validator.stringIsSet(mDealer.longitude)) {

                    View cell = mInflater.inflate(R.layout.cell_universal_map_image, mDealerWidgets, false);

                    ImageView imgImg = cell.findViewById(R.id.imgImg);
                    LoadingWheel spinner = cell.findViewById(R.id.spinner);
                    spinner.setBarColor(Settings.getThemeColor(mContext));
                    spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    spinner.setVisibility(View.VISIBLE);
                    spinner.spin();

                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    // Scale is 2 for screens denser than 1, width is the screen width capped at
                    // 640 and height a third of it: 1080 px at density 2.75 gives scale 2 and size
                    // 640x213.
                    int scale = (metrics.density > 1) ? 2 : 1;
                    int w = metrics.widthPixels, h;
                    if (metrics.widthPixels > 640) w = 640;
                    h = w / 3;

                    // Static map image centered on the dealer with one gray marker at zoom 14,
                    // sized from the values above.
                    String imgUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + mDealer.latitude + "," + mDealer.longitude +
                            "&scale=" + scale + "&zoom=14&markers=color:gray%7Clabel:%7C" + mDealer.latitude + "," + mDealer.longitude +
                            "&size=" + w + "x" + h + "&key=" + Settings.GOOGLE_API_KEY;

                    // GlideLoader fetches the image into imgImg while the spinner shows.
                    GlideLoader.setImage(mContext, spinner, imgUrl, imgImg);

                    // A tap opens DealerNeighbours with the dealer id, its coordinates, the Dealer
                    // object under "dealerTitle" and the dealer name.
                    imgImg.setOnClickListener(view -> {
                        Intent i = new Intent(mContext, DealerNeighbours.class);
                        i.putExtra("dealerID", mDealerID);
                        i.putExtra("latitude", mDealer.latitude);
                        i.putExtra("longitude", mDealer.longitude);
                        i.putExtra("dealerTitle", mDealer);
                        i.putExtra("dealerName", mDealerName);
                        startActivity(i);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    });
                    mDealerWidgets.addView(cell);
                }
                break;
            default:
                // Unknown types add an empty spacer row, so they still add one view.
                View cell = mInflater.inflate(R.layout.cell_dealer_field_spacer, mDealerWidgets, false);
                mDealerWidgets.addView(cell);
                break;
        }

        // Closes all editors, including any pair this call just registered, so the new row starts
        // in display mode.
        cancelEditing();
    }

    /**
     * Focuses the field, moves the cursor after the last character and asks the input method to
     * show the keyboard; SHOW_IMPLICIT lets the system decline.
     */
    private void showKeyboard(EditText editText){
        editText.requestFocus();
        editText.setSelection(editText.getText().length());

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens a mail app addressed to val through ACTION_SEND with type message/rfc822; an empty
     * value does nothing, and a device without a mail app gets a toast instead.
     */
    private void sendEmail(String val) {
        if (Validator.stringIsSet(val)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{val});

            try {
                startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(mContext, getString(R.string.there_are_no_email_clients_installed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dials val after getting the CALL_PHONE permission through Dexter; an empty value does
     * nothing.
     */
    private void call(String val) {
        if (Validator.stringIsSet(val)) {
            Dexter.withContext(mContext).
                    withPermission(Manifest.permission.CALL_PHONE).withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {

                    // The permission is checked again with ContextCompat before ACTION_CALL is
                    // started with a tel: URI built from clearPhone.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + TextFormatting.clearPhone(val)));
                        startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    }
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    // The request continues without showing a rationale first.
                    token.continuePermissionRequest();
                }
            }).check();

        }

    }

    /**
     * Closes editors and opens UniversalReportActivity for the widget; its OK result comes back as
     * REQUEST_INTENT and goes to requestChange.
     */
    private void showRequestChange(final DealerWidget widget) {
        cancelEditing();
        Intent i = new Intent(mContext, UniversalReportActivity.class);
        i.putExtra("widget", widget);
        startActivityForResult(i, REQUEST_INTENT);
        ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
    }

    /**
     * Posts one field value for this dealer and widget order to widget-save. valueView is cast, so
     * it must be a TextView.
     * Views and the local value change only when success is the string "true".
     */
    private void saveTextField(DealerWidget widget, final String value, final View editRow, final View displayRow, final View valueView) {
        // The loader shows first and is hidden in the callback on every path.
        loaderView.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();

        // A failed put is only logged; the request is still sent with whatever keys were added.
        try {
            jsonObject.put("dealer_id", mDealerID);
            jsonObject.put("widget_id", widget.dealerWidgetID);
            jsonObject.put("value", value);
            jsonObject.put("order", widget.order);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The callback returns Unit.INSTANCE because the request manager takes a Kotlin function.
        requestManager.jsonObjectRequest(Request.Method.POST, "contacts/index/" + mContactGroup.itemID + "/widget-save", jsonObject, response -> {
            // A null response shows an error dialog and leaves the editor and stored value as they
            // were.
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            // Gson reads the body into Save; without a "true" success only the loader is hidden,
            // and the editor stays open with the typed text.
            Save save = new Gson().fromJson(response.toString(), Save.class);
            if (save.result != null && save.result.success.equals("true")) {
                editRow.setVisibility(View.GONE);
                displayRow.setVisibility(View.VISIBLE);
                TextView txt = (TextView) valueView;

                // Email and phone rows get their gray title again, matching how setFields drew
                // them; other types show the plain text.
                if (widget.type.equals("2")) {
                    txt.setText(TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.email)) + value));
                } else if (widget.type.equals("3")) {
                    txt.setText(TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.phone)) + value));
                } else {
                    txt.setText(value);
                }

                // Writing the first value keeps later focus-loss checks and edit dialogs in step
                // with the server; a new value carries widget.order so it belongs to this set.
                if (Validator.listHasItems(widget.values)) {
                    widget.values.get(0).value = value;
                } else {
                    DealerWidgetValue val = new DealerWidgetValue();
                    val.order = widget.order;
                    val.value = value;
                    widget.values.add(val);
                }

            }

            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Same request as saveTextField. valueView is the date TextView, and no editor rows are
     * switched.
     */
    private void saveDateField(DealerWidget widget, final String value, final View valueView) {
        // Same loader, payload, endpoint and error handling as saveTextField.
        loaderView.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("dealer_id", mDealerID);
            jsonObject.put("widget_id", widget.dealerWidgetID);
            jsonObject.put("value", value);
            jsonObject.put("order", widget.order);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        requestManager.jsonObjectRequest(Request.Method.POST, "contacts/index/" + mContactGroup.itemID + "/widget-save", jsonObject, response -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Save save = new Gson().fromJson(response.toString(), Save.class);
            if (save.result != null && save.result.success.equals("true")) {
                // On success the date description from the picker is shown as given and stored as
                // the first value.
                TextView txt = (TextView) valueView;
                txt.setText(value);
                if (Validator.listHasItems(widget.values)) {
                    widget.values.get(0).value = value;
                } else {
                    DealerWidgetValue val = new DealerWidgetValue();
                    val.order = widget.order;
                    val.value = value;
                    widget.values.add(val);
                }
            }

            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Saves a dropdown choice. valueRow is the row that contains txtValue.
     */
    private void saveSelectField(DealerWidget widget, final FilterGroup group, final View valueRow) {
        // Same flow as saveTextField, but the value is sent as a one-element JSON array holding
        // the option id, such as ["17"].
        loaderView.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("dealer_id", mDealerID);
            jsonObject.put("widget_id", widget.dealerWidgetID);
            jsonObject.put("order", widget.order);


            final JSONArray array = new JSONArray();
            array.put(group.groupID);
            jsonObject.put("value", array);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        requestManager.jsonObjectRequest(Request.Method.POST, "contacts/index/" + mContactGroup.itemID + "/widget-save", jsonObject, response -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Save save = new Gson().fromJson(response.toString(), Save.class);
            if (save.result != null && save.result.success.equals("true")) {
                // On success only the shown text changes; the values list was already changed by
                // the dialog handler.
                TextView txt = valueRow.findViewById(R.id.txtValue);
                txt.setText(group.name);
            }
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Sends the picked address together with its street number, street name, city, state, postal
     * code, country and coordinates; the state goes under administrative_area_level_1.
     */
    private void saveAddress(DealerWidget widget, final Address address) {
        loaderView.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("dealer_id", mDealerID);
            jsonObject.put("widget_id", widget.dealerWidgetID);

            jsonObject.put("value", address.address);
            jsonObject.put("street_number", address.streetNumber);
            jsonObject.put("street_name", address.streetName);
            jsonObject.put("city", address.city);
            jsonObject.put("administrative_area_level_1", address.state);
            jsonObject.put("postal_code", address.postalCode);
            jsonObject.put("country", address.country);
            jsonObject.put("latitude", address.lat);
            jsonObject.put("longitude", address.lng);

            jsonObject.put("value", address.address);
            jsonObject.put("order", widget.order);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        requestManager.jsonObjectRequest(Request.Method.POST, "contacts/index/" + mContactGroup.itemID + "/widget-save", jsonObject, response -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Save save = new Gson().fromJson(response.toString(), Save.class);
            if (save.result != null && save.result.success.equals("true")) {
                // On success the recorded address view gets the gray Address title plus the new
                // address.
                if (activeDisplayField != null) {
                    activeDisplayField.setText(TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.address)) + address.address));
                }

                // The widget returned by the picker is matched to the module's widgets by
                // dealerWidgetID and order, not by reference; each match takes its values list,
                // with the first value set to the address or a new value appended.
                for (DealerWidget d : mDealerModule.widgets) {
                    if (d.dealerWidgetID.equals(widget.dealerWidgetID) && d.order.equals(widget.order)) {
                        d.values = widget.values;
                        if (d.values.size() > 0) {
                            d.values.get(0).value = address.address;
                        } else {
                            DealerWidgetValue val = new DealerWidgetValue();
                            val.order = widget.order;
                            val.value = address.address;
                            val.context = "";
                            d.values.add(val);
                        }
                    }
                }

            }
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Files a change request for the widget with the report's comment; this endpoint uses
     * camelCase keys and the problem type request_change.
     */
    private void requestChange(DealerWidget widget, Report report) {

        final JSONObject obj = new JSONObject();

        try {
            obj.put("dealerId", mDealerID);
            obj.put("widgetId", widget.dealerWidgetID);
            obj.put("comment", report.comment);
            obj.put("problem", "request_change");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        loaderView.setVisibility(View.VISIBLE);

        requestManager.jsonObjectRequest(Request.Method.POST, "contacts/index/" + mContactGroup.itemID + "/report-problem", obj, response -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Result result = new Gson().fromJson(response.toString(), Result.class);

            // A reply that parses to null shows an error; otherwise only the loader is hidden,
            // with no success message.
            if (result == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }

            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Looks up a fragment by tag in the activity's support fragment manager, such as a list
     * fragment added under mPosition; the context must be a FragmentActivity or the cast throws.
     */
    public Fragment getFragment(Context mContext, String tag) {
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; the address and widget come back as serializable extras under
        // the same keys the picker was started with.
        if (requestCode == ADDRESS_INTENT && resultCode == Activity.RESULT_OK) {
            Address address = (Address) data.getSerializableExtra("address");
            DealerWidget widget = (DealerWidget) data.getSerializableExtra("widget");

            saveAddress(widget, address);

        } else if (requestCode == REQUEST_INTENT && resultCode == Activity.RESULT_OK) {

            // The report and widget come back from UniversalReportActivity and go straight into a
            // change request.
            Report message = (Report) data.getSerializableExtra("report");
            DealerWidget widget = (DealerWidget) data.getSerializableExtra("widget");

            requestChange(widget, message);
        }
    }

    /**
     * Asks the server to add a duplicate of this module, then adds the matching header and widget
     * rows at the end of the list without a full rebuild.
     */
    private void addMultiply() {
        loaderView.setVisibility(View.VISIBLE);

        requestManager.jsonObjectRequest(Request.Method.GET, "contacts/index/1/multiply-module?module_id=" + mDealerModule.dealerModuleID + "&group=0&item_id=" + mDealerID, null, response -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Result result = new Gson().fromJson(response.toString(), Result.class);

            if (result == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                // duplicates is kept as a string, so "2" becomes "3".
                mDealerModule.duplicates = String.valueOf(Integer.parseInt(mDealerModule.duplicates) + 1);

                // On the first duplicate, the original set gets its own header at child 0 through
                // addOriginalHeader. reloadWidgets adds the same header whenever duplicates is above 0.
                if (Integer.parseInt(mDealerModule.duplicates) == 1) {
                    addOriginalHeader();
                }

                // drop the "add new" button, it is appended again below the new duplicate
                mDealerWidgets.removeViewAt(mDealerWidgets.getChildCount() - 1);

                // The header's order equals the new duplicate count, so its remove button removes
                // exactly this set; setFields leaves its title blank, so the name is not shown.
                DealerWidget header = new DealerWidget();
                header.type = "0";
                header.order = Integer.parseInt(mDealerModule.duplicates);
                header.values = new ArrayList<>();
                // Same formula as in reloadWidgets, with the new duplicate count as c. With 5
                // original widgets, the third duplicate gets 5 * 3 + 3 = 18.
                header.index = (mOriginalCount * Integer.parseInt(mDealerModule.duplicates)) + Integer.parseInt(mDealerModule.duplicates);
                header.name = "Duplicate #" + header.index;
                mDealerModule.widgets.add(header);
                setFields(header);

                // Copies take name, type, options, settings, edit access and widget id from the
                // originals; options and mobileSettings are the same objects as the originals', so
                // changing one changes every copy.
                for (DealerWidget w : mOriginalWidgets) {
                    DealerWidget widget = new DealerWidget();
                    widget.order = Integer.parseInt(mDealerModule.duplicates);
                    widget.name = w.name;
                    widget.type = w.type;
                    widget.options = w.options;
                    widget.mobileSettings = w.mobileSettings;
                    widget.itemAccessEdit = w.itemAccessEdit;
                    widget.dealerWidgetID = w.dealerWidgetID;
                    widget.uniqueID = uniqueID++;

                    // An image copy gets a placeholder image value so its row is built, and a
                    // dropdown copy gets an empty value to show.
                    if (widget.type.equals("11")) {
                        if (!Validator.listHasItems(widget.values)) {
                            DealerWidgetValue val = new DealerWidgetValue();
                            val.value = "https://staging.app.example/images/s_no-image.png";
                            val.order = Integer.parseInt(mDealerModule.duplicates);
                            widget.values.add(val);
                        }
                    } else if (widget.type.equals("9")) {
                        if (!Validator.listHasItems(widget.values)) {
                            DealerWidgetValue val = new DealerWidgetValue();
                            val.value = "";
                            val.order = Integer.parseInt(mDealerModule.duplicates);
                            widget.values.add(val);
                        }
                    }
                    mDealerModule.widgets.add(widget);
                    setFields(widget);
                }

                // The add-new button is appended again, so it stays the last child for the next
                // call's removeViewAt.
                View b = getLayoutInflater().inflate(R.layout.cell_universal_large_button, mDealerWidgets, false);
                Button btnSave = b.findViewById(R.id.btnSave);
                btnSave.setText(getString(R.string.add_new));
                btnSave.setBackgroundColor(Settings.getThemeColor(mContext));
                btnSave.setOnClickListener(v -> addMultiply());

                mDealerWidgets.addView(b);
            }

            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Asks the server to remove the duplicate whose order the header carries, then removes its
     * rows and renumbers the remaining sets locally.
     */
    private void removeMultiply(final DealerWidget widget) {
        loaderView.setVisibility(View.VISIBLE);

        requestManager.jsonObjectRequest(Request.Method.GET, "contacts/index/1/remove-multiplied?module_id=" + mDealerModule.dealerModuleID + "&order=" + widget.order + "&group=0&item_id=" + mDealerID, null, response -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Result result = new Gson().fromJson(response.toString(), Result.class);

            if (result == null) {
                CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                // The count drops by one, such as "3" to "2".
                mDealerModule.duplicates = String.valueOf(Integer.parseInt(mDealerModule.duplicates) - 1);
                // Removes this duplicate's header view and the mOriginalCount widget views after
                // it, starting at widget.index. For example, index 12 with 5 widgets removes
                // children 12 to 17. The count holds only if each copied widget added exactly one
                // view.
                mDealerWidgets.removeViews(widget.index, mOriginalCount + 1);

                // With no duplicates left, the header at child 0 that addOriginalHeader or reloadWidgets
                // put there is removed as well.
                if (Integer.parseInt(mDealerModule.duplicates) == 0) {
                    mDealerWidgets.removeViewAt(0);
                }

                // Values of the removed order are stripped from the originals, so a later
                // reloadWidgets does not rebuild that set.
                for (DealerWidget w : mOriginalWidgets) {
                    List<DealerWidgetValue> delete = new ArrayList<>();
                    for (DealerWidgetValue v : w.values) {
                        if (widget.order.equals(v.order)) {
                            delete.add(v);
                        }
                    }
                    w.values.removeAll(delete);
                }

                // Removes this set's header and copies, all of which carry its order.
                List<DealerWidget> delete = new ArrayList<>();

                for (DealerWidget d : mDealerModule.widgets) {
                    if (widget.order.equals(d.order)) {
                        delete.add(d);
                    }
                }

                mDealerModule.widgets.removeAll(delete);

                // Each later index takes the one before it: with 5 widgets and headers at 6, 12
                // and 18, removing 12 moves 18 to 12, matching the views that shifted up by six.
                int temp = widget.index;

                for (DealerWidget widget1 : mDealerModule.widgets) {
                    if (widget1.index != null) {
                        if (widget1.index > widget.index) {
                            int temp2 = widget1.index;
                            widget1.index = temp;
                            temp = temp2;
                        }
                    }
                }

                // Later sets move down one order, so with 3 duplicates, removing order 2 turns
                // order 3 into 2 and orders stay 1 to duplicates.
                for (DealerWidget widget1 : mDealerModule.widgets) {
                    if (widget1.order > widget.order) {
                        widget1.order = widget1.order - 1;
                    }
                }

            }

            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Rebuilds the whole list: original widgets, then one header plus copies for each stored
     * duplicate, then the add-new button for repeatable modules.
     */
    private void reloadWidgets() {
        // The snapshot and count are taken only on the first call; later calls rebuild from them.
        if (mOriginalWidgets == null) {
            mOriginalCount = mDealerModule.widgets.size();
            List<DealerWidget> temp = new ArrayList<>();
            temp.addAll(mDealerModule.widgets);

            mOriginalWidgets = temp;
        }

        // Clearing the module list is safe because the originals live in the snapshot.
        mDealerModule.widgets.clear();

        if (Integer.parseInt(mDealerModule.duplicates) > 0) {
            // With duplicates the original set gets its own header at child 0, order 0 and index
            // 1; setFields shows it with a blank title.
            DealerWidget header = new DealerWidget();
            header.type = "0";
            header.order = 0;
            header.values = new ArrayList<>();
            header.index = 1;
            header.name = "Duplicate #" + header.index;
            mDealerModule.widgets.add(header);
        }

        mDealerModule.widgets.addAll(mOriginalWidgets);

        // rebuild every stored duplicate from the original widgets, each behind its own header
        if (Validator.stringIsSet(mDealerModule.duplicates)) {
            int repeat = Integer.parseInt(mDealerModule.duplicates);

            List<DealerWidget> dealerWidgets = new ArrayList<>();
            // c numbers the duplicates from 1 and becomes each copy's and header's order.
            int c = 1;
            while (repeat > 0) {
                DealerWidget header = new DealerWidget();
                header.type = "0";
                header.order = c;
                header.values = new ArrayList<>();
                // index is mOriginalCount * c + c. With 5 original widgets, duplicate 1 gets 6
                // and duplicate 2 gets 12: the original set's header at child 0, then one set plus
                // one header per duplicate. removeMultiply uses this number as the child position
                // of this header.
                header.index = (mOriginalCount * c) + c;
                header.name = "";
                dealerWidgets.add(header);

                for (DealerWidget w : mOriginalWidgets) {
                    DealerWidget widget = new DealerWidget();
                    widget.order = c;
                    widget.name = w.name;
                    widget.type = w.type;
                    widget.options = w.options;
                    widget.mobileSettings = w.mobileSettings;
                    widget.itemAccessEdit = w.itemAccessEdit;
                    widget.dealerWidgetID = w.dealerWidgetID;
                    widget.uniqueID = uniqueID++;

                    // A copy takes only the original values with its order; values without an
                    // order are skipped, so with orders 0, 1 and 2 stored, c = 2 picks the order-2
                    // value.
                    for (DealerWidgetValue v : w.values) {
                        if (v.order != null) {
                            if (v.order == c) {
                                widget.values.add(v);
                            }
                        }
                    }

                    // A copy without a value gets the placeholder image or an empty dropdown
                    // value, as in addMultiply.
                    if (widget.type.equals("11")) {
                        if (!Validator.listHasItems(widget.values)) {
                            DealerWidgetValue val = new DealerWidgetValue();
                            val.value = "https://staging.app.example/images/s_no-image.png";
                            val.order = c;
                            widget.values.add(val);
                        }
                    } else if (widget.type.equals("9")) {
                        if (!Validator.listHasItems(widget.values)) {
                            DealerWidgetValue val = new DealerWidgetValue();
                            val.value = "";
                            val.order = c;
                            widget.values.add(val);
                        }
                    }

                    dealerWidgets.add(widget);
                }

                c++;
                repeat--;
            }
            mDealerModule.widgets.addAll(dealerWidgets);
        }

        // All views are removed and rebuilt in list order, so child positions match the indexes
        // computed above as long as each widget adds one view.
        mDealerWidgets.removeAllViews();
        for (int i = 0; i < mDealerModule.widgets.size(); i++) {
            setFields(mDealerModule.widgets.get(i));
        }

        if (mDealerModule.multiplicity.equals("1")) {
            // The add-new button is added last; addMultiply removes and re-adds it at the end.
            View b = getLayoutInflater().inflate(R.layout.cell_universal_large_button, mDealerWidgets, false);
            Button btnSave = b.findViewById(R.id.btnSave);
            btnSave.setText(R.string.add_new);
            btnSave.setBackgroundColor(Settings.getThemeColor(mContext));
            btnSave.setOnClickListener(v -> addMultiply());

            mDealerWidgets.addView(b);
        }

    }

    /**
     * Adds the original set's header when the first duplicate appears: a widget with order 0 and
     * index 1 goes into the module list, and a header row with a blank title goes to child 0.
     */
    private void addOriginalHeader(){
        DealerWidget header = new DealerWidget();
        header.type = "0";
        header.order = 0;
        header.values = new ArrayList<>();
        header.index = 1;
        header.name = "Duplicate #" + header.index;
        mDealerModule.widgets.add(header);

        View cell = getLayoutInflater().inflate(R.layout.cell_dealer_field_header_button, mDealerWidgets, false);

        TextView txtTitle = cell.findViewById(R.id.txtTitle);
        Button btnRemove = cell.findViewById(R.id.btnRemove);

        txtTitle.setText("");

        // Remove confirms in a dialog, then calls removeMultiply with this header.
        btnRemove.setOnClickListener(v -> {
            CustomDialog customDialog = new CustomDialog(mContext, 1, getString(R.string.remove), "");
            customDialog.setBtnTitle1(getString(R.string.cancel));
            customDialog.setBtnTitle2(getString(R.string.remove));
            customDialog.changeBtnOption2Color(R.color.red_btn_bg_color);
            customDialog.setBtnOption1(customDialog.simpleDismiss());
            customDialog.setBtnOption2(v1 -> {
                customDialog.dismissDialog();
                removeMultiply(header);
            });
        });

        // Inserting at child 0 moves the original rows down by one, giving the same layout
        // reloadWidgets builds when duplicates is above 0.
        mDealerWidgets.addView(cell, 0);
    }

    /**
     * Reply of the widget-save endpoint: Gson fills result from the body's "result" object, and
     * the save methods check its success string.
     */
    private static class Save implements Serializable {
        public Result result;
    }
}
