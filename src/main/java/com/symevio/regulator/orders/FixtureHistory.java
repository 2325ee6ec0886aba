/*
 * Shows a paged history of fixture service reports in a RecyclerView, fetched as JSON from
 * approvals/fixtures/load-table-data with history=true. onCreate builds the views and calls
 * loadData, which requests page 1, parses it with Gson into Orders and installs a new
 * OrderHistoryListAdapter over mOrderList. The adapter's scroll listener calls loadMore when the
 * last loaded row becomes visible and the server total is larger, and loadMore appends the next
 * page to the same list. mPage, mOrderList, mTotalOrderCount and the adapter's loading flag are
 * shared by these steps, so loadMore can only run once loadData has installed the adapter.
 */
package com.symevio.regulator.orders;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.OnLoadMoreListener;
import com.symevio.regulator.orders.OrderDetails.OrderHistoryTabs;
import com.google.gson.Gson;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.List;

import kotlin.Unit;

public class FixtureHistory extends FragmentActivity {

    private SideMenu                    mSideMenu;
    private OrderHistoryListAdapter     mAdapter;
    private RecyclerView                mRecyclerView;
    private Orders                      mOrders;
    /**
     * Last page number from the first response; loadMore compares it with mPage to decide whether
     * to clear the adapter's loading flag.
     */
    private Integer                     mTotalPages     = 0;
    /**
     * Next page to request. loadData always asks for page 1 and then sets this to 2; each parsed
     * loadMore response increments it.
     */
    private Integer                     mPage           = 1;
    /**
     * Backing list for the adapter: the list Gson built for the first page, with later pages
     * appended to it in place.
     */
    private List<Orders.Report>         mOrderList;
    /**
     * Total row count from the first response; the scroll listener stops asking for more once the
     * visible rows reach it.
     */
    private Integer                     mTotalOrderCount= 0;
    /**
     * Shown only while a loadMore request runs; the first load uses the full-screen loaderView
     * instead.
     */
    private SmoothProgressBar           mBottomLoader;
    private RelativeLayout              loaderView;
    private TextView                    txtNothingFound;
    //******************************************************************************************************************************************************************
    //  CLASS OVERRIDE METHODS
    //******************************************************************************************************************************************************************

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_recyclerview_with_load_more );
        mSideMenu                   = new SideMenu( this );
        loaderView                  = findViewById( R.id.loaderView );

        CustomActionBar mCustomActionBar = new CustomActionBar( this, R.id.frameHeader, 0, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra );
        mCustomActionBar.setValues( getString( R.string.fixture_service_history ), "" );
        // The header's back button opens the side menu rather than closing the activity.
        mCustomActionBar.setBackAction( v-> mSideMenu.showSlidingMenu() );

        mRecyclerView   = findViewById( R.id.recyclerView );
        mRecyclerView.setBackgroundColor( ContextCompat.getColor( this, R.color.mega_light_grey ) );

        // The adapter attaches its scroll listener only when the layout manager is a
        // LinearLayoutManager, so this must be set before loadData creates the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this );
        mRecyclerView.setLayoutManager( linearLayoutManager );

        txtNothingFound         = findViewById( R.id.txtNothingFound );
        txtNothingFound.setVisibility( View.GONE );

        mBottomLoader = findViewById( R.id.loader );
        mBottomLoader.setIndeterminateDrawable( new SmoothProgressDrawable.Builder(this)
                .interpolator( new AccelerateInterpolator())
                .build() );
        mBottomLoader.setSmoothProgressDrawableColor( Settings.getThemeColor( this ) );
        mBottomLoader.setSmoothProgressDrawableStrokeWidth( 15f );
        mBottomLoader.setVisibility( View.GONE );

        loadData();
    }

    private void loadData(){
        loaderView.setVisibility( View.VISIBLE );

        Uri.Builder b = new Uri.Builder();
        b.path(   "approvals/fixtures/load-table-data" );
        b.appendQueryParameter( "history", "true" );
        // Page 1 is fixed here; mPage is read only by loadMore.
        b.appendQueryParameter( "page", "1" );
        // Tablets get 20 rows per page, other devices 10. loadMore uses the same rule, so page
        // numbers from both requests refer to the same slices.
        b.appendQueryParameter( "iDisplayLength", ( Validator.isTablet( this ) )? "20" : "10" );
        NetworkRequestManager.Companion.getInstance( this ).jsonObjectRequest(Request.Method.GET, b.build().toString(), null,
                jsonObject -> {
            // A null response shows an error dialog with a dismiss button and hides the loader,
            // leaving the list untouched.
            if( jsonObject == null ){
                CustomDialog c = new CustomDialog( this, -1, getString( R.string.error ), getString( R.string.functional_error ) );
                c.setBtnOption1( c.simpleDismiss() );
                loaderView.setVisibility( View.GONE );
                // The callback is a Kotlin function type, so each path returns Unit.INSTANCE.
                return Unit.INSTANCE;
            }

            Gson gson   = new Gson();
            mOrders     = gson.fromJson( jsonObject.toString(), Orders.class);

            if( mOrders != null ){

                // Missing or empty data shows txtNothingFound in place of the list.
                if( Validator.listHasItems( mOrders.data )){
                    mOrderList          = mOrders.data;
                    // Paging limits come only from this first response; later pages do not update
                    // them.
                    mTotalPages         = mOrders.last_page;
                    mTotalOrderCount    = mOrders.total;

                    // A new adapter is built on each successful load, and its constructor attaches
                    // the scroll listener that drives loadMore.
                    mAdapter   = new OrderHistoryListAdapter( mRecyclerView );
                    mAdapter.setOnLoadMoreListener( ()->{
                        loadMore();
                    } );

                    mRecyclerView.setAdapter( mAdapter );
                    // Page 1 is now loaded, so the next request asks for page 2.
                    mPage++;

                    txtNothingFound.setVisibility( View.GONE );
                    mRecyclerView.setVisibility( View.VISIBLE );
                } else {
                    txtNothingFound.setVisibility( View.VISIBLE );
                    mRecyclerView.setVisibility( View.GONE );
                }

            } else {
                CustomDialog c = new CustomDialog( this, -1, getString( R.string.error ), getString( R.string.functional_error ) );
                c.setBtnOption1( c.simpleDismiss() );
            }

            // Reached on both the success and the parse-failure path, so the loader is hidden in
            // either case.
            loaderView.setVisibility( View.GONE );
            return Unit.INSTANCE;
        });
    }

    private void loadMore(  ){
        mBottomLoader.setVisibility( View.VISIBLE );

        Uri.Builder b = new Uri.Builder();
        b.path(   "approvals/fixtures/load-table-data" );
        b.appendQueryParameter( "history", "true" );
        // Requests the page held in mPage, for example 2 right after the first load.
        b.appendQueryParameter( "page", mPage.toString() );
        b.appendQueryParameter( "iDisplayLength", ( Validator.isTablet( this ) )? "20" : "10" );
        NetworkRequestManager.Companion.getInstance( this ).jsonObjectRequest(Request.Method.GET, b.build().toString(), null,
                jsonObject -> {
            if( jsonObject == null ){
                CustomDialog c = new CustomDialog( this, -1, getString( R.string.error ), getString( R.string.functional_error ) );
                c.setBtnOption1( c.simpleDismiss() );
                mBottomLoader.setVisibility( View.GONE );
                // Clearing the loading flag here lets the next scroll retry the same page, because
                // mPage is not incremented on this path.
                mAdapter.setLoaded();
                return Unit.INSTANCE;
            }

            Gson gson   = new Gson();
            mOrders     = gson.fromJson( jsonObject.toString(), Orders.class);

            if( mOrders != null ){
                // Each row is appended and announced on its own, and the list is nudged by a fixed
                // offset so new rows scroll into view.
                for( Orders.Report order: mOrders.data ){
                    mOrderList.add(order);
                    mAdapter.notifyItemInserted( mOrderList.size() - 1 );
                    mRecyclerView.smoothScrollBy( 200, 400 );
                }

                // mPage still holds the page just loaded. With last_page 3, pages 2 and 3 both
                // pass (3 >= 2, 3 >= 3) and clear the flag; a page above last_page leaves it set,
                // blocking further scroll-triggered loads.
                if(mTotalPages >= mPage){
                    mAdapter.setLoaded();
                }

                mPage++;
            } else {
                CustomDialog c = new CustomDialog( this, -1, getString( R.string.error ), getString( R.string.functional_error ) );
                c.setBtnOption1( c.simpleDismiss() );
            }

            mBottomLoader.setVisibility( View.GONE );
            return Unit.INSTANCE;
        });
    }

    /**
     * Binds mOrderList rows to cell_fixture_report cards and, through its scroll listener, asks
     * the activity for the next page. The loading flag keeps one loadMore request in flight: the
     * listener sets it and the activity clears it with setLoaded when a page arrives.
     */
    class OrderHistoryListAdapter extends RecyclerView.Adapter {
        private int                 totalItemCount, lastVisibleItem;
        private boolean             loading;
        private OnLoadMoreListener  onLoadMoreListener;

        public OrderHistoryListAdapter( RecyclerView recyclerView ) {

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                final LinearLayoutManager linearLayoutManager      = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener(){
                    @Override
                    public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount      = linearLayoutManager.getItemCount();
                        // Adding 1 turns the last visible position into a count of rows up to it.
                        // With 10 rows loaded, position 9 visible and a total of 25,
                        // lastVisibleItem is 10, equal to totalItemCount and below 25, so the next
                        // page is requested.
                        lastVisibleItem     = linearLayoutManager.findLastVisibleItemPosition() + 1;

                        if (!loading && mTotalOrderCount > lastVisibleItem && totalItemCount == lastVisibleItem ) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }

                            // The flag is set even when no listener is registered, so no later
                            // scroll fires until setLoaded is called.
                            loading = true;
                        }
                    }
                }   );
            }

        }

        @Override
        public int getItemViewType( int position ) {
            // A single view type, so every row is created as an OrderHolder.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {

            View v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.cell_fixture_report, parent, false );
            return new OrderHolder( v );
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {

            if ( holder instanceof OrderHolder ) {
                final Orders.Report item   = mOrderList.get(position);
                OrderHolder oh      = (OrderHolder) holder;
                oh.openActions.setColorFilter( ContextCompat.getColor( FixtureHistory.this, R.color.grey ) );
                // The ID is drawn in the theme colour returned by Settings.
                oh.txtID.setText( TextFormatting.fromHtml( "</b><font color=" + Settings.getThemeColor( FixtureHistory.this ) + ">#" + item.id + "</font></b>" ) );
                oh.txtTitle.setText( TextFormatting.fromHtml( "Fixture: <b>" + item.fixture + "</b>" ) );

                if( Validator.stringIsSet( item.item_type_name ) ){
                    oh.txtLocation.setVisibility( View.VISIBLE );
                    oh.txtLocation.setText( TextFormatting.fromHtml( "Location: <b>" + item.item_type_name + "</b>" ));
                } else {
                    oh.txtLocation.setVisibility( View.GONE );
                }

                // Only the values "reports" and "transfers" get a label; any other or unset
                // service type hides the row.
                if ( Validator.stringIsSet( item.service_type ) && item.service_type.equals( "reports" ) ){
                    oh.txtType.setVisibility( View.VISIBLE );
                    oh.txtType.setText( TextFormatting.fromHtml( "Service Type: <b>Report</b>" ) );
                } else if ( Validator.stringIsSet( item.service_type ) && item.service_type.equals( "transfers" ) ){
                    oh.txtType.setVisibility( View.VISIBLE );
                    oh.txtType.setText( TextFormatting.fromHtml( "Service Type: <b>Transfer</b>" ) );
                } else {
                    oh.txtType.setVisibility( View.GONE );
                }

                oh.txtUser.setText( TextFormatting.fromHtml( "User: <b>" + item.userName + "</b>" ));
                oh.txtDate.setText(item.date );

                // The cast requires the status view's background to be a GradientDrawable, whose
                // fill is recoloured below.
                GradientDrawable d = (GradientDrawable) oh.status.getBackground();
                // Text comes from status when it is set, otherwise from approval_state codes 0 to
                // 3 mapped to pending, approved, denied and canceled.
                if( Validator.stringIsSet( item.status ) ){
                    oh.status.setText( item.status );
                } else {
                    if (item.approval_state.equals("0")) {          //pending approval
                        oh.status.setText(getString(R.string.pending));
                    } else if (item.approval_state.equals("1")) {   //approved
                        oh.status.setText(getString(R.string.approved));
                    } else if (item.approval_state.equals("2")) {   //declined
                        oh.status.setText(getString(R.string.denied));
                    } else if (item.approval_state.equals("3")) {   //canceled
                        oh.status.setText(getString(R.string.canceled));
                    }
                }

                // The background colour always follows approval_state, even when the text came
                // from status; codes outside 0 to 3 leave the colour as it was.
                switch ( item.approval_state ){
                    case "0":
                        d.setColor(ContextCompat.getColor(FixtureHistory.this, R.color.brown));
                        break;
                    case "1":
                        d.setColor(ContextCompat.getColor(FixtureHistory.this, R.color.green));
                        break;
                    case "2":
                        d.setColor(ContextCompat.getColor(FixtureHistory.this, R.color.red));
                        break;
                    case "3":
                        d.setColor(ContextCompat.getColor(FixtureHistory.this, R.color.grey));
                        break;
                }

                oh.cardView.setOnClickListener( v-> {
                    // Opens OrderHistoryTabs for this report with type broken_fixture_reports, its
                    // id and its fixture as title, using request code 1.
                    Intent intent = new Intent( FixtureHistory.this, OrderHistoryTabs.class );
                    intent.putExtra( "type", "broken_fixture_reports" );
                    intent.putExtra( "id", item.id );
                    intent.putExtra( "title", item.fixture );
                    startActivityForResult( intent, 1 );
                    overridePendingTransition( R.anim.push_from_right, R.anim.push_to_right );
                } );
            }
        }

        @Override
        public int getItemCount() {

            // Reads the activity's list directly, so rows appended by loadMore are counted as soon
            // as they are added.
            return mOrderList.size();
        }

        /**
         * Called by loadMore after a page arrives, or after a failed request, to allow the next
         * scroll-triggered load.
         */
        private void setLoaded() { loading = false;  }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {

            this.onLoadMoreListener = onLoadMoreListener;
        }

        private class OrderHolder extends RecyclerView.ViewHolder {
            public TextView                 txtID, txtTitle, txtLocation, txtType, txtStatus, txtUser, txtDate, status;
            public CardView                 cardView;
            public ImageView                openActions;

            private OrderHolder(View itemView) {
                super(itemView);

                txtID         = itemView.findViewById( R.id.txtID );
                txtTitle      = itemView.findViewById( R.id.txtTitle );
                txtLocation   = itemView.findViewById( R.id.txtLocation );
                txtType       = itemView.findViewById( R.id.txtType );
                txtStatus     = itemView.findViewById( R.id.txtStatus );
                txtUser       = itemView.findViewById( R.id.txtUser );
                txtDate       = itemView.findViewById( R.id.txtDate );
                status        = itemView.findViewById( R.id.status );
                cardView      = itemView.findViewById( R.id.cardView );
                openActions   = itemView.findViewById( R.id.openActions );
            }
        }
    }

    /**
     * Gson target for the table-data response; field names must match the JSON keys exactly, hence
     * the server's snake_case. data holds the rows, while last_page and total drive paging.
     */
    public static class Orders implements java.io.Serializable {
        public List<Report>     data;
        public Integer          last_page;
        public String           to;
        public Integer          total;

        public static class Report implements java.io.Serializable {
            /**
             * Every value, including id and approval_state, is read as a String; approval_state is
             * compared against the codes "0" to "3".
             */
            public String     approval_state, created_at, date, fixture, id, item_type_name, service_type, status, userName;
        }
    }
}
