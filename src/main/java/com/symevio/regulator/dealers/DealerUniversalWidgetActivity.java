/*
 * Shows one dealer module as a vertical list of widget views and saves field edits to the server.
 * onCreate reads the dealer, module and contact group from the intent extras. It then either fills
 * the screen with one list fragment or stacks per-widget tab fragments and cells drawn by
 * setFields. For a module whose multiplicity is "1", reloadWidgets rebuilds the list as the
 * original widgets plus numbered duplicate blocks, which addMultiply and removeMultiply grow and
 * shrink by view position. Edits go out as JSON through the shared NetworkRequestManager, and each
 * response callback updates its cell and the widget's cached values; address picking and change
 * requests return through onActivityResult.
 */
package com.symevio.regulator.dealers;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.dealers.widgets.accounting.BudgetWidget;
import com.symevio.regulator.dealers.widgets.accounting.LTSWidget;
import com.symevio.regulator.dealers.widgets.checkIn.CheckInListWidget;
import com.symevio.regulator.dealers.widgets.checkIn.CheckInWidget;
import com.symevio.regulator.dealers.widgets.customSizes.CustomSizesListWidget;
import com.symevio.regulator.dealers.widgets.customSizes.CustomSizesTabWidget;
import com.symevio.regulator.dealers.widgets.file.FileListWidget;
import com.symevio.regulator.dealers.widgets.file.FileTabWidget;
import com.symevio.regulator.dealers.widgets.file.SingleFileWidget;
import com.symevio.regulator.dealers.widgets.fixtures.BrokenFixtureReportListWidget;
import com.symevio.regulator.dealers.widgets.fixtures.BrokenFixtureReportTabWidget;
import com.symevio.regulator.dealers.widgets.fixtures.FixtureListWidget;
import com.symevio.regulator.dealers.widgets.fixtures.FixtureTabWidget;
import com.symevio.regulator.dealers.widgets.history.HistoryListWidget;
import com.symevio.regulator.dealers.widgets.history.HistoryTabWidget;
import com.symevio.regulator.dealers.widgets.image.ImageWidget;
import com.symevio.regulator.dealers.widgets.orders.OrdersWidgetList;
import com.symevio.regulator.dealers.widgets.orders.OrdersWidgetNew;
import com.symevio.regulator.dealers.widgets.pops.PopsListWidget;
import com.symevio.regulator.dealers.widgets.pops.PopsTabWidget;
import com.symevio.regulator.dealers.widgets.production.ProductionListWidget;
import com.symevio.regulator.dealers.widgets.production.ProductionTabWidget;
import com.symevio.regulator.dealers.widgets.seasonalData.SeasonalDataListWidget;
import com.symevio.regulator.dealers.widgets.seasonalData.SeasonalDataTabWidget;
import com.symevio.regulator.dealers.widgets.users.UsersListWidget;
import com.symevio.regulator.dealers.widgets.users.UsersTabWidget;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.ChooseAddress;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.dialogs.UniversalReportActivity;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.globalClasses.SideMenu;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every text-like cell registers its edit and display rows here, so a single cancelEditing call
 * returns them all to display mode. SetTextI18n is suppressed because labels are built by joining
 * widget names with ": ".
 */
@SuppressLint("SetTextI18n")
public class DealerUniversalWidgetActivity extends FragmentActivity {

    /**
     * Dealer name from the extras, handed back to DealerInfo on leaving and passed to
     * DealerNeighbours from the map cell.
     */
    private String mDealerName;
    /**
     * Dealer id from the extras. It goes out as dealer_id in every widget save, as dealerId in
     * change requests, as item_id in the multiply URLs, and to every fragment.
     */
    private String mDealerID;
    /**
     * Header bar whose option button is either hidden by setDefaultMenu or bound to an action
     * supplied by a single list fragment.
     */
    private CustomActionBar mCustomActionBar;
    /**
     * Vertical container that every widget view is appended to. addMultiply and removeMultiply
     * address its children by position, so their arithmetic relies on one child per widget.
     */
    private LinearLayout mLvDealerWidgets;
    /**
     * Dealer object from the extras; its coordinates and name feed the map cell and the image
     * fragments.
     */
    private Dealer mDealer;
    /**
     * Module being shown. Its widgets list is rewritten by reloadWidgets, addMultiply and
     * removeMultiply. Its duplicates string holds the current number of duplicate blocks and is
     * parsed with Integer.parseInt wherever it is read.
     */
    private com.symevio.regulator.objects.DealerModule mDealerModule;
    /**
     * Contact group from the extras. Its itemID forms the widget-save and report-problem request
     * paths, and the group is passed to every fragment.
     */
    private MenuItem mContactGroup;

    /**
     * Next id handed to a duplicated widget copy. It starts at 50 and goes up by one per copy,
     * including copies made again on each reload. Image cells use it as their fragment container
     * id, and file cells add it to the widget id.
     */
    private Integer uniqueID = 50;

    /**
     * Request code for the ChooseAddress screen; onActivityResult matches it and passes the picked
     * address to saveAddress.
     */
    private static final Integer ADDRESS_INTENT   = 444;
    /**
     * Request code for UniversalReportActivity; onActivityResult matches it and passes the report
     * to requestChange.
     */
    private static final Integer REQUEST_INTENT   = 555;

    /**
     * Address cell text set just before ChooseAddress opens, so that saveAddress knows which cell
     * to rewrite when the result returns. It keeps pointing at the most recently opened address
     * cell.
     */
    private TextView activeDisplayField;

    /**
     * Overlay shown while a request is running; each request callback hides it again at its end,
     * on success and on failure.
     */
    private RelativeLayout loaderView;

    /**
     * Snapshot of the module's widgets, taken on the first reloadWidgets call before the list is
     * cleared. Every duplicate block is copied from it, and removeMultiply strips a removed
     * block's values out of it.
     */
    private List<DealerWidget> mOriginalWidgets;
    /**
     * Number of widgets in that snapshot. A duplicate block occupies this many views plus one
     * header, which is the width removeMultiply removes.
     */
    private Integer mOriginalCount;

