/*
 * Shows the user's saved favourite banks as a three-column grid and lets them open the screen for
 * adding a bank. onCreate reads the favourites from DatabaseHandler into the banks list, hands
 * that list to BankCustomAdapters, then shows either the grid or the warning text depending on
 * whether the list is empty. The "mysettings" preferences supply both the country sent with the
 * screen analytics event and the purchase flag that decides whether loadBanner runs.
 */
package com.dalvavio.netbankingindia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvavio.netbankingindia.appgallery.BankCustomAdapters;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyBanks extends AppCompatActivity {
    Toolbar toolbar;
    DatabaseHandler db;

    /**
     * Each onCreate points it at the RecyclerView of the layout just inflated.
     */
    private RecyclerView bankrecyclerView;
    private RecyclerView.LayoutManager allbankslayoutManager;
    BankCustomAdapters adapterBank;
    private List<Banks> banks;

    //Banner Ad View
    private FrameLayout adContainerView;
    AdView adView;

    boolean inapppurchased = false;
    TextView warning;

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.mybanks);

        toolbar = findViewById( R.id.toolbar );
        warning = findViewById( R.id.warning );

        adContainerView = findViewById(R.id.ad_view_container);

        // Lookup the recyclerview in activity layout
        bankrecyclerView = findViewById( R.id.recycler_view );

        // Three columns per row; each favourite takes one cell.
        allbankslayoutManager = new GridLayoutManager( this, 3) ;
        bankrecyclerView.setLayoutManager( allbankslayoutManager );
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself when items change.
        bankrecyclerView.setHasFixedSize( true );
        bankrecyclerView.setItemAnimator( new DefaultItemAnimator() );


        final SharedPreferences prefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        String retrievedcountry = prefs.getString("selectedcountry", "India");
        // With the default country this logs the event "IB_mybank_India" through Utils.
        Utils.setIBScreenAnalytics("mybank", retrievedcountry, getApplicationContext());

        setSupportActionBar( toolbar );
        // setSupportActionBar must come first; otherwise getSupportActionBar may return null and
        // requireNonNull throws.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString( R.string.mybanks ));

        // Initialize a new instance of banks ArrayList
        this.banks = new ArrayList<>();

        inapppurchased = prefs.getBoolean("inapppurchased", false);
        // With a purchase recorded no AdView is created, so adView stays null and the ad container
        // stays empty.
        if (!inapppurchased) {
            loadBanner();
        }

        db = new DatabaseHandler( getApplicationContext() );

		/**
         * Reading all favourites
         * */
        Log.d("Reading: ", "Reading all favourites..");

        //Read Favouritebanks
        for (Banks cn : db.getAllFourites()) {
            // Each database row is copied into a new Banks with only name, url and image carried
            // over.
            Banks favouritebank = new Banks(cn.getName(), cn.getUrl(), cn.getImage(),"");
            this.banks.add(favouritebank);
        }

        // The adapter receives the same list object filled above, so the list must be complete
        // before this point.
        this.adapterBank = new BankCustomAdapters( getApplicationContext(), this.banks);
        bankrecyclerView.setAdapter(adapterBank);

        // Disable recycling of views of type 0
        bankrecyclerView.getRecycledViewPool().setMaxRecycledViews(0,0);

        // Visibility is decided only here in onCreate, from the list as read at that moment.
        if(this.banks.isEmpty()){
            bankrecyclerView.setVisibility(View.GONE);
            warning.setVisibility(View.VISIBLE);
        }else{
            bankrecyclerView.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.banks, menu);
        return true;
    }

    /**
     * Converts the screen width from pixels to dp, which the adaptive banner API expects; for
     * example 1080 pixels at density 2.625 gives 411 after the int cast drops the fraction. The
     * SDK then chooses a height suited to the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    /**
     * Builds a fresh AdView, sizes it, attaches it to adContainerView and starts the request; the
     * size and unit id are both set before loadAd, which needs them.
     */
    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView( this );

        // Get Screen size to show banner
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        adView.setAdUnitId( "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" );

        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId ();
        switch (id)  {
            // The add item logs "IB_btn_click_add" and opens AddBank; any other item only reaches
            // the super call.
            case R.id.add:
                Utils.setIBButtonAnalytics("add", getApplicationContext());
                Intent i = new Intent( getApplicationContext(), AddBank.class );
                startActivity(i);
                break;
        }

        // The super result is returned even after the add item has been handled.
        return super.onOptionsItemSelected(item);
    }


}
