/*
 * Home screen activity. onCreate reads the stored country, turns it into a list key and fills a
 * three-column grid from that bank list. It also fills a horizontal row from the "ourapps" list,
 * both through AppListHelper.retrieveShoutcasts. The country menu item lists the "countries"
 * entries by name, stores the chosen entry's url field as the new country and recreates the
 * activity, so onCreate runs again and reloads both lists. The other menu items record an
 * analytics event and open their screens.
 */
package com.dalvavio.netbankingindia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.netbankingindia.appgallery.AppListHelper;
import com.dalvavio.netbankingindia.appgallery.BankCustomAdapters;
import com.dalvavio.netbankingindia.appgallery.CustomAdapters;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Home screen: the banks of the selected country in a three-column grid, our apps below them, and
 * a menu to the country picker, My Banks, the language picker and the PIN lock.
 */
public class Dashboard extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView bankrecyclerView, apprecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar has just run; requireNonNull
        // would throw otherwise.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.internetbankingallbanks));

        // The country is a list key such as "southafrica", stored by the country picker; the
        // default "India" becomes the key "india" once lower-cased.
        final SharedPreferences prefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        String retrievedcountry = prefs.getString("selectedcountry", "India");
        // Analytics receives the stored value as it is, before it is turned into a key.
        Utils.setIBScreenAnalytics("dashboard", retrievedcountry, getApplicationContext());

        bankrecyclerView = findViewById(R.id.recycler_view);
        bankrecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Keys are case-sensitive and hold no spaces. "South Africa" becomes "southafrica", and
        // the default "India" must become "india", because retrieveShoutcasts returns null for
        // "India".
        bankrecyclerView.setAdapter(new BankCustomAdapters(getApplicationContext(),
                AppListHelper.retrieveShoutcasts(this, retrievedcountry.toLowerCase(Locale.ROOT).replace(" ", ""))));

        apprecyclerView = findViewById(R.id.ourapps);
        apprecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The app row always uses the fixed "ourapps" key, whatever country is selected.
        apprecyclerView.setAdapter(new CustomAdapters(getApplicationContext(),
                AppListHelper.retrieveShoutcasts(this, "ourapps")));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.country) {
            Utils.setIBButtonAnalytics("country", getApplicationContext());
            final List<Banks> countries = AppListHelper.retrieveShoutcasts(this, "countries");
            // The names are copied in list order, so the dialog's `which` index points back at the
            // same entry in countries.
            String[] names = new String[countries.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = countries.get(i).getName();
            }
            new AlertDialog.Builder(this).setTitle(R.string.country).setItems(names, (dialog, which) -> {
                getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit()
                        .putString("selectedcountry", countries.get(which).getUrl()).apply();
                // recreate is needed because the adapters were built from the old key in onCreate.
                recreate();
            }).show();
        } else if (id == R.id.mybanks) {
            Utils.setIBButtonAnalytics("mybanks", getApplicationContext());
            startActivity(new Intent(getApplicationContext(), MyBanks.class));
        } else if (id == R.id.languages) {
            Utils.setIBButtonAnalytics("language", getApplicationContext());
            startActivity(new Intent(getApplicationContext(), Langauges.class));
        } else if (id == R.id.pinlock) {
            Utils.setIBButtonAnalytics("pinlock", getApplicationContext());
            startActivity(new Intent(getApplicationContext(), Locker.class));
        }
        // Every branch, handled or not, ends by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
