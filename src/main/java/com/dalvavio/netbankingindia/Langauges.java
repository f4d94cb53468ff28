/*
 * Shows a full-screen list of language names and, on a tap, records the choice, switches the app's
 * resource locale and moves on. The click listener reads the tapped row's label and maps it to a
 * language code through a switch. For a known label it calls setEvents for the toast and
 * analytics, then setLocale, which saves the code under "selectedlang" in the
 * "languageSettingPrefName" preferences and updates the Resources configuration. After the switch
 * the listener always leaves the screen, going to Dashboard or Instructions depending on
 * PrefManager.isFirstTimeLaunch(). Back presses are swallowed, so choosing a language is the only
 * way forward.
 */
package com.dalvavio.netbankingindia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class Langauges extends Activity
{
    /**
     * Labels loaded from R.array.languages. A label shown in the list must match a case label in
     * the click switch character for character, or tapping it changes nothing but still navigates
     * away.
     */
    String[] languageArray;
    ListView listView ;
    /**
     * Label of the last tapped row; stays null until the first tap.
     */
    String selectedLanguage = null;
    PrefManager prefManager;
    /**
     * Handle to the same preferences file that setLocale writes the language code into.
     */
    SharedPreferences langselected;
    /**
     * Locale built by the most recent setLocale call.
     */
    Locale myLocale;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this call comes ahead
        // of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.langs);

        langselected = getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE);


        languageArray = getResources().getStringArray(R.array.languages);

        listView = findViewById(R.id.grid);
        // Each label is bound to the language_row layout. The click listener later reads the label
        // back from that layout's R.id.language TextView, so the array, the row layout and the
        // switch cases must agree.
        listView .setAdapter(new ArrayAdapter(this,
                R.layout.language_row, languageArray));


        listView .setOnItemClickListener(( parent,  view,  position,  id) -> {
                // The text is taken from the row view rather than from languageArray[position], so
                // the switch sees exactly what the row displays.
                selectedLanguage = ((TextView)view.findViewById(R.id.language)).getText().toString();
                // Every case does the same two steps in the same order: announce and log the
                // label, then store and apply its code. Example: tapping "Tamil - தமிழ்" shows
                // "You have selected Tamil - தமிழ்" and writes "ta" to "selectedlang".
                switch (selectedLanguage)
                {
                    case "English":
                        setEvents(selectedLanguage);
                        setLocale("en");
                        break;
                    case "Hindi - हिंदी":
                        setEvents(selectedLanguage);
                        setLocale("hi");
                        break;
                    case "Kannada - ಲಿಪ್ಯಂತರಣ":
                        setEvents(selectedLanguage);
                        setLocale("kn");
                        break;
                    case "Tamil - தமிழ்":
                        setEvents(selectedLanguage);
                        setLocale("ta");
                        break;
                    case "Malayalam - മലയാളം":
                        setEvents(selectedLanguage);
                        setLocale("ml");
                        break;
                    case "Gujarati - ગુજરાત":
                        setEvents(selectedLanguage);
                        setLocale("gu");
                        break;
                    case "Portuguese - Português":
                        setEvents(selectedLanguage);
                        setLocale("pt");
                        break;
                    case "French - français":
                        setEvents(selectedLanguage);
                        setLocale("fr");
                        break;
                    case "Spanish - Español":
                        setEvents(selectedLanguage);
                        setLocale("es");
                        break;
                    case "Thai - ไทย":
                        setEvents(selectedLanguage);
                        setLocale("th");
                        break;
                    case "Japanese - 日本人":
                        setEvents(selectedLanguage);
                        setLocale("ja");
                        break;
                    case "Afrikaans":
                        setEvents(selectedLanguage);
                        setLocale("af");
                        break;
                    case "Zulu":
                        setEvents(selectedLanguage);
                        setLocale("zu");
                        break;
                    case "Chinese - 中文":
                        setEvents(selectedLanguage);
                        setLocale("zh");
                        break;
                    case "Czech - čeština":
                        setEvents(selectedLanguage);
                        setLocale("cs");
                        break;
                    case "Danish - Dansk":
                        setEvents(selectedLanguage);
                        setLocale("da");
                        break;
                    case "German - Deutsche":
                        setEvents(selectedLanguage);
                        setLocale("de");
                        break;
                    case "Greek - Ελληνικά":
                        setEvents(selectedLanguage);
                        setLocale("el");
                        break;
                    case "Vietnamese - Tiếng Việt":
                        setEvents(selectedLanguage);
                        setLocale("vi");
                        break;
                    case "Punjabi - ਪੰਜਾਬੀ":
                        setEvents(selectedLanguage);
                        setLocale("pa");
                        break;
                    case "Arabic - عربى":
                        setEvents(selectedLanguage);
                        setLocale("ar");
                        break;
                    case "Filipino":
                        setEvents(selectedLanguage);
                        // Filipino uses the three-letter code "fil", which Locale accepts as a
                        // language code.
                        setLocale("fil");
                        break;
                    case "Indonesian - Bahasa Indonesia":
                        setEvents(selectedLanguage);
                        setLocale("id");
                        break;
                    case "Hebrew - עברית":
                        setEvents(selectedLanguage);
                        // Hebrew is stored as "iw", the older code that java.util.Locale has long
                        // used for Hebrew.
                        setLocale("iw");
                        break;
                    case "Italian - Italiano":
                        setEvents(selectedLanguage);
                        setLocale("it");
                        break;
                    case "Korean - 한국어":
                        setEvents(selectedLanguage);
                        setLocale("ko");
                        break;
                    case "Malay - Melayu":
                        setEvents(selectedLanguage);
                        setLocale("ms");
                        break;
                    case "Norwegian - norsk":
                        setEvents(selectedLanguage);
                        setLocale("no");
                        break;
                    case "Persian - \u0641\u0627\u0631\u0633\u06cc":
                        setEvents(selectedLanguage);
                        setLocale("fa");
                        break;
                    case "Polish - Polskie":
                        setEvents(selectedLanguage);
                        setLocale("pl");
                        break;
                    case "Romanian - Română":
                        setEvents(selectedLanguage);
                        setLocale("ro");
                        break;
                    case "Russian - русский":
                        setEvents(selectedLanguage);
                        setLocale("ru");
                        break;
                    case "Slovak - Slovenský":
                        setEvents(selectedLanguage);
                        setLocale("sk");
                        break;
                    case "Swedish - svenska":
                        setEvents(selectedLanguage);
                        setLocale("sv");
                        break;
                    case "Dutch - Nederlands":
                        setEvents(selectedLanguage);
                        setLocale("nl");
                        break;
                    case "Turkish - Türk":
                        setEvents(selectedLanguage);
                        setLocale("tr");
                        break;
                    case "Ukrainian - Українська":
                        setEvents(selectedLanguage);
                        setLocale("uk");
                        break;
                    case "Telugu - తెలుగు":
                        setEvents(selectedLanguage);
                        setLocale("te");
                        break;
                    case "Amharic - አማርኛ":
                        setEvents(selectedLanguage);
                        setLocale("am");
                        break;
                    case "Azerbaijani - Azerbaycan":
                        setEvents(selectedLanguage);
                        setLocale("az");
                        break;
                    case "Bulgarian - български":
                        setEvents(selectedLanguage);
                        setLocale("bg");
                        break;
                    case "Bangla - বাংলা":
                        setEvents(selectedLanguage);
                        setLocale("bn");
                        break;
                    case "Belarusian - Беларус":
                        setEvents(selectedLanguage);
                        setLocale("be");
                        break;
                    case "Catalan - Català":
                        setEvents(selectedLanguage);
                        setLocale("ca");
                        break;
                    case "Estonian - Eesti keel":
                        setEvents(selectedLanguage);
                        setLocale("et");
                        break;
                    case "Croatian - Hrvatski":
                        setEvents(selectedLanguage);
                        setLocale("hr");
                        break;
                    case "Hungarian - Magyar":
                        setEvents(selectedLanguage);
                        setLocale("hu");
                        break;
                    case "Latvian - Latviešu":
                        setEvents(selectedLanguage);
                        setLocale("lv");
                        break;
                    case "Serbian - Српски":
                        setEvents(selectedLanguage);
                        setLocale("sr");
                        break;
                    case "Slovenian - Slovenščina":
                        setEvents(selectedLanguage);
                        setLocale("sl");
                        break;
                    case "Swahili - Kiswahili":
                        setEvents(selectedLanguage);
                        setLocale("sw");
                        break;
                    case "Finnish - Suomalainen":
                        setEvents(selectedLanguage);
                        setLocale("fi");
                        break;


                    // An unmatched label shows no toast, stores nothing and leaves the locale as
                    // it was, yet the code below still navigates away.
                    default:
                        break;

                }
                    // A new PrefManager is built on every tap; here it is only asked whether this
                    // is the first launch.
                    prefManager = new PrefManager(this);

                // Not a first launch: go straight to Dashboard, flagged NO_HISTORY so it is
                // dropped from the back stack once the user leaves it. First launch: show
                // Instructions. Either way this activity finishes, so back cannot return to the
                // picker.
                if (!prefManager.isFirstTimeLaunch()) {
                    Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    finish();
                }else {
                    startActivity(new Intent(getApplicationContext(), Instructions.class));
                    finish();
                }

        });
    }

    /**
     * Shows a short toast naming the chosen label and passes the same label, with the application
     * context, to Utils.setIBLangAnalytics. It runs before setLocale, so the toast uses the raw
     * label and not a translated string.
     */
    private void setEvents(String selectedLanguage) {
        Toast.makeText(getApplicationContext(), "You have selected " + selectedLanguage, Toast.LENGTH_SHORT).show();
        Utils.setIBLangAnalytics(selectedLanguage,getApplicationContext());
    }

    /**
     * Persists the code first and then applies it. The code goes to "selectedlang" via apply(),
     * which writes to disk asynchronously. A Locale built from the code replaces the
     * configuration's locale through Resources.updateConfiguration, with the current display
     * metrics. Resources read after the call resolve against the new language. Views already on
     * screen keep their text, which is why the listener moves on to a freshly started activity.
     */
    public void setLocale(String lang) {

        SharedPreferences.Editor editor = getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE).edit();
        editor.putString("selectedlang",lang);
        editor.apply();
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Left empty so the back key does nothing here; the user must pick a language to leave.
     */
    @Override
    public void onBackPressed() {
        //nothing
    }
}
