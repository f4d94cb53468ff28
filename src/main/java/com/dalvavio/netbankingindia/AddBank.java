/*
 * Shows a form where the user enters a bank name, a logo image URL and a website URL, and saves
 * them as a favorite. On each button click the fields are checked in a fixed order: the name must
 * be non-empty, then the logo must start with "http", then the website must start with "http". The
 * first check that fails shows its toast and nothing is saved. When all pass, the favorite goes
 * into DatabaseHandler, an analytics event is logged with the country read in onCreate, and
 * MyBanks is opened.
 */
package com.dalvavio.netbankingindia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvavio.netbankingindia.appgallery.BankCustomAdapters;

import java.util.ArrayList;
import java.util.List;

public class AddBank extends AppCompatActivity {

	BankCustomAdapters adapterBank;
	FirebaseAnalytics mFirebaseAnalytics;
	DatabaseHandler db;
	EditText bankname,banklogo,bankurl;
	 Button addtofavorites;
	Toolbar toolbar; 
	private List<Banks> banks;
	String country="";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbank);
		toolbar = findViewById(R.id.toolbar);  
		setSupportActionBar(toolbar); 
		getSupportActionBar().setTitle(getResources().getString(R.string.addtofavorites));

		bankname=findViewById(R.id.bankname);
		banklogo=findViewById(R.id.banklogo);
		bankurl=findViewById(R.id.bankurl);
		addtofavorites = findViewById(R.id.addtofavorites);
		banks = new ArrayList<>();

			SharedPreferences sharedPrefs = getSharedPreferences("mysettings",MODE_PRIVATE);
			// Falls back to "India" when no country has been saved; it is read once here, so the
			// value sent to analytics stays as it was when the screen was created.
			country = sharedPrefs.getString("selectedcountry","India");

		addtofavorites.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
		
				db = new DatabaseHandler(getApplicationContext());
				// Only an exactly empty name is rejected; a name of spaces passes.
				if(!bankname.getText().toString().equals(""))
				{
					if (banklogo.getText().toString().startsWith("http"))
					{
						if (bankurl.getText().toString().startsWith("http"))
						{
							// Arguments are passed as name, website URL, logo URL, which is not
							// the order the fields were read in above.
							db.addFavorite(new MyFourites(bankname.getText().toString(),bankurl.getText().toString(),banklogo.getText().toString()));

							Utils.setIBAddBankAnalytics(bankname.getText().toString(),country, getApplicationContext());

							Toast.makeText(AddBank.this, "Added to Favorites", Toast.LENGTH_SHORT).show();
							// This screen is not finished, so pressing back from MyBanks returns
							// here with the fields still filled.
							Intent myBanks = new Intent(getApplicationContext(), MyBanks.class);
							startActivity(myBanks);

						}
						else
						{
							Toast.makeText(AddBank.this, "Please enter valid website url", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(AddBank.this, "Please enter valid image url", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(AddBank.this, "Please enter bank name", Toast.LENGTH_SHORT).show();
				}

		
			}
		});


	}
	
}
