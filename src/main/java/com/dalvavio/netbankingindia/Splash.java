/*
 * Shows a splash screen in the saved language, then after a two-second delay routes the user
 * onward. onCreate binds the four text views first, because setLocale writes localized strings
 * into them. The delayed task sends a first-time user to Langauges, a user with the "locked" PIN
 * flag to Locker, and anyone else to Dashboard.
 */
package com.dalvavio.netbankingindia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class Splash extends AppCompatActivity {
    Locale myLocale;
    PrefManager prefManager;

    TextView ibtext, splashtext1, splashtext2, splashtext3;
    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        ibtext = findViewById(R.id.ibtext);
        splashtext1 = findViewById(R.id.splashtext1);
        splashtext2 = findViewById(R.id.splashtext2);
        splashtext3 = findViewById(R.id.splashtext3);
        SharedPreferences prefs = getSharedPreferences("languageSettingPrefName", MODE_PRIVATE);
        language = prefs.getString("selectedlang", "");
        // Must run after the findViewById calls above, since setLocale sets text on those views.
        setLocale(language);

        // Runs on the main thread's looper two seconds later; the routing decision reads
        // preferences at that moment, not at onCreate.
        new Handler().postDelayed(() -> {
                prefManager = new PrefManager(this);
                if (prefManager.isFirstTimeLaunch()) {
                    startActivity(new Intent(getApplicationContext(), Langauges.class));
                } else {
                    final SharedPreferences prefs1 = getSharedPreferences("pinsetting", MODE_PRIVATE);
                    boolean retrievelock = prefs1.getBoolean("locked", false);
                    if (retrievelock) {
                        Intent i = new Intent(this, Locker.class);
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                        // NO_HISTORY keeps Dashboard out of the back stack once the user leaves
                        // it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        // Only this branch finishes the splash; the Langauges and Locker branches
                        // leave it on the back stack.
                        finish();
                    }
                }
            }, 2000);
    }

    public void setLocale(String lang) {
        // Changes the locale on the app Resources so the getString calls below resolve in the
        // chosen language; the texts are set explicitly because the layout was already inflated
        // under the previous locale.
        myLocale = new Locale(lang);//Set Selected Locale
        Resources res = getResources();//Get the res content
        DisplayMetrics dm = res.getDisplayMetrics();//Get the display content
        Configuration conf = res.getConfiguration();//Get the setting of configuration
        conf.locale = myLocale;//Set the current locale
        res.updateConfiguration(conf, dm);
        ibtext.setText(getResources().getString(R.string.internetbankingallbanks));
        splashtext1.setText(getResources().getString(R.string.splashtext1));
        splashtext2.setText(getResources().getString(R.string.splashtext2));
        splashtext3.setText(getResources().getString(R.string.splashtext3));
    }
}
