/*
 * Shows the how-to screen, and its button records that the first launch is done, then opens
 * Dashboard in place of this screen.
 */
package com.dalvavio.netbankingindia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * First-run how-to. Its button ends the first launch, so later starts skip the language picker.
 */
public class Instructions extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since Android refuses window features once content is
        // added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructions);

        findViewById(R.id.getstarted).setOnClickListener(v -> {
            new PrefManager(this).setFirstTimeLaunch(false);
            Intent intent = new Intent(getApplicationContext(), Dashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            // Removes the how-to from the back stack, so Back can't return to it.
            finish();
        });
    }
}
