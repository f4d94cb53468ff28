/*
 * Shows one bank's name, logo and up to three link buttons, taking every value from string extras
 * on the launching Intent. A button is visible only when its URL extra is non-empty. A tap first
 * checks connectivity, then opens Browser with that button's URL and closes this screen.
 */
package com.dalvavio.netbankingindia.appgallery;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dalvavio.netbankingindia.Browser;
import com.dalvavio.netbankingindia.MyApplication;
import com.dalvavio.netbankingindia.R;

public class BankChooser extends Activity {
    /**
     * Filled once in onCreate from the Intent extras. The personal-banking URL comes from the
     * "weburls" extra, and the other fields come from the extra named after them.
     */
    String webname, homepageurl, personalbankingurl, businessbankingurl, iconNameurl;
    Button homepage, personalbanking, businessbanking;
    ConnectivityManager ConnectionManager;
    NetworkInfo networkInfo;
    NetworkImageView logo;
    TextView bankname;
    String webType;
    /**
     * Taken from the application singleton when the activity object is constructed, before
     * onCreate runs.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankchooser);
        Intent intent=getIntent();
        webname=intent.getStringExtra("webname");
        homepageurl=intent.getStringExtra("home");
        personalbankingurl=intent.getStringExtra("weburls");
        businessbankingurl=intent.getStringExtra("business");
        iconNameurl=intent.getStringExtra("iconName");
        webType=intent.getStringExtra("webType");
        homepage=findViewById(R.id.homepage);
        bankname=findViewById(R.id.bankname);
        logo=findViewById(R.id.bankimage);
        personalbanking=findViewById(R.id.personalbanking);
        businessbanking=findViewById(R.id.businessbanking);
        // equals is called on the extras themselves, so the "home", "business", "weburls" and
        // "iconName" extras must all be present. A missing extra arrives as null and throws
        // NullPointerException here or below. Only an empty string hides a button.
        if(!homepageurl.equals(""))
        {
            homepage.setVisibility(View.VISIBLE);
        }
        else
        {
            homepage.setVisibility(View.GONE);
        }
        if(!businessbankingurl.equals(""))
        {
            businessbanking.setVisibility(View.VISIBLE);
        }
        else {
            businessbanking.setVisibility(View.GONE);
        }
        if(!personalbankingurl.equals(""))
        {
            personalbanking.setVisibility(View.VISIBLE);
        }
        else {
            personalbanking.setVisibility(View.GONE);
        }
        bankname.setText(webname);
        // With an empty icon URL no image request is made and no default image is set, so the logo
        // view stays blank.
        if (!iconNameurl.equals("")) {

            // The splash drawable shows while the logo request is in progress. It must be set
            // before setImageUrl, which starts the load.
            logo.setDefaultImageResId(R.drawable.splash);
            logo.setImageUrl(iconNameurl, imageLoader);
        }
        // The three listeners pass the same name, icon and type, and differ only in the URL they
        // send to getsite.
        homepage.setOnClickListener(view -> {

            getsite(homepageurl, webname, iconNameurl, webType);

        });
        personalbanking.setOnClickListener(view -> {

            getsite(personalbankingurl, webname, iconNameurl, webType);

        });
        businessbanking.setOnClickListener(view -> {

            getsite(businessbankingurl, webname, iconNameurl, webType);

        });

    }
    /**
     * Reads the active network each time it is called, so a tap made while offline shows a toast
     * instead of navigating.
     */
    private void getsite( String url, String webname, String iconName, String webType) {
        ConnectionManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        networkInfo = ConnectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (url != null) {
                Intent br = new Intent(getApplicationContext(), Browser.class);
                // The Intent is started from the application context here, and a start from a
                // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                br.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                br.putExtra("webname", webname);
                br.putExtra("weburls", url);
                br.putExtra("iconName", iconName);
                br.putExtra("webType", webType);
                startActivity(br);
                // finish takes the chooser off the back stack, so Back from the Browser does not
                // come back to it.
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "No Website Details", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Internet is required", Toast.LENGTH_SHORT).show();
        }


    }
}
