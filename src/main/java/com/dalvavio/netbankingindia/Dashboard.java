package com.dalvavio.netbankingindia;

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

import java.util.Objects;

/**
 * Home screen: the banks of the selected country in a three-column grid, our apps below them, and
 * a menu to My Banks, the language picker and the PIN lock.
 */
public class Dashboard extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView bankrecyclerView, apprecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.internetbankingallbanks));

        // The country defaults to "India"; "South Africa" opens the list key "southafrica".
        final SharedPreferences prefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        String retrievedcountry = prefs.getString("selectedcountry", "India");
        Utils.setIBScreenAnalytics("dashboard", retrievedcountry, getApplicationContext());

        bankrecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        bankrecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        bankrecyclerView.setAdapter(new BankCustomAdapters(getApplicationContext(),
                AppListHelper.retrieveShoutcasts(this, retrievedcountry.toLowerCase().replace(" ", ""))));

        apprecyclerView = (RecyclerView) findViewById(R.id.ourapps);
        apprecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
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
        if (id == R.id.mybanks) {
            Utils.setIBButtonAnalytics("mybanks", getApplicationContext());
            startActivity(new Intent(getApplicationContext(), MyBanks.class));
        } else if (id == R.id.languages) {
            Utils.setIBButtonAnalytics("language", getApplicationContext());
            startActivity(new Intent(getApplicationContext(), Langauges.class));
        } else if (id == R.id.pinlock) {
            Utils.setIBButtonAnalytics("pinlock", getApplicationContext());
            startActivity(new Intent(getApplicationContext(), Locker.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