    /**
     * Shared request manager obtained through the Kotlin companion. Its response callbacks are
     * Kotlin lambdas, so each one here ends by returning Unit.INSTANCE.
     */
    private final NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);

    /**
     * Edit-mode rows registered by setFields; cancelEditing hides every one of them.
     */
    private ArrayList<View> mEditRows;
    /**
     * Display rows registered in the same calls as their edit rows; cancelEditing shows every one
     * of them.
     */
    private ArrayList<View> mDisplayRows;

    /**
     * Builds the screen in a single pass. It reads the extras, sets up the header bar, picks a
     * layout by the number of widgets, and ties keyboard closing to cancelEditing. For multiplied
     * modules it then hands the whole list to reloadWidgets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_universal_widget);

        // The side menu is attached to this activity; the constructed object itself is not kept.
        new SideMenu(this);

        loaderView = findViewById(R.id.loaderView);

        // Both lists must exist before the first setFields call, because each editable cell adds
        // its rows to them.
        mEditRows = new ArrayList<>();
        mDisplayRows = new ArrayList<>();

        // ---------------------------------------------------------------------------------
        //         GET THE DATA //
        // ---------------------------------------------------------------------------------
        Bundle extras = getIntent().getExtras();
        // Without extras every field below stays null, and the first mDealerModule dereference
        // further down throws.
        if(extras != null)
        {
            // The group is required before any save, since its itemID is concatenated into every
            // request path.
            mContactGroup = (MenuItem) extras.getSerializable("contactGroup");
            mDealerID       = extras.getString("dealerID");
            mDealerName     = extras.getString("dealerName");

            // The dealer is optional here, but the image, map, check-in and seasonal-data views
            // read from it.
            mDealer         = (Dealer) extras.getSerializable("dealer");
            mDealerModule   = (com.symevio.regulator.objects.DealerModule) extras.getSerializable("dealerModule");
        }

        mCustomActionBar = new CustomActionBar(this,
                                                R.id.frameHeader,
                                                1,
                                                R.id.btnBack,
                                                R.id.txtLayoutName,
                                                R.id.btnOption,
                                                R.id.btnExtra);

        // The module name becomes the header title. The option label is the localized "more"
        // string, visible only when a fragment binds an action to the option button.
        mCustomActionBar.setValues(mDealerModule.name, getString(R.string.more));
        // Back from the header closes this screen and opens DealerInfo with the same id, name and
        // group, just as onBackPressed does.
        mCustomActionBar.setBackAction(btn->{
            this.finish();
            Intent intent = new Intent(this, DealerInfo.class);
            intent.putExtra("dealerID", mDealerID);
            intent.putExtra("dealerName", mDealerName);
            intent.putExtra("contactGroup", mContactGroup);
            startActivity(intent);
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        // All widget views go into this layout inside the scroll view.
        mLvDealerWidgets    = findViewById(R.id.lvDealerWidgets);
        // The scroll view is hidden when the first pass produced no views; see the visibility step
        // at the end of onCreate.
        ScrollView scrollSV = findViewById(R.id.scrollView);

        // A module with exactly one widget gets that widget's full-height list fragment. Any other
        // count, including zero, takes the else branch, where each widget gets a compact tab
        // fragment or a cell from setFields.
        if(mDealerModule.widgets.size() == 1)
        {
            // The type code is a string, and the switch compares it by equals. Codes without a
            // list fragment here fall through to setFields.
            switch (mDealerModule.widgets.get(0).type)
            {
                case "14":
                {
                    // The frame fills the screen both ways, because it is the only child of the
                    // container.
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The frame id, parsed from dealerWidgetID, is the container the fragment is
                    // placed into; a non-numeric id throws NumberFormatException.
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    // Arguments shared by most list fragments: dealer id, contact group and the
                    // whole module.
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    FixtureListWidget widget = new FixtureListWidget();
                    widget.setArguments(bundle);
                    // commitAllowingStateLoss only schedules the transaction on the main thread.
                    // Adding the frame on the next line therefore still happens before the
                    // fragment looks up its container id.
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    // The frame joins the view tree synchronously, ahead of the pending
                    // transaction.
                    mLvDealerWidgets.addView(frame);
                    // The fragment supplies the option button's click action, so the header's
                    // option button opens this list's own menu.
                    mCustomActionBar.setOptionAction(widget.setMenu());
                    break;
                }

                case "15":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    // POP list fragment, set up with the same arguments and menu binding as the
                    // fixture list.
                    PopsListWidget widget = new PopsListWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    // The option action again comes from the fragment's setMenu.
                    mCustomActionBar.setOptionAction(widget.setMenu());
                    break;
                }

                case "16":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    // Custom sizes list fragment, with its menu bound to the option button.
                    CustomSizesListWidget widget = new CustomSizesListWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    mCustomActionBar.setOptionAction(widget.setMenu());
                    break;
                }

                case "18":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    // History list fragment, with its menu bound to the option button.
                    HistoryListWidget widget = new HistoryListWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    mCustomActionBar.setOptionAction(widget.setMenu());
                    break;
                }

                case "21":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    // Accounting fragment shown full height; it supplies no option action.
                    LTSWidget widget = new LTSWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    // setDefaultMenu hides the option button, because this fragment provides no
                    // menu.
                    setDefaultMenu();
                    break;
                }

                case "22":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    // Budget fragment, with the option button hidden like the accounting one.
                    BudgetWidget widget = new BudgetWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    setDefaultMenu();
                    break;
                }

                case "23":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    // The single-widget orders screen uses OrdersWidgetList, and the option button
                    // stays hidden.
                    OrdersWidgetList widget = new OrdersWidgetList();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    setDefaultMenu();
                    break;
                }

                case "26":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    // Users list fragment, with its menu bound to the option button.
                    UsersListWidget widget = new UsersListWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    mCustomActionBar.setOptionAction(widget.setMenu());
                    break;
                }

                case "27":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    // Production list fragment, with the option button hidden.
                    ProductionListWidget widget = new ProductionListWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    setDefaultMenu();
                    break;
                }

                case "28":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    // File list fragment, with its menu bound to the option button.
                    FileListWidget widget = new FileListWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    mCustomActionBar.setOptionAction(widget.setMenu());
                    break;
                }

                case "29":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                        // The check-in list also gets the dealer object.
                        bundle.putSerializable("dealer", mDealer);

                        // It also gets the widget's mandatory_photo setting, read from
                        // mobileSettings of the only widget.
                        bundle.putSerializable("mandatory_photo", mDealerModule.widgets.get(0).mobileSettings.mandatory_photo);
                    }
                    CheckInListWidget widget = new CheckInListWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);

                    // For check-ins the option button is relabelled as a new check-in.
                    mCustomActionBar.setOptionBtnTitle(getString(R.string.new_check_in));
                    // The action comes from the fragment's setOption instead of setMenu.
                    mCustomActionBar.setOptionAction(widget.setOption());
                    break;
                }

                case "30":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                    }
                    // Broken fixture report list, with the option button hidden.
                    BrokenFixtureReportListWidget widget = new BrokenFixtureReportListWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    setDefaultMenu();
                    break;
                }

                case "31":
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frame.setId(Integer.parseInt(mDealerModule.widgets.get(0).dealerWidgetID));
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerID", mDealerID);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        bundle.putSerializable("dealerModule", mDealerModule);
                        bundle.putSerializable("dealer", mDealer);
                        // The seasonal data list also receives the dealer and the widget itself,
                        // in addition to the module.
                        bundle.putSerializable("dealerWidget", mDealerModule.widgets.get(0));
                    }
                    SeasonalDataListWidget widget = new SeasonalDataListWidget();
                    widget.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), widget).commitAllowingStateLoss();
                    mLvDealerWidgets.addView(frame);
                    setDefaultMenu();
                    break;
                }

                default:
                {
                    // Any other type code is drawn as an ordinary cell by setFields, and the
                    // option button is hidden.
                    setFields(mDealerModule.widgets.get(0));
                    setDefaultMenu();
                    break;
                }
            }
        }
        else
        {
            // With several widgets no single fragment owns the header menu, so the option button
            // is hidden before the loop.
            setDefaultMenu();

            // Widgets are laid out in list order, and each case appends its views to the container
            // in turn.
            for(DealerWidget widget : mDealerModule.widgets)
            {
                switch (widget.type)
                {
                    case "14":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        // WRAP_CONTENT lets the stacked frames take their own height inside the
                        // scroll view.
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            // Tab fragments receive their own widget instead of the whole module.
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        FixtureTabWidget w = new FixtureTabWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "15":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Bottom padding of 10 raw pixels separates this tab from the next one.
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        PopsTabWidget w = new PopsTabWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "16":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        CustomSizesTabWidget w = new CustomSizesTabWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "18":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        HistoryTabWidget w = new HistoryTabWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "21":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        // The same accounting fragment class is used in both layouts; here it gets
                        // a single widget instead of the module.
                        LTSWidget w = new LTSWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "22":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        BudgetWidget w = new BudgetWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "23":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        // In the stacked layout orders use OrdersWidgetNew, while the
                        // single-widget layout uses OrdersWidgetList.
                        OrdersWidgetNew own = new OrdersWidgetNew();
                        own.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), own).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "26":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        UsersTabWidget w = new UsersTabWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "27":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        ProductionTabWidget w = new ProductionTabWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "28":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        FileTabWidget w = new FileTabWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "29":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                            // The check-in tab also receives the dealer.
                            bundle.putSerializable("dealer", mDealer);
                        }
                        CheckInWidget w = new CheckInWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "30":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        frame.setPadding(0,0,0,10);
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerID", mDealerID);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                            bundle.putSerializable("dealer", mDealer);
                        }
                        BrokenFixtureReportTabWidget w = new BrokenFixtureReportTabWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    case "31":
                    {
                        FrameLayout frame = new FrameLayout(this);
                        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // This tab's bottom padding comes from the standard_margin integer
                        // resource instead of the fixed 10 pixels used by the other tabs.
                        frame.setPadding(0,0,0,getResources().getInteger(R.integer.standard_margin));
                        frame.setId(Integer.parseInt(widget.dealerWidgetID));
                        Bundle bundle = new Bundle();
                        {
                            bundle.putString("dealerId", mDealerID);
                            bundle.putSerializable("dealer", mDealer);
                            bundle.putSerializable("contactGroup", mContactGroup);
                            bundle.putSerializable("dealerWidget", widget);
                        }
                        SeasonalDataTabWidget w = new SeasonalDataTabWidget();
                        w.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                        mLvDealerWidgets.addView(frame);
                        break;
                    }

                    default:
                    {
                        // Types without a tab fragment are drawn by setFields.
                        setFields(widget);
                        break;
                    }
                }
            }
        }


        // Closing the soft keyboard returns every registered text row to display mode. The
        // listener itself sends nothing; a field that loses focus may still save through its own
        // focus listener.
        KeyboardVisibilityEvent.setEventListener(
                this,
                (isOpen)->{
                    if(!isOpen)
                    {
                        cancelEditing();
                    }
                });

        // Visibility is decided from this first pass. When reloadWidgets runs below, it always
        // adds at least the add button, so the view is shown after it.
        if(mLvDealerWidgets.getChildCount() == 0)
        {
            // With no views from the first pass the scroll area is hidden.
            scrollSV.setVisibility(View.GONE);
        }
        else
        {
            scrollSV.setVisibility(View.VISIBLE);
        }

        // A multiplicity of "1" marks a module that can be duplicated. reloadWidgets then clears
        // the views built above and recreates every one through setFields, ending with an add-new
        // button, so the scroll view is made visible again.
        if(mDealerModule.multiplicity.equals("1"))
        {
            reloadWidgets();
            scrollSV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns every registered row to display mode without saving. Each cell's tap handler calls
     * this before opening its own edit row, so opening one row closes any row still being edited.
     */
    private void cancelEditing() {
        for(View v: mEditRows)
        {
            v.setVisibility(View.GONE);
        }

        for(View v: mDisplayRows)
        {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a text value for one widget. On success it hides the edit row root, shows readOnly,
     * rewrites disField (which callers pass as a TextView) and caches the value as the widget's
     * first value. Email ("2") and phone ("3") cells keep their gray HTML label in front of the
     * value, while other types show the raw text. A result that is missing or not "true" leaves
     * the edit row open and the cache untouched.
     */
    private void saveTextField(DealerWidget widget, String value, View root, View readOnly, View disField)
    {
        loaderView.setVisibility(View.VISIBLE);

        // The body carries dealer_id, widget_id, value and order; order separates the duplicate
        // copies of one widget, which share a widget id.
        JSONObject objectToSend = new JSONObject();
        try {
            objectToSend.put("dealer_id", mDealerID);
            objectToSend.put("widget_id", widget.dealerWidgetID);
            objectToSend.put("value", value);
            objectToSend.put("order", widget.order);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // POST to the widget-save path under the contact group's itemID.
        requestManager.jsonObjectRequest(
                Request.Method.POST,
                "contacts/index/"+mContactGroup.itemID+"/widget-save",
                objectToSend,
                response -> {
                    if(response!=null){
                        Save save = new Gson().fromJson(response.toString(),Save.class);
                        // success is compared as a string, so only the exact text "true" counts. A
                        // null result skips the update without showing a dialog.
                        if(save.result != null && save.result.success.equals("true")){
                            root.setVisibility(View.GONE);
                            readOnly.setVisibility(View.VISIBLE);

                            // The display field is cast here, so callers must pass a TextView.
                            TextView disField1 = (TextView) disField;

                            switch (widget.type)
                            {
                                case "2":
                                {
                                    disField1.setText(TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.email))+value));
                                    break;
                                }

                                case "3":
                                {
                                    disField1.setText(TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.phone))+value));
                                    break;
                                }

                                default:
                                {
                                    disField1.setText(value);
                                    break;
                                }
                            }

                            // Caching the sent value keeps the focus listeners in setFields from
                            // posting the same text again. The first cached value is overwritten,
                            // or one is added with the widget's order when the list is empty.
                            if(Validator.listHasItems(widget.values))
                            {
                                widget.values.get(0).value = value;
                            }
                            else
                            {
                                DealerWidgetValue v = new DealerWidgetValue();
                                v.order = widget.order;
                                v.value = value;
                                widget.values.add(v);
                            }
                        }
                    }
                    else {
                        // The error dialog appears only for a null response; a parsed failure is
                        // silent.
                        CustomDialog dialog= new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                    // The loader is hidden once the request ends, whether or not the save
                    // succeeded.
                    loaderView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Posts a date string from the picker. On success it writes the string as plain text into
     * disField and caches it the way saveTextField does. No rows are toggled, because the date
     * cell has no edit row.
     */
    private void saveDateField(DealerWidget widget, String value, View disField) {
        loaderView.setVisibility(View.VISIBLE);

        JSONObject objectToSend = new JSONObject();
        try {
            objectToSend.put("dealer_id", mDealerID);
            objectToSend.put("widget_id", widget.dealerWidgetID);
            objectToSend.put("value", value);
            objectToSend.put("order", widget.order);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestManager.jsonObjectRequest(
                Request.Method.POST,
                "contacts/index/"+mContactGroup.itemID+"/widget-save",
                objectToSend,
                response -> {
                    if(response!=null){
                        Save save = new Gson().fromJson(response.toString(),Save.class);
                        if(save.result != null && save.result.success.equals("true")){
                            // The date is shown without link spans or label, replacing whatever
                            // the cell showed before.
                            TextView disField1 = (TextView) disField;
                            disField1.setText(value);
                            if(Validator.listHasItems(widget.values))
                            {
                                widget.values.get(0).value = value;
                            }
                            else
                            {
                                DealerWidgetValue v = new DealerWidgetValue();
                                v.order = widget.order;
                                v.value = value;
                                widget.values.add(v);
                            }
                        }
                    }
                    else {
                        CustomDialog dialog= new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                    loaderView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Posts the chosen dropdown option. On success it shows the option's name in the txtValue view
     * inside disField, which is the cell's readOnly row. The widget's cached values are changed by
     * the caller, not here.
     */
    private void saveSelectField(DealerWidget widget, FilterGroup dropdownValue, View disField) {
        loaderView.setVisibility(View.VISIBLE);

        JSONObject objectToSend = new JSONObject();
        try {
            objectToSend.put("dealer_id", mDealerID);
            objectToSend.put("widget_id", widget.dealerWidgetID);
            objectToSend.put("order", widget.order);

            // The value is a one-element JSON array holding the option's groupID, where the other
            // saves send a plain string.
            JSONArray optionID = new JSONArray();
            optionID.put(dropdownValue.groupID);

            objectToSend.put("value", optionID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestManager.jsonObjectRequest(
                Request.Method.POST,
                "contacts/index/"+mContactGroup.itemID+"/widget-save",
                objectToSend,
                response -> {
                    if(response!=null){
                        Save save = new Gson().fromJson(response.toString(),Save.class);
                        if(save.result != null && save.result.success.equals("true")){
                            // txtValue is looked up inside the row passed in, so disField must be
                            // a view that contains it.
                            TextView txtValue = disField.findViewById(R.id.txtValue);
                            txtValue.setText(dropdownValue.name);
                        }
                    }
                    else {
                        CustomDialog dialog= new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                    loaderView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Posts a picked address with its parts and coordinates. On success it rewrites
     * activeDisplayField with the gray address label and stores the address text as the first
     * value of the matching module widget. The widget argument arrives from the result intent, so
     * the match is found by id and order in the module list.
     */
    private void saveAddress(DealerWidget widget, Address value) {
        loaderView.setVisibility(View.VISIBLE);

        JSONObject objectToSend = new JSONObject();
        try {
            objectToSend.put("dealer_id", mDealerID);
            objectToSend.put("widget_id", widget.dealerWidgetID);
            // value holds the full address text; street number, street name, city and the rest
            // follow as separate keys.
            objectToSend.put("value", value.address);
            objectToSend.put("street_number", value.streetNumber);
            objectToSend.put("street_name", value.streetName);
            objectToSend.put("city", value.city);
            // The state goes out under administrative_area_level_1, the Google address component
            // name.
            objectToSend.put("administrative_area_level_1", value.state);
            objectToSend.put("postal_code", value.postalCode);
            objectToSend.put("country", value.country);
            objectToSend.put("latitude", value.lat);
            objectToSend.put("longitude", value.lng);
            objectToSend.put("value", value.address);
            objectToSend.put("order", widget.order);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestManager.jsonObjectRequest(
                Request.Method.POST,
                "contacts/index/"+mContactGroup.itemID+"/widget-save",
                objectToSend,
                response -> {
                    if(response!=null){
                        Save save = new Gson().fromJson(response.toString(),Save.class);
                        if(save.result != null && save.result.success.equals("true")){
                            // activeDisplayField is null only if no address cell was tapped since
                            // this activity was created.
                            if(activeDisplayField!=null)
                            {
                                activeDisplayField.setText(TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.address))+value.address));
                            }

                                for(DealerWidget dealerWidget: mDealerModule.widgets)
                                {
                                    // Both id and order must match, because duplicate copies keep
                                    // the original's dealerWidgetID and differ only in order.
                                    if (dealerWidget.dealerWidgetID.equals(widget.dealerWidgetID) && dealerWidget.order.equals(widget.order)) {
                                        // The module widget takes over the incoming widget's
                                        // values list before the address is written into it.
                                        dealerWidget.values = widget.values;
                                        if (dealerWidget.values.size() > 0) {
                                            dealerWidget.values.get(0).value = value.address;
                                        } else {
                                            DealerWidgetValue v = new DealerWidgetValue();
                                            v.order = widget.order;
                                            v.value = value.address;
                                            // A newly created value gets an empty context string.
                                            v.context = "";

                                            dealerWidget.values.add(v);
                                        }
                                    }
                                }
                        }
                    }
                    else {
                        CustomDialog dialog= new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                    loaderView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Gson target for widget-save responses; only result is read, and its success field decides
     * whether the cell is updated.
     */
    private static class Save implements Serializable {
        public Result result;
    }

    /**
     * Sends a change request for a locked widget to the report-problem path with the user's
     * comment. Success changes nothing on screen; a null response or a null parse result shows the
     * error dialog.
     */
    private void requestChange(DealerWidget widget, Report value) {
        loaderView.setVisibility(View.VISIBLE);

        JSONObject objectToSend = new JSONObject();
        try {
            // These keys are camelCase (dealerId, widgetId), unlike the snake_case keys of
            // widget-save.
            objectToSend.put("dealerId", mDealerID);
            objectToSend.put("widgetId", widget.dealerWidgetID);
            objectToSend.put("comment", value.comment);
            // problem is the fixed code request_change for every request sent from this screen.
            objectToSend.put("problem", "request_change");
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestManager.jsonObjectRequest(
                Request.Method.POST,
                "contacts/index/"+mContactGroup.itemID+"/report-problem",
                objectToSend,
                response -> {
                    if(response!=null){
                        Result result= new Gson().fromJson(response.toString(),Result.class);
                        // Gson returns null here only for an empty or null JSON body, which counts
                        // as a failure.
                        if(result == null) {
                            CustomDialog dialog= new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        }
                    } else {
                        CustomDialog dialog= new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                    loaderView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Hides the header's option button for layouts whose content supplies no menu.
     */
    private void setDefaultMenu() {
        mCustomActionBar.setOptionBtnGone();
    }

    // ---------------------------------------------------------------------------------
    //         METHOD TO SET THE RIGHT FIELD //
    // ---------------------------------------------------------------------------------

    private void setFields(DealerWidget widget)
    {
        // setFields appends one view per call for most type codes, chosen by widget.type. Image
        // ("11") and map ("13") append none when their data is missing, and the block positions
        // used by addMultiply and removeMultiply count on one view per widget. value holds the
        // widget's first cached value, or "" when none is cached.
        String value;

        LayoutInflater inflater = getLayoutInflater();
        switch (widget.type)
        {
            // Header of a duplicate block. Its title is always blank, and its remove button calls
            // removeMultiply with this header, whose order and index identify the block.
            case "0": // HEADER
            {
                View cell = inflater.inflate(R.layout.cell_dealer_field_header_button, mLvDealerWidgets, false);

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                Button button = cell.findViewById(R.id.btnRemove);

                // The header widget's name is never shown; the title is blank for every header
                // drawn here.
                txtTitle.setText("");
                // Removal is confirmed first; the second dialog button is tinted red and runs
                // removeMultiply after dismissing the dialog.
                button.setOnClickListener(v -> {
                    CustomDialog dialog = new CustomDialog(this, 1, getString(R.string.remove), "");
                    dialog.setBtnTitle1(getString(R.string.cancel));
                    dialog.setBtnTitle2(getString(R.string.remove));
                    dialog.changeBtnOption2Color(R.color.red_btn_bg_color);

                    dialog.setBtnOption1(dialog.simpleDismiss());
                    dialog.setBtnOption2(btn->{
                        dialog.dismissDialog();
                        removeMultiply(widget);
                    });
                });

                mLvDealerWidgets.addView(cell);
                break;
            }

            // Single-line text cell: a read-only row (tableRow) and a hidden edit row (rl).
            // Editable widgets switch between them, locked widgets open a change request, and all
            // others only display the value.
            case "1": // TEXT INPUT
            {
                View cell = inflater.inflate(R.layout.cell_dealer_widget_special_text_editable, mLvDealerWidgets, false);

                // The same "name: " label goes on both the display and the edit title.
                String title = widget.name+": ";
                if(Validator.listHasItems(widget.values))
                {
                    value = widget.values.get(0).value;
                }
                else
                {
                    value = "";
                }

                TextView txtTitle       = cell.findViewById(R.id.txtTitle);
                txtTitle.setText(title);
                TextView txtEditTitle   = cell.findViewById(R.id.txtEditTitle);
                txtEditTitle.setText(title);
                TextView txtValue       = cell.findViewById(R.id.txtValue);
                EditText editText       = cell.findViewById(R.id.editText);
                RelativeLayout rl       = cell.findViewById(R.id.editView);
                TableRow tableRow       = cell.findViewById(R.id.readOnly);

                ImageView saveButton    = cell.findViewById(R.id.saveButton);
                saveButton.setColorFilter(Settings.getThemeColor(this));

                // hideLabel hides only the display title; the edit title keeps its layout
                // visibility in that case.
                if(widget.hideLabel())
                {
                    txtTitle.setVisibility(View.GONE);
                }
                else
                {
                    txtTitle.setVisibility(View.VISIBLE);
                    txtEditTitle.setVisibility(View.VISIBLE);
                }

                // Editable cells get the tap-to-edit, key, focus and save-button handlers; cells
                // that are neither editable nor locked get no handler.
                if(widget.editable())
                {
                    // Only editable cells are registered, so cancelEditing and the keyboard
                    // listener leave read-only cells alone.
                    mEditRows.add(rl);
                    mDisplayRows.add(tableRow);

                    // A tap closes any other edit row, swaps this cell into edit mode and opens
                    // the keyboard on the field.
                    View.OnClickListener listener = v ->{
                        cancelEditing();
                        rl.setVisibility(View.VISIBLE);
                        tableRow.setVisibility(View.GONE);
                        showKeyboard(editText);
                    };

                    cell.setOnClickListener(listener);
                    txtValue.setOnClickListener(listener);

                    // Enter or D-pad center saves on key release. Returning true consumes that
                    // event; other keys return false and type normally.
                    editText.setOnKeyListener((v, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                            saveTextField(widget, editText.getText().toString(), rl, tableRow, txtValue);
                            return true;
                        }
                        return false;
                    });

                    // Losing focus saves only when nothing is cached or the text differs from the
                    // cached first value. For example, a cached "Main St" left unchanged sends
                    // nothing, while an edited "Main St 2" is posted.
                    editText.setOnFocusChangeListener((v, hasFocus) -> {
                        if(!hasFocus && (!Validator.listHasItems(widget.values) || !widget.values.get(0).value.equals(editText.getText().toString())))
                        {
                            saveTextField(widget, editText.getText().toString(), rl, tableRow, txtValue);
                        }
                    });

                    // The save button posts the current text without comparing it to the cache.
                    saveButton.setOnClickListener(v ->{
                        saveTextField(widget, editText.getText().toString(), rl, tableRow, txtValue);
                    });
                }
                else if(widget.locked())
                {
                    // A locked text cell opens the change request screen when its read-only row is
                    // tapped.
                    tableRow.setOnClickListener(v -> {
                        showRequestChange(widget);
                    });
                }

                // webLinkSpan turns web links in the value into tappable spans, and
                // LinkMovementMethod is what lets those spans receive taps.
                txtValue.setText(LinkClickableSpan.webLinkSpan(value, this));
                editText.setText(LinkClickableSpan.webLinkSpan(value, this));
                txtValue.setMovementMethod(LinkMovementMethod.getInstance());
                editText.setMovementMethod(LinkMovementMethod.getInstance());

                // fontSize is a string from mobileSettings. The text size is its float value plus
                // the add_to_text_size resource, in sp; "14" becomes 14 plus that offset.
                if (widget.mobileSettings.fontSize != null) {
                    txtValue.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                    editText.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                }

                // The value color comes from the widget's titleColor, for both the display and the
                // edit field.
                txtValue.setTextColor(widget.titleColor());
                editText.setTextColor(widget.titleColor());

                // The edit row starts hidden, so every text cell first appears in display mode.
                rl.setVisibility(View.GONE);

                mLvDealerWidgets.addView(cell);

                break;
            }

            // Email cell: a display body and a hidden edit row, both registered with cancelEditing
            // whatever the widget's mode; the icon and save button are tinted with the theme
            // color.
            case "2": // EMAIL
            {
                View cell = inflater.inflate(R.layout.cell_universal_item_with_image_2_editable, mLvDealerWidgets, false);

                if(Validator.listHasItems(widget.values))
                {
                    value = widget.values.get(0).value;
                }
                else
                {
                    value = "";
                }

                TextView txtTitle = cell.findViewById(R.id.txtTitle);

                txtTitle.setTextColor(widget.titleColor());
                // With hideLabel only the bare address shows. Otherwise a gray email label is
                // prefixed through HTML, the same format saveTextField writes after a save.
                txtTitle.setText(widget.hideLabel() ? value : TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.email))+value));
                txtTitle.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));

                EditText editTitle = cell.findViewById(R.id.editTitle);
                editTitle.setText(value);

                ImageView imgImage = cell.findViewById(R.id.imgImage);
                // The same icon is set on both the display and the edit row.
                imgImage.setImageResource(R.drawable.zzz_telegram);
                imgImage.setColorFilter(Settings.getThemeColor(this));

                ImageView editImage = cell.findViewById(R.id.editImage);
                editImage.setImageResource(R.drawable.zzz_telegram);
                editImage.setColorFilter(Settings.getThemeColor(this));

                LinearLayout content = cell.findViewById(R.id.content);

                LinearLayout editRow = cell.findViewById(R.id.editRow);
                editRow.setVisibility(View.GONE);

                LinearLayout cellBody = cell.findViewById(R.id.cellBody);

                ImageView saveButton    = cell.findViewById(R.id.saveButton);
                saveButton.setColorFilter(Settings.getThemeColor(this));

                // These rows are registered even for cells that are not editable, so cancelEditing
                // also re-shows this body.
                mEditRows.add(editRow);
                mDisplayRows.add(cellBody);

                // Three modes: editable cells edit in place, locked cells request a change, and
                // others only send mail.
                if(widget.editable())
                {
                    cellBody.setOnClickListener(v -> {
                        cancelEditing();

                        if(Validator.listHasItems(widget.values))
                        {
                            // A stored non-empty address offers a choice between editing and
                            // sending mail; an empty or missing one goes straight to editing.
                            if(Validator.stringIsSet(widget.values.get(0).value))
                            {
                                CustomDialog dialog= new CustomDialog(this, 1, getString(R.string.email), "");
                                dialog.setBtnTitle1(getString(R.string.edit));
                                dialog.setBtnTitle2(getString(R.string.send_email));

                                dialog.setBtnOption1(btn->{
                                    dialog.dismissDialog();
                                    editRow.setVisibility(View.VISIBLE);
                                    cellBody.setVisibility(View.GONE);

                                    // The keyboard request is posted 100 ms later, after the
                                    // dialog dismissal and the visibility change have been
                                    // handled, and not while the dialog still has focus.
                                    Handler handler = new Handler();
                                    Runnable runnable = () -> showKeyboard(editTitle); // Make the keyboard appear

                                    handler.postDelayed(runnable, 100);
                                });

                                dialog.setBtnOption2(btn->{
                                    dialog.dismissDialog();
                                    sendEmail(widget.values.get(0).value);
                                });
                            } else {
                                editRow.setVisibility(View.VISIBLE);
                                cellBody.setVisibility(View.GONE);
                                showKeyboard(editTitle);
                            }
                        }
                        else
                        {
                            editRow.setVisibility(View.VISIBLE);
                            cellBody.setVisibility(View.GONE);
                            showKeyboard(editTitle);
                        }
                    });

                    // Enter or D-pad center on key release saves, as in the text cell.
                    editTitle.setOnKeyListener((v, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                            saveTextField(widget, editTitle.getText().toString(), editRow, cellBody, txtTitle);
                            return true;
                        }
                        return false;
                    });


                    // Focus loss saves only text that differs from the cached first value, or any
                    // text when nothing is cached.
                    editTitle.setOnFocusChangeListener((v, hasFocus) -> {
                        if(!hasFocus && (!Validator.listHasItems(widget.values) || !widget.values.get(0).value.equals(editTitle.getText().toString())))
                        {
                            saveTextField(widget, editTitle.getText().toString(), editRow, cellBody, txtTitle);
                        }
                    });

                    // cancelEditing runs before the save, so the edit row is already hidden when
                    // the response arrives; the success branch then hides it and shows the body
                    // again.
                    saveButton.setOnClickListener(v -> {
                        cancelEditing();
                        saveTextField(widget, editTitle.getText().toString(), editRow, cellBody, txtTitle);
                    });
                }
                else if (widget.locked())
                {
                    // A locked cell with an address offers a change request or mail. value is the
                    // address captured when the cell was built, so a later save does not change
                    // what is mailed here.
                    content.setOnClickListener(v ->{
                        cancelEditing();
                        // Without an address, the only action offered is the change request.
                        if(Validator.stringIsSet(value))
                        {
                            CustomDialog dialog= new CustomDialog(this, 1, getString(R.string.email), "");
                            dialog.setBtnTitle1(getString(R.string.request_change));
                            dialog.setBtnTitle2(getString(R.string.send_email));

                            dialog.setBtnOption1(btn->{
                                dialog.dismissDialog();
                                showRequestChange(widget);
                            });

                            dialog.setBtnOption2(btn->{
                                dialog.dismissDialog();
                                sendEmail(value);
                            });
                        } else {
                            showRequestChange(widget);
                        }
                    });
                }
                else
                {
                    // A plain cell only opens the mail composer for the address shown.
                    content.setOnClickListener(v ->{
                        sendEmail(value);
                    });
                }

                mLvDealerWidgets.addView(cell);

                break;
            }

            // Phone cell: same layout as the email cell, with a phone icon and a call action.
            case "3": // PHONE
            {
                View cell = inflater.inflate(R.layout.cell_universal_item_with_image_2_editable, mLvDealerWidgets, false);

                if(Validator.listHasItems(widget.values))
                {
                    value = widget.values.get(0).value;
                }
                else
                {
                    value = "";
                }

                TextView txtTitle = cell.findViewById(R.id.txtTitle);

                txtTitle.setTextColor(widget.titleColor());
                // The label format matches what saveTextField writes for type "3" after a save.
                txtTitle.setText(widget.hideLabel() ? value : TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.phone))+value));
                txtTitle.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));

                EditText editTitle = cell.findViewById(R.id.editTitle);
                editTitle.setText(value);

                ImageView imgImage   = cell.findViewById(R.id.imgImage);
                imgImage.setImageResource(R.drawable.zzz_phone);
                imgImage.setColorFilter(Settings.getThemeColor(this));

                ImageView editImage   = cell.findViewById(R.id.editImage);
                editImage.setImageResource(R.drawable.zzz_phone);
                editImage.setColorFilter(Settings.getThemeColor(this));

                LinearLayout editRow = cell.findViewById(R.id.editRow);
                editRow.setVisibility(View.GONE);

                LinearLayout cellBody = cell.findViewById(R.id.cellBody);

                ImageView saveButton    = cell.findViewById(R.id.saveButton);
                saveButton.setColorFilter(Settings.getThemeColor(this));

                // Both rows are registered whatever the widget's mode, as in the email cell.
                mEditRows.add(editRow);
                mDisplayRows.add(cellBody);

                // A cell that is neither editable nor locked only offers to call the number
                // captured when it was built.
                if(!widget.editable() && !widget.locked())
                {
                    cellBody.setOnClickListener(v -> {
                        cancelEditing();

                        // The dialog message appends the number and a question mark to the
                        // localized prompt.
                        CustomDialog dialog = new CustomDialog(this, 1, getString(R.string.call), getString(R.string.do_you_want_to_call)+" "+value+"?\n");
                        dialog.setBtnTitle1(getString(R.string.cancel));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        dialog.setBtnTitle2(getString(R.string.call));
                        dialog.setBtnOption2(btn->{
                            dialog.dismissDialog();
                            call(value);
                        });
                    });
                }
                else {
                    // Save, key and focus handlers exist only for editable phones; locked ones can
                    // only request a change.
                    if(widget.editable()) {
                        saveButton.setOnClickListener(v -> {
                            cancelEditing();
                            saveTextField(widget, editTitle.getText().toString(), editRow, cellBody, txtTitle);
                        });

                        editTitle.setOnKeyListener((v, keyCode, event) -> {
                            if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                                saveTextField(widget, editTitle.getText().toString(), editRow, cellBody, txtTitle);
                                return true;
                            }
                            return false;
                        });

                        editTitle.setOnFocusChangeListener((v, hasFocus) -> {
                            if (!hasFocus && (!Validator.listHasItems(widget.values) || !widget.values.get(0).value.equals(editTitle.getText().toString()))) {
                                saveTextField(widget, editTitle.getText().toString(), editRow, cellBody, txtTitle);
                            }
                        });
                    }

                        // Editable and locked phones share this tap handler. The first dialog
                        // button edits or requests a change depending on editable(), and the
                        // second calls the cached number as read at tap time.
                        cellBody.setOnClickListener(v -> {
                            cancelEditing();
                            if(Validator.listHasItems(widget.values)) {
                                if(Validator.stringIsSet(widget.values.get(0).value))
                                {
                                    CustomDialog dialog = new CustomDialog(this, 1, getString(R.string.call), getString(R.string.choose_option));
                                    // The first button's title follows the same editable() test
                                    // that picks its action below.
                                    dialog.setBtnTitle1(getString(widget.editable() ? R.string.edit : R.string.request_change));
                                    dialog.setBtnTitle2(getString(R.string.call));

                                    if (widget.editable()) {
                                        dialog.setBtnOption1(btn -> {
                                            dialog.dismissDialog();
                                            editRow.setVisibility(View.VISIBLE);
                                            cellBody.setVisibility(View.GONE);

                                            Handler handler = new Handler();
                                            Runnable runnable = () -> showKeyboard(editTitle); // Make the keyboard appear

                                            handler.postDelayed(runnable, 100);
                                        });
                                    } else {
                                        dialog.setBtnOption1(btn -> {
                                            dialog.dismissDialog();
                                            showRequestChange(widget);
                                        });
                                    }

                                    // The call uses the cached first value, which reflects any
                                    // save made since the cell was built.
                                    dialog.setBtnOption2(btn -> {
                                        dialog.dismissDialog();
                                        call(widget.values.get(0).value);
                                    });
                                } else {
                                    // An empty cached number skips the dialog: editable cells open
                                    // the edit row, locked ones go to the change request.
                                    if (widget.editable()) {

                                        editRow.setVisibility(View.VISIBLE);
                                        cellBody.setVisibility(View.GONE);

                                        Handler handler = new Handler();
                                        Runnable runnable = () -> showKeyboard(editTitle); // Make the keyboard appear

                                        handler.postDelayed(runnable, 100);
                                    } else {
                                        showRequestChange(widget);
                                    }
                                }
                            } else {
                                if (widget.editable()) {

                                    editRow.setVisibility(View.VISIBLE);
                                    cellBody.setVisibility(View.GONE);

                                    Handler handler = new Handler();
                                    Runnable runnable = () -> showKeyboard(editTitle); // Make the keyboard appear

                                    handler.postDelayed(runnable, 100);
                                } else {
                                    showRequestChange(widget);
                                }
                            }
                        });

                }

                mLvDealerWidgets.addView(cell);
                break;
            }

            // Address cell: display only. Editing happens in ChooseAddress, whose result returns
            // through onActivityResult to saveAddress.
            case "4": // ADDRESS
            {
                View cell = inflater.inflate(R.layout.cell_universal_item_with_image_2, mLvDealerWidgets, false);

                // The address text comes from the widget's getAddress, shown with a gray label
                // unless hideLabel is set.
                String address = widget.getAddress();

                LinearLayout content = cell.findViewById(R.id.cellBody);

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                txtTitle.setText(widget.hideLabel() ? address : TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.address))+address));
                txtTitle.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                txtTitle.setTextColor(widget.titleColor());

                ImageView imgImage   = cell.findViewById(R.id.imgImage);
                imgImage.setImageResource(R.drawable.zzz_map_marker_radius);
                imgImage.setColorFilter(Settings.getThemeColor(this));

                // Cells that are neither editable nor locked get no tap handler.
                if(widget.editable()) {
                    content.setOnClickListener(v -> {

                        // The address is read again at tap time, so the picker starts from the
                        // widget's current values and not from the text the cell was built with.
                        String addressString = widget.getAddress();
                        cancelEditing();

                        Intent intent = new Intent(this, ChooseAddress.class);
                        intent.putExtra("address", addressString);
                        intent.putExtra("widget", widget);

                        // Recorded before the picker opens, so saveAddress knows which cell to
                        // rewrite when the result comes back.
                        activeDisplayField = txtTitle;

                        // The result comes back in onActivityResult under ADDRESS_INTENT.
                        startActivityForResult(intent, ADDRESS_INTENT);
                        overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });
                } else if (widget.locked()) {
                    // A locked address cell only opens the change request screen.
                    content.setOnClickListener(v -> {
                        showRequestChange(widget);
                    });
                }

                mLvDealerWidgets.addView(cell);

                break;
            }

            // Numeric cells reuse the text cell layout and handlers; the two codes differ only in
            // how the input type is set.
            case "5": // NUMERIC INPUT
            case "6": // NUMERIC INPUT
            {
                View cell = inflater.inflate(R.layout.cell_dealer_widget_special_text_editable, mLvDealerWidgets, false);

                // The value and label are prepared the same way as in the text cell.
                String title = widget.name+": ";
                if(Validator.listHasItems(widget.values))
                {
                    value = widget.values.get(0).value;
                }
                else
                {
                    value = "";
                }

                TextView txtTitle       = cell.findViewById(R.id.txtTitle);
                txtTitle.setText(title);
                TextView txtEditTitle   = cell.findViewById(R.id.txtEditTitle);
                txtEditTitle.setText(title);
                TextView txtValue       = cell.findViewById(R.id.txtValue);
                EditText editText       = cell.findViewById(R.id.editText);
                // Type "5" uses setInputType, which also installs a digits-only key listener. Type
                // "6" uses setRawInputType, which only asks the keyboard for a number layout and
                // leaves what can be typed unrestricted.
                if(widget.type.equals("5"))
                {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                else
                {
                    editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }

                RelativeLayout rl       = cell.findViewById(R.id.editView);
                TableRow tableRow       = cell.findViewById(R.id.readOnly);

                ImageView saveButton    = cell.findViewById(R.id.saveButton);
                saveButton.setColorFilter(Settings.getThemeColor(this));

                if(widget.hideLabel())
                {
                    txtTitle.setVisibility(View.GONE);
                }
                else
                {
                    txtTitle.setVisibility(View.VISIBLE);
                    txtEditTitle.setVisibility(View.VISIBLE);
                }

                if(widget.editable())
                {
                    mEditRows.add(rl);
                    mDisplayRows.add(tableRow);

                    View.OnClickListener listener = v ->{
                        cancelEditing();
                        rl.setVisibility(View.VISIBLE);
                        tableRow.setVisibility(View.GONE);
                        showKeyboard(editText);
                    };

                    cell.setOnClickListener(listener);
                    txtValue.setOnClickListener(listener);

                    editText.setOnKeyListener((v, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                            saveTextField(widget, editText.getText().toString(), rl, tableRow, txtValue);
                            return true;
                        }
                        return false;
                    });

                    editText.setOnFocusChangeListener((v, hasFocus) -> {
                        if(!hasFocus && (!Validator.listHasItems(widget.values) || !widget.values.get(0).value.equals(editText.getText().toString())))
                        {
                            saveTextField(widget, editText.getText().toString(), rl, tableRow, txtValue);
                        }
                    });

                    saveButton.setOnClickListener(v ->{
                        saveTextField(widget, editText.getText().toString(), rl, tableRow, txtValue);
                    });
                } else if (widget.locked()) {
                    tableRow.setOnClickListener(v -> {
                        showRequestChange(widget);
                    });
                }

                txtValue.setText(LinkClickableSpan.webLinkSpan(value, this));
                editText.setText(LinkClickableSpan.webLinkSpan(value, this));
                txtValue.setMovementMethod(LinkMovementMethod.getInstance());
                editText.setMovementMethod(LinkMovementMethod.getInstance());

                if (widget.mobileSettings.fontSize != null) {
                    txtValue.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                    editText.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                }

                txtValue.setTextColor(widget.titleColor());
                editText.setTextColor(widget.titleColor());

                rl.setVisibility(View.GONE);

                mLvDealerWidgets.addView(cell);
                break;
            }

            // Paragraph cell: the text cell with a multi-line edit field.
            case "7": // PARAGRAPH TEXT INPUT
            {
                View cell = inflater.inflate(R.layout.cell_dealer_widget_special_text_editable, mLvDealerWidgets, false);

                String title = widget.name+": ";
                if(Validator.listHasItems(widget.values))
                {
                    value = widget.values.get(0).value;
                }
                else
                {
                    value = "";
                }

                TextView txtTitle       = cell.findViewById(R.id.txtTitle);
                txtTitle.setText(title);
                TextView txtEditTitle   = cell.findViewById(R.id.txtEditTitle);
                txtEditTitle.setText(title);
                TextView txtValue       = cell.findViewById(R.id.txtValue);
                EditText editText       = cell.findViewById(R.id.editText);
                // Multi-line editing is turned on, but the Enter handler below still saves on key
                // release, as in the single-line cell.
                editText.setSingleLine(false);

                RelativeLayout rl       = cell.findViewById(R.id.editView);
                TableRow tableRow       = cell.findViewById(R.id.readOnly);

                ImageView saveButton    = cell.findViewById(R.id.saveButton);
                saveButton.setColorFilter(Settings.getThemeColor(this));

                if(widget.hideLabel())
                {
                    txtTitle.setVisibility(View.GONE);
                }
                else
                {
                    txtTitle.setVisibility(View.VISIBLE);
                    txtEditTitle.setVisibility(View.VISIBLE);
                }

                if(widget.editable())
                {
                    mEditRows.add(rl);
                    mDisplayRows.add(tableRow);

                    View.OnClickListener listener = v ->{
                        cancelEditing();
                        rl.setVisibility(View.VISIBLE);
                        tableRow.setVisibility(View.GONE);
                        showKeyboard(editText);
                    };

                    cell.setOnClickListener(listener);
                    txtValue.setOnClickListener(listener);

                    editText.setOnKeyListener((v, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                            saveTextField(widget, editText.getText().toString(), rl, tableRow, txtValue);
                            return true;
                        }
                        return false;
                    });

                    editText.setOnFocusChangeListener((v, hasFocus) -> {
                        if(!hasFocus && (!Validator.listHasItems(widget.values) || !widget.values.get(0).value.equals(editText.getText().toString())))
                        {
                            saveTextField(widget, editText.getText().toString(), rl, tableRow, txtValue);
                        }
                    });

                    saveButton.setOnClickListener(v ->{
                        saveTextField(widget, editText.getText().toString(), rl, tableRow, txtValue);
                    });
                } else if (widget.locked()) {
                    tableRow.setOnClickListener(v -> {
                        showRequestChange(widget);
                    });
                }

                txtValue.setText(LinkClickableSpan.webLinkSpan(value, this));
                editText.setText(LinkClickableSpan.webLinkSpan(value, this));
                txtValue.setMovementMethod(LinkMovementMethod.getInstance());
                editText.setMovementMethod(LinkMovementMethod.getInstance());

                if (widget.mobileSettings.fontSize != null) {
                    txtValue.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                    editText.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                }

                txtValue.setTextColor(widget.titleColor());
                editText.setTextColor(widget.titleColor());

                rl.setVisibility(View.GONE);

                mLvDealerWidgets.addView(cell);
                break;
            }

            // Date cell: display only, with no edit row. Editable widgets pick a date in
            // DatePickerPopWin and save its text through saveDateField.
            case "8": // DATE
            {
                View cell = inflater.inflate(R.layout.cell_dealer_widget_special_text, mLvDealerWidgets, false);

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                TextView txtValue = cell.findViewById(R.id.txtValue);

                txtTitle.setText(widget.name+": ");


                // hideLabel is read here directly with null checks, where the other types call
                // widget.hideLabel(); a value of "1" hides the title.
                if(widget.mobileSettings != null && widget.mobileSettings.hideLabel != null && widget.mobileSettings.hideLabel.equals("1"))
                {
                    txtTitle.setVisibility(View.GONE);
                }
                else
                {
                    txtTitle.setVisibility(View.VISIBLE);
                }

                if(Validator.listHasItems(widget.values))
                {
                    value = widget.values.get(0).value;
                }
                else
                {
                    value = "";
                }

                // Styling applies only when a value exists, and the color is set only when
                // mobileSettings has a fontSize; the size itself is not applied in this cell.
                if (Validator.stringIsSet(value))
                {
                    txtValue.setText(LinkClickableSpan.webLinkSpan(value, this));
                    txtValue.setMovementMethod(LinkMovementMethod.getInstance());
                    if(widget.mobileSettings != null && widget.mobileSettings.fontSize != null)
                    {
                        if (widget.mobileSettings.color != null)
                        {
                            if(!widget.mobileSettings.color.equals(""))
                            {
                                // A 4-character color such as "#f00" goes to parseShortHexToColor,
                                // since Color.parseColor takes only 6- or 8-digit hex or color
                                // names. A longer string such as "#ff0000" goes to
                                // Color.parseColor, and an empty or missing color gives black.
                                if(widget.mobileSettings.color.length() == 4)
                                {
                                    txtValue.setTextColor(TextFormatting.parseShortHexToColor(widget.mobileSettings.color)); // txtValue color based on settings
                                }
                                else
                                {
                                    txtValue.setTextColor(Color.parseColor(widget.mobileSettings.color)); // txtValue color based on settings

                                }
                            }
                            else
                            {
                                txtValue.setTextColor(Color.BLACK);
                            }
                        }
                        else
                        {
                            txtValue.setTextColor(Color.BLACK);
                        }
                    }
                }

                // Date cells are not registered in the edit and display lists, so cancelEditing
                // leaves them alone.
                if(widget.editable())
                {
                    View.OnClickListener listener = v -> {
                        // The picker's dateDesc string is what gets saved and shown; the separate
                        // year, month and day are not used.
                        DatePickerPopWin datePicker = new DatePickerPopWin(this, (year, month, day, dateDesc) -> saveDateField(widget, dateDesc, txtValue));
                        // The picker preselects the cached first value when one exists.
                        if(widget.values.size() > 0) {
                            datePicker.setSelectedDate(widget.values.get(0).value);
                        }
                        datePicker.showPopWin(this);
                    };

                    cell.setOnClickListener(listener);
                    txtValue.setOnClickListener(listener);
                }

                mLvDealerWidgets.addView(cell);
                break;
            }

            // Dropdown cell: shows getDropdownValue(). Editable widgets with options open a
            // single-choice dialog, and locked ones open a change request.
            case "9": // DROPDOWN
            {
                View cell = inflater.inflate(R.layout.cell_dealer_widget_special_text, mLvDealerWidgets, false);

                // The shown text comes from getDropdownValue, which can differ from the raw cached
                // value.
                String dropdownValue = widget.getDropdownValue();

                TextView txtTitle = cell.findViewById(R.id.txtTitle);

                if (widget.hideLabel())
                {
                    txtTitle.setVisibility(View.GONE);
                }
                else
                {
                    txtTitle.setText(widget.name+": ");
                    txtTitle.setVisibility(View.VISIBLE);
                }

                TextView txtValue = cell.findViewById(R.id.txtValue);
                txtValue.setText(LinkClickableSpan.webLinkSpan(dropdownValue, this));
                txtValue.setMovementMethod(LinkMovementMethod.getInstance());
                if(widget.mobileSettings.fontSize != null)
                {
                    txtValue.setTextSize(Float.parseFloat(widget.mobileSettings.fontSize) + getResources().getInteger(R.integer.add_to_text_size));
                }

                txtValue.setTextColor(widget.titleColor());

                LinearLayout readOnly = cell.findViewById(R.id.readOnly);

                // An editable dropdown with no options gets no handler, and neither does a locked
                // one in that case unless locked() holds.
                if(widget.editable() && Validator.listHasItems(widget.options))
                {
                    // Each option becomes a FilterGroup whose name is the option's text and whose
                    // groupID is its id, the id that saveSelectField sends.
                    List<FilterGroup> options = new ArrayList<>();
                    for(int i = 0; i < widget.options.size(); i++)
                    {
                        FilterGroup g = new FilterGroup();
                        g.name = widget.options.get(i).value;
                        g.groupID = widget.options.get(i).id;

                        options.add(g);
                    }

                    View.OnClickListener listener = v -> {
                        cancelEditing();
                        String selected = "";
                        // The preselected id is that of the first cached value whose order equals
                        // the widget's order, so each duplicate block shows its own choice; with
                        // no match nothing is preselected.
                        if(Validator.listHasItems(widget.values))
                        {
                            loop:
                            for(DealerWidgetValue widgetValue: widget.values)
                            {
                                // Order is compared with equals, so a cached value with a null
                                // order never matches.
                                if(widget.order.equals(widgetValue.order))
                                {
                                    selected = widgetValue.id;
                                    break loop;
                                }
                            }
                        }

                        // The dialog is titled with the widget name and lists the options built
                        // above.
                        SingleItemSelectDialog singleItemSelectDialog = new SingleItemSelectDialog(this, widget.name, options, selected);
                        // The click position indexes the option list, which is in the same order
                        // as widget.options.
                        singleItemSelectDialog.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                            saveSelectField(widget, options.get(position), readOnly);
                            singleItemSelectDialog.dialogDismiss();

                            // The cache changes right away, independent of the save response: the
                            // first value is replaced by the chosen option, or the option is added
                            // when none is cached.
                            if(Validator.listHasItems(widget.values)) {
                                widget.values.set(0, widget.options.get(position));
                            }
                            else
                            {
                                widget.values.add(widget.options.get(position));
                            }
                        });

                    };

                    // Both the row and the value text open the dialog, because the value's link
                    // movement method handles its own taps.
                    readOnly.setOnClickListener(listener);
                    txtValue.setOnClickListener(listener);
                } else if (widget.locked()) {
                    // A locked dropdown opens the change request from its row only.
                    readOnly.setOnClickListener(v -> {
                        showRequestChange(widget);
                    });
                }

                mLvDealerWidgets.addView(cell);

                break;
            }

            // File cell: a SingleFileWidget fragment in its own frame.
            case "10": // FILE
            {
                FrameLayout frame = new FrameLayout(this);
                frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                frame.setPadding(0,0,0,10);
                // The container id is uniqueID plus the numeric dealerWidgetID; a copy holding
                // uniqueID 52 of widget "7" gets 59, so copies of one widget land in different
                // containers.
                frame.setId(widget.uniqueID+Integer.parseInt(widget.dealerWidgetID));
                Bundle bundle = new Bundle();
                {
                    bundle.putString("dealerID", mDealerID);
                    bundle.putSerializable("dealerWidget", widget);
                    bundle.putSerializable("contactGroup", mContactGroup);
                }
                SingleFileWidget w = new SingleFileWidget();
                w.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();
                mLvDealerWidgets.addView(frame);
                break;
            }

            // Image cell: drawn only when the widget has cached values. Copies made by
            // reloadWidgets and addMultiply get a placeholder value when none is cached, so they
            // pass this check.
            case "11": // IMAGE
            {
                if(Validator.listHasItems(widget.values))
                {
                    FrameLayout frame = new FrameLayout(this);
                    frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    frame.setPadding(0,0,0,10);
                    // Here the container id is the uniqueID alone.
                    frame.setId(widget.uniqueID);
                    Bundle bundle = new Bundle();
                    {
                        bundle.putString("dealerId", mDealerID);
                        bundle.putSerializable("dealerWidget", widget);
                        bundle.putSerializable("contactGroup", mContactGroup);
                        // The dealer's coordinates and name are passed along with the widget.
                        bundle.putSerializable("latitude", mDealer.latitude);
                        bundle.putSerializable("longitude", mDealer.longitude);
                        bundle.putSerializable("name", mDealer.name);
                    }
                    ImageWidget w = new ImageWidget();
                    w.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(frame.getId(), w).commitAllowingStateLoss();

                    // The frame joins the list only when the first value has an image path in
                    // large or value; otherwise this widget adds no view.
                    DealerWidgetValue item = widget.values.get(0);
                    if(Validator.stringIsSet(item.large) || Validator.stringIsSet(item.value)) {
                        mLvDealerWidgets.addView(frame);
                    }
                }
                break;
            }

            // Map cell: a static map image of the dealer's position, drawn only when both
            // coordinates are set.
            case "13" : // MAP
            {
                if(Validator.stringIsSet(mDealer.latitude) && Validator.stringIsSet(mDealer.longitude))
                {
                    View cell = inflater.inflate(R.layout.cell_universal_map_image, mLvDealerWidgets, false);

                    ImageView img = cell.findViewById(R.id.imgImg);
                    LoadingWheel spinner = cell.findViewById(R.id.spinner);
                    spinner.setBarColor(Settings.getThemeColor(this));
                    spinner.setRimColor(Settings.getThemeAlphaColor(this));
                    spinner.setVisibility(View.VISIBLE);
                    spinner.spin();

                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    // Scale 2 asks for a double-resolution image on screens denser than baseline.
                    int scale = metrics.density > 1 ? 2 : 1;
                    int width = metrics.widthPixels;

                    if(metrics.widthPixels > 640)
                    {
                        width = 640;
                    }

                    // The width is capped at 640 and the height is a third of it. A
                    // 1080-pixel-wide screen asks for 640x213, and a 480-pixel screen at density 1
                    // asks for 480x160 at scale 1.
                    int height = width / 3;

                    // Google Static Maps URL centered on the dealer at zoom 14, with one marker at
                    // the same coordinates.
                    String mapLink = "https://maps.googleapis.com/maps/api/staticmap?center="+mDealer.latitude+","+mDealer.longitude+"&scale="+scale+"&zoom=14&markers=color:gray%7Clabel:%7C"+mDealer.latitude+","+mDealer.longitude+"&size="+width+"x"+height+"&key="+ Settings.GOOGLE_API_KEY;
                    // GlideLoader loads the image into img, using the spinner started above.
                    GlideLoader.setImage(this, spinner, mapLink, img);

                    // Tapping the map opens DealerNeighbours with the dealer id, coordinates,
                    // dealer object and name.
                    img.setOnClickListener(v -> {
                        Intent intent = new Intent(this, DealerNeighbours.class);
                        intent.putExtra("dealerID", mDealerID);
                        intent.putExtra("latitude", mDealer.latitude);
                        intent.putExtra("longitude", mDealer.longitude);
                        intent.putExtra("dealerTitle", mDealer);
                        intent.putExtra("dealerName", mDealerName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    });

                    img.setOnClickListener(v -> {
                        Intent intent = new Intent(this, DealerNeighbours.class);
                        intent.putExtra("dealerID", mDealerID);
                        intent.putExtra("latitude", mDealer.latitude);
                        intent.putExtra("longitude", mDealer.longitude);
                        intent.putExtra("dealerTitle", mDealer);
                        intent.putExtra("dealerName", mDealerName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    });

                    mLvDealerWidgets.addView(cell);
                }
                break;
            }

            // Title cell: the header layout with the remove button hidden and the widget name
            // shown.
            case "24": // TITLE
            {
                View cell = inflater.inflate(R.layout.cell_dealer_field_header_button, mLvDealerWidgets, false);

                TextView txtTitle = cell.findViewById(R.id.txtTitle);
                Button button = cell.findViewById(R.id.btnRemove);

                txtTitle.setText(widget.name);
                button.setVisibility(View.GONE);

                mLvDealerWidgets.addView(cell);
                break;
            }

            // Any other code gets an empty spacer cell, so one view is still appended. This
            // includes the fragment type codes when reloadWidgets sends them through setFields.
            default:
            {
                View cell = inflater.inflate(R.layout.cell_dealer_field_spacer, mLvDealerWidgets, false);

                mLvDealerWidgets.addView(cell);
                break;
            }
        }
    }

    /**
     * Click of a DealerUniversalWidgetClickListener: the save button saves the field's text, any
     * other view opens the field's edit row (layout) in place of its display row (secondLayout).
     */
    public void onClick(DealerWidget widget, EditText editText, LinearLayout layout, LinearLayout secondLayout, TextView textView, View v)
    {
        if (v.getId() == R.id.saveButton) {
            saveTextField(widget, editText.getText().toString(), layout, secondLayout, textView);
        } else {
            // Other edit rows are closed first, so that only this row is in edit mode.
            cancelEditing();
            layout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            showKeyboard(editText);
        }
    }

    /**
     * Focuses the field and puts the cursor after the last character, then asks the input method
     * to show the keyboard.
     */
    private void showKeyboard(EditText editText)
    {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());

        //keyboard will be open
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request and not a forced one.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Opens an email composer addressed to the given address; blank addresses do nothing.
     */
    private void sendEmail(String address)
    {
        if(Validator.stringIsSet(address))
        {
            Intent mEmailIntent = new Intent(Intent.ACTION_SEND);

            // The message/rfc822 type narrows the candidate apps to those that handle email
            // messages.
            mEmailIntent.setType("message/rfc822");
            mEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            try {
                startActivity(mEmailIntent);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            }catch (ActivityNotFoundException ex){
                // With no app for the intent, a toast appears instead of the activity failing.
                Toast.makeText(this, getString(R.string.there_are_no_email_clients_installed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Places a call once Dexter reports CALL_PHONE as granted; a blank number does nothing.
     */
    private void call(@SuppressWarnings("SameParameterValue") String phoneNumber)
    {
        if(Validator.stringIsSet(phoneNumber))
        {
            // Dexter asks for the permission if needed and reports the outcome to the listener
            // below.
            Dexter.withContext(this)
                    .withPermission(Manifest.permission.CALL_PHONE)
                    .withListener(new PermissionListener() {

                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response)
                        {
                            // The permission is checked once more with ContextCompat before
                            // dialling.
                            if (ContextCompat.checkSelfPermission(DealerUniversalWidgetActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                            {
                                // The number goes through clearPhone before being turned into a
                                // tel: URI, and ACTION_CALL dials directly instead of opening the
                                // dialer.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + TextFormatting.clearPhone(phoneNumber)));
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                            }
                        }

                        // A denial is ignored without any message.
                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {}

                        // No rationale is shown; the request simply continues.
                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();}
                    }).check();
        }
    }

    /**
     * Opens the change request screen for a locked widget after closing any open edit row.
     */
    private void showRequestChange(DealerWidget widget) {
        cancelEditing();

        Intent intent = new Intent(this, UniversalReportActivity.class);
        intent.putExtra("widget", widget);
        // The report comes back in onActivityResult under REQUEST_INTENT and is sent by
        // requestChange.
        startActivityForResult(intent, REQUEST_INTENT);
        overridePendingTransition(R.anim.push_up, R.anim.stay_still);
    }

    /**
     * The system back button also leaves for DealerInfo with the dealer id, name and group, like
     * the header's back button. super is not called; finish ends this screen.
     */
    @Override
    public void onBackPressed()
    {
        this.finish();
        Intent intent = new Intent(this, DealerInfo.class);
        intent.putExtra("dealerID", mDealerID);
        intent.putExtra("dealerName", mDealerName);
        intent.putExtra("contactGroup", mContactGroup);
        startActivity(intent);
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker or report leaves everything
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The address result carries the picked Address under "address" and the widget under
        // "widget".
        if (requestCode == ADDRESS_INTENT && resultCode == RESULT_OK)
        {
            Address value = (Address) data.getSerializableExtra("address");
            DealerWidget widget = (DealerWidget) data.getSerializableExtra("widget");
            saveAddress(widget, value);
        }
        else if (requestCode == REQUEST_INTENT && resultCode == RESULT_OK)
        {
            // The report result carries the Report under "report" and the widget under "widget".
            Report value = (Report) data.getSerializableExtra("report");
            DealerWidget widget = (DealerWidget) data.getSerializableExtra("widget");
            requestChange(widget, value);
        }

    }


    /**
     * Asks the server to add one duplicate block, then appends that block's views without
     * rebuilding the list: a header, one copy per original widget, and a fresh add-new button at
     * the end. A null response or null result shows the error dialog and changes nothing.
     */
    private void addMultiply(){
        loaderView.setVisibility(View.VISIBLE);

        // GET with the module id, group 0 and the dealer id as item_id; the path always uses 1
        // where the save paths use the group's itemID.
        String url = "contacts/index/1/multiply-module?module_id="+mDealerModule.dealerModuleID+"&group=0&item_id="+mDealerID;

        requestManager.jsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    // A non-null response parsed to a non-null Result is treated as success; its
                    // contents are not read.
                    if(response!=null){
                        Result result = new Gson().fromJson(response.toString(),Result.class);
                        if (result != null) {
                            // duplicates is stored as a string and incremented through parseInt;
                            // the new count is also the new block's order.
                            mDealerModule.duplicates = String.valueOf(Integer.parseInt(mDealerModule.duplicates)+1);
                            if(Integer.parseInt(mDealerModule.duplicates) == 1)
                            {
                                // Before the first duplicate the originals sit at positions 0 to
                                // N-1. The top header pushes them to 1..N, so the new block's
                                // header lands at N+1, the index computed below.
                                addOriginalHeader();
                            }

                            // The last child is the add-new button. Removing it lets the new
                            // header and copies follow the previous block, and the button is added
                            // back afterwards.
                            mLvDealerWidgets.removeViewAt(mLvDealerWidgets.getChildCount() - 1);

                                // The new block's header: type "0", order equal to the new count,
                                // and an empty value list.
                                DealerWidget widget = new DealerWidget();
                                widget.type = "0";
                                widget.order = Integer.parseInt(mDealerModule.duplicates);
                                widget.values = new ArrayList<>();
                                // With 3 originals and duplicates now 2, this gives 3*2 + 2 =
                                // 8. removeMultiply later uses this value as the start position of
                                // the block's rows.
                                widget.index = (mOriginalCount * Integer.parseInt(mDealerModule.duplicates)+Integer.parseInt(mDealerModule.duplicates));
                                widget.name = "";
                                // setFields draws the header before it joins the module list; the
                                // view is appended either way, and the list and the views both end
                                // with this block.
                                setFields(widget);
                                mDealerModule.widgets.add(widget);


                            // Each original widget is copied with this block's order, sharing its
                            // options, settings, access rights and widget id.
                            for(DealerWidget w: mOriginalWidgets)
                            {
                                DealerWidget nw = new DealerWidget();
                                nw.order = Integer.parseInt(mDealerModule.duplicates);
                                nw.name = w.name;
                                nw.type = w.type;
                                nw.options = w.options;
                                nw.mobileSettings = w.mobileSettings;
                                nw.itemAccessEdit = w.itemAccessEdit;
                                nw.dealerWidgetID = w.dealerWidgetID;
                                // Each copy takes the next uniqueID, giving file and image cells
                                // their own fragment containers.
                                nw.uniqueID = uniqueID;
                                uniqueID++;

                                // A new image copy gets a placeholder value so that setFields adds
                                // its frame.
                                if(nw.type.equals("11"))
                                {
                                    if(!Validator.listHasItems(nw.values))
                                    {
                                        DealerWidgetValue v = new DealerWidgetValue();
                                        v.value = "https://staging.app.example/images/s_no-image.png";
                                        v.order = Integer.parseInt(mDealerModule.duplicates);
                                        nw.values.add(v);
                                    }
                                }
                                else if(nw.type.equals("9"))
                                {
                                    // A new dropdown copy gets an empty value with this block's
                                    // order, which the dropdown handler then replaces.
                                    if(!Validator.listHasItems(nw.values))
                                    {
                                        DealerWidgetValue v = new DealerWidgetValue();
                                        v.value = "";
                                        v.order = Integer.parseInt(mDealerModule.duplicates);
                                        nw.values.add(v);
                                    }
                                }

                                mDealerModule.widgets.add(nw);
                                setFields(nw);
                            }

                            // The add-new button goes back at the end, wired to addMultiply again.
                            View cell = getLayoutInflater().inflate(R.layout.cell_universal_large_button, mLvDealerWidgets, false);

                            Button button = cell.findViewById(R.id.btnSave);
                            button.setText(getString(R.string.add_new));
                            button.setBackgroundColor(Settings.getThemeColor(this));
                            button.setOnClickListener(view ->{
                               addMultiply();
                            });
                            mLvDealerWidgets.addView(cell);
                        }
                        else {
                            CustomDialog dialog= new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        }
                    }
                    else {
                        CustomDialog dialog= new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                    loaderView.setVisibility(View.GONE);

                    return Unit.INSTANCE;
                    });
    }

    /**
     * Asks the server to drop the duplicate block with this header's order. It then removes the
     * block's views, widgets and cached values, and renumbers later blocks so their index and
     * order stay consecutive. When no duplicates remain, the top header is removed too.
     */
    private void removeMultiply(DealerWidget widget) {
        loaderView.setVisibility(View.VISIBLE);

        // GET with the module id, the block's order, group 0 and the dealer id as item_id.
        String url = "contacts/index/1/remove-multiplied?module_id="+ mDealerModule.dealerModuleID+"&order="+widget.order+"&group=0&item_id="+mDealerID;

        requestManager.jsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    if(response!=null){
                        Result result = new Gson().fromJson(response.toString(),Result.class);
                        if (result != null) {
                            // The count is decremented through parseInt, mirroring addMultiply.
                            mDealerModule.duplicates = String.valueOf(Integer.parseInt(mDealerModule.duplicates)-1);
                            // Removes the header and the mOriginalCount copies starting at
                            // widget.index. With 3 originals, the block at 4 loses views 4 to 7,
                            // and the next block's views slide down to start at 4.
                            mLvDealerWidgets.removeViews(widget.index, mOriginalCount+1);

                            // At zero duplicates the header above the originals, at position 0,
                            // goes as well.
                            if(Integer.parseInt(mDealerModule.duplicates) == 0)
                            {
                                mLvDealerWidgets.removeViewAt(0);
                            }
                            // The original widgets hold values for every block, which
                            // reloadWidgets sorts out by order. Dropping the removed block's
                            // values keeps them from returning on a later reload.
                            for(DealerWidget w: mOriginalWidgets)
                            {
                                List<DealerWidgetValue> toRemove = new ArrayList<>();
                                for(DealerWidgetValue v: w.values)
                                {
                                    if(widget.order.equals(v.order))
                                    {
                                        toRemove.add(v);
                                    }
                                }

                                w.values.removeAll(toRemove);
                            }

                            // Every widget with the removed order, the header and its copies,
                            // leaves the module list; removal is collected first so the list is
                            // not changed while it is iterated.
                            List<DealerWidget> toRemove = new ArrayList<>();
                            for(DealerWidget w: mDealerModule.widgets)
                            {
                                if(widget.order.equals(w.order))
                                {
                                    toRemove.add(w);
                                }
                            }

                            mDealerModule.widgets.removeAll(toRemove);

                            // Each later header takes the index of the header before it, walking
                            // the list in order. Headers at 4, 8 and 12 with the one at 4 removed
                            // end up at 4 and 8, matching the views shifted down by mOriginalCount
                            // + 1.
                            int swapIndex = widget.index;

                            for(DealerWidget w: mDealerModule.widgets)
                            {
                                // Only headers carry an index; copies and originals have none and
                                // are skipped.
                                if(w.index != null)
                                {
                                    if(w.index > widget.index)
                                    {
                                        int oldIndex = w.index;
                                        w.index  = swapIndex;
                                        swapIndex = oldIndex;
                                    }
                                }
                            }

                            // Later blocks move down one order; removing order 2 of 3 turns order
                            // 3 into 2, so the highest order again equals the duplicates count.
                            for(DealerWidget w: mDealerModule.widgets) {
                                if (w.order > widget.order) {
                                    w.order = w.order - 1;
                                }
                            }
                        }
                        else {
                            CustomDialog dialog= new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        }

                    }
                    else {
                        CustomDialog dialog= new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                    loaderView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Rebuilds the whole list from the snapshot of original widgets: an optional top header, the
     * originals, then one header and one set of copies per duplicate. Each copy takes the cached
     * values whose order matches its block. All views are then recreated through setFields, and
     * the add-new button is appended for multiplied modules.
     */
    private void reloadWidgets() {

        // The snapshot is taken only once, before the first clear, so later calls copy from the
        // real originals and not from earlier copies.
        if(mOriginalWidgets == null)
        {
            mOriginalCount = mDealerModule.widgets.size();
            mOriginalWidgets = new ArrayList<>();
            mOriginalWidgets.addAll(mDealerModule.widgets);
        }

        // The module list is rebuilt from scratch on every call.
        mDealerModule.widgets.clear();

        // The top header exists only when there is at least one duplicate.
        if(Integer.parseInt(mDealerModule.duplicates) > 0) {
            DealerWidget widget = new DealerWidget();
            widget.type = "0";
            widget.order = 0;
            widget.values = new ArrayList<>();
            widget.index = 1;
            // The header's name is never displayed, since setFields leaves every type "0" title
            // blank.
            widget.name = "Duplicate #" +widget.index;

            mDealerModule.widgets.add(widget);
        }

        // The originals follow the top header, so they occupy view positions 1 to N when
        // duplicates exist.
        mDealerModule.widgets.addAll(mOriginalWidgets);

        if(Validator.stringIsSet(mDealerModule.duplicates)) {
            int duplicates = Integer.parseInt(mDealerModule.duplicates);
            List<DealerWidget> widgets = new ArrayList<>();
            // Blocks are numbered from order 1. With 2 originals and 2 duplicates the list becomes
            // the top header, 2 originals, a header with index 3, 2 copies, a header with index 6
            // and 2 copies, so each block header's index equals its view position.
            int order = 1;
            while (duplicates > 0) {
                DealerWidget widget = new DealerWidget();
                widget.type = "0";
                widget.order = order;
                widget.values = new ArrayList<>();
                // index is order * mOriginalCount + order, the header's view position when every
                // widget adds one view.
                widget.index = (mOriginalCount * order + order);
                widget.name = "Duplicate #" + widget.index;

                widgets.add(widget);

                for (DealerWidget w : mOriginalWidgets) {
                    DealerWidget nw = new DealerWidget();
                    nw.order = order;
                    nw.name = w.name;
                    nw.type = w.type;
                    nw.options = w.options;
                    nw.mobileSettings = w.mobileSettings;
                    nw.itemAccessEdit = w.itemAccessEdit;
                    nw.dealerWidgetID = w.dealerWidgetID;
                    nw.uniqueID = uniqueID;
                    uniqueID++;

                    // A copy takes only the original's cached values whose order is this block's.
                    for (DealerWidgetValue v : w.values) {
                        // v.order is unboxed for the comparison, so a value without an order is
                        // skipped here instead of throwing.
                        if (v.order != null) {
                            if (v.order == order) {
                                nw.values.add(v);
                            }
                        }
                    }

                    // Image and dropdown copies without values get the same placeholders that
                    // addMultiply gives them.
                    if(nw.type.equals("11"))
                    {
                        if(!Validator.listHasItems(nw.values))
                        {
                            DealerWidgetValue v = new DealerWidgetValue();
                            v.value = "https://staging.app.example/images/s_no-image.png";
                            v.order = order;
                            nw.values.add(v);
                        }
                    }
                    else if(nw.type.equals("9"))
                    {
                        // An empty dropdown value with this block's order gives the dropdown
                        // handler an entry to replace.
                        if(!Validator.listHasItems(nw.values))
                        {
                            DealerWidgetValue v = new DealerWidgetValue();
                            v.value = "";
                            v.order = order;
                            nw.values.add(v);
                        }
                    }


                    widgets.add(nw);
                }

                duplicates--;
                order++;
            }

            mDealerModule.widgets.addAll(widgets);
        }

        // All earlier views, including fragment frames from onCreate, are removed before the
        // rebuild.
        mLvDealerWidgets.removeAllViews();

        // Every widget is drawn through setFields in list order, which keeps the view positions
        // aligned with the header indexes.
        for(int i = 0; i < mDealerModule.widgets.size(); i++)
        {
            setFields(mDealerModule.widgets.get(i));
        }

        // The add-new button is the container's last child, the view that addMultiply removes and
        // appends again.
        if(mDealerModule.multiplicity.equals("1")) {
            View cell = getLayoutInflater().inflate(R.layout.cell_universal_large_button, mLvDealerWidgets, false);

            Button button = cell.findViewById(R.id.btnSave);
            button.setText(getString(R.string.add_new));
            button.setBackgroundColor(Settings.getThemeColor(this));
            button.setOnClickListener(view -> {
                addMultiply();
            });
            mLvDealerWidgets.addView(cell);
        }
    }

    /**
     * Adds the header above the original widgets when the first duplicate is created. The header
     * widget has order 0 and index 1 and joins the module list, and its view is inserted at
     * position 0.
     */
    private void addOriginalHeader() {


        DealerWidget widget = new DealerWidget();
        widget.type = "0";
        widget.order = 0;
        widget.values = new ArrayList<>();
        widget.index = 1;
        widget.name = "Duplicate #" +widget.index;




        // The header widget goes to the end of the module list, while its view goes to the top of
        // the container.
        mDealerModule.widgets.add(widget);
        View cell = getLayoutInflater().inflate(R.layout.cell_dealer_field_header_button, mLvDealerWidgets, false);

        TextView txtTitle = cell.findViewById(R.id.txtTitle);
        Button button = cell.findViewById(R.id.btnRemove);

        txtTitle.setText("");
        button.setOnClickListener(v -> {
            CustomDialog dialog = new CustomDialog(this, 1, getString(R.string.remove), "");
            dialog.setBtnTitle1(getString(R.string.cancel));
            dialog.setBtnTitle2(getString(R.string.remove));
            dialog.changeBtnOption2Color(R.color.red_btn_bg_color);

            dialog.setBtnOption1(dialog.simpleDismiss());
            dialog.setBtnOption2(btn->{
                dialog.dismissDialog();
                removeMultiply(widget);
            });
        });

        // Inserting at position 0 shifts the originals and the add-new button down by one, which
        // addMultiply's index arithmetic relies on.
        mLvDealerWidgets.addView(cell, 0);

    }
}
