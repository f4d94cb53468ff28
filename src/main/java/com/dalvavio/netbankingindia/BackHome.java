/*
 * Shows an exit confirmation screen that asks whether to leave, naming the site passed in the
 * "webname" extra when one is given, and reveals its yes/no buttons after one second. Remote
 * Config is fetched on creation, and only after a successful fetch does checkStatus decide whether
 * to load an interstitial and a banner, based on a remote flag and a stored purchase setting.
 * Choosing yes opens Dashboard, either directly or after the interstitial is dismissed, while
 * choosing no just finishes this activity. The mInterstitialAd field is shared between the load
 * callback and the yes handler, so a press before loading completes skips the ad.
 */
package com.dalvavio.netbankingindia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class BackHome extends Activity{
    private MySession mySession;
    private boolean Purchased = false;
	Typeface custom_font;
	TextView yes,no,quote;
	LinearLayout buttons;
    private InterstitialAd mInterstitialAd;
	public static String TAG="BackHome";
	private FrameLayout adContainerView2;
	boolean inapppurchased=false;
    AdView adView2;
	FirebaseRemoteConfig firebaseRemoteConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backhome);
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondLight.ttf");
		yes=findViewById(R.id.yes);
		no=findViewById(R.id.no);
		quote=findViewById(R.id.quote);
		buttons=findViewById(R.id.buttons);
		// Buttons start hidden and are shown by the delayed post further down.
		buttons.setVisibility(View.GONE);

		adContainerView2 = findViewById(R.id.ad_view_container2);
		// The banner view is attached now but gets its size and request only in loadBanner2, so it
		// stays empty unless ads are enabled.
		adView2 = new AdView(getApplicationContext());
		adView2.setAdUnitId(getResources().getString(R.string.admobbannerid));
		adContainerView2.addView(adView2);

		//Remote Config
		firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
		firebaseRemoteConfig.setConfigSettingsAsync((new FirebaseRemoteConfigSettings.Builder()).build());
		// checkStatus runs only when the fetch succeeds, so a failed fetch leaves both ads
		// unloaded.
		firebaseRemoteConfig.fetch(10L).addOnCompleteListener(task -> {
            if(task.isSuccessful()) {
				firebaseRemoteConfig.activate();
				checkStatus();
            }
        });
		//Remote Config

		Intent intent = getIntent();
		String name=intent.getStringExtra("webname");
		if(name!=null){
			// For example, a webname of "X" yields the exitquestionfrom text followed by " X ?".
			quote.setText(getResources().getString(R.string.exitquestionfrom)+" "+ name+" ?");
		}
		else{
			quote.setText(getResources().getString(R.string.exitquestion));
		}

		//Analytics
		SharedPreferences sp;
		sp=getSharedPreferences("mysettings", Activity.MODE_PRIVATE);
		// The country defaults to "India" when none has been saved.
		String curr = sp.getString("selectedcountry","India");
		Utils.setIBScreenAnalytics(name,curr, getApplicationContext());
		//Analytics

		mySession = new MySession(BackHome.this);
		// This purchase flag comes from MySession and drives the yes handler, while checkStatus
		// reads the separate "inapppurchased" preference.
		Purchased = mySession.isUserPurchased();

		// A Handler made without a Looper binds to the current thread's looper, here the main
		// thread, so the view change runs on the UI thread.
		new Handler().postDelayed(() -> buttons.setVisibility(View.VISIBLE), 1000);

		yes.setOnClickListener(v -> {
			try {
				if(Purchased){
					Intent intent1=new Intent(getApplicationContext(),Dashboard.class);
					// FLAG_ACTIVITY_NO_HISTORY keeps Dashboard out of the back stack once the user
					// leaves it.
					intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent1);
				}
				else{
					// When the ad is shown, navigation is deferred to
					// onAdDismissedFullScreenContent, and if the ad fails to show, that callback
					// does not navigate.
					if (mInterstitialAd != null) {
						mInterstitialAd.show(BackHome.this);
					}
					else {
						Intent intent12=new Intent(getApplicationContext(),Dashboard.class);
						intent12.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(intent12);
					}
				}

			} catch (NullPointerException e) {
				Log.i(TAG,"Exception "+e);
			}
		});

		no.setOnClickListener(v -> {
			finish();
		});

	}

	private void checkStatus() {
		// Ads load only when the remote value is exactly the string "true" and the stored
		// "inapppurchased" flag is false.
		if(firebaseRemoteConfig.getString("new22ibshowAds").equals("true")){
			inapppurchased = getSharedPreferences("mysettings", Activity.MODE_PRIVATE).getBoolean("inapppurchased",false);
			if (!inapppurchased){
				loadInterstitialAds();
				loadBanner2();
			}
		}
	}

	private void loadInterstitialAds() {
		try {
			InterstitialAd.load(BackHome.this, "ca-app-pub-0000000000000000/0000000000",
					new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
							// Kept in the field so the yes handler can show it later.
							mInterstitialAd = interstitialAd;
							mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									Log.d("TAG", "The ad was dismissed.");
									Intent intent1=new Intent(getApplicationContext(),Dashboard.class);
									intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									startActivity(intent1);
								}

								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									Log.d("TAG", "The ad failed to show.");

								}

								@Override
								public void onAdShowedFullScreenContent() {
									// Cleared once shown, so a later yes press navigates directly
									// instead of reusing a spent ad.
									mInterstitialAd = null;
									Log.d("TAG", "The ad was shown.");
								}
							});
						}
						@Override
						public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
							// A null field makes the yes handler fall back to opening Dashboard
							// directly.
							mInterstitialAd = null;
						}
					});
		} catch (NullPointerException e) {
			Log.i(TAG,"Exception "+e);
		}
	}

	private AdSize getAdSize2() {
		// Asks for an adaptive inline banner size for a width of 320 dp in the current
		// orientation.
		AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(getApplicationContext(), 320);
		// Get adaptive ad size
		AdView adView = new AdView(getApplicationContext());
		adView.setAdUnitId(getResources().getString(R.string.admobbannerid));
		adView.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		return adSize;
	}

	private void loadBanner2() {
		AdRequest adRequest = new AdRequest.Builder().build();
		// The size is computed first because an AdView must have its size set before loadAd is
		// called.
		AdSize adSize = getAdSize2();
		// Set the adaptive ad size on the ad view.
		adView2.setAdSize(adSize);
		// Start loading the ad in the background.
		adView2.loadAd(adRequest);
	}
}
