/*
 * Shows the welcome text and a privacy-policy link, and records acceptance in a boolean preference
 * so later launches go straight to HomeActivity. Before that check it looks for a number-series
 * row with id 1. When the query comes back empty, it starts ContactSearchService with
 * ACTION_ADD_SERIES. That check runs on every launch, accepted or not.
 */
package com.dorrivio.tracker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivio.tracker.provider.numberseries.NumberSeriesQuery;
import com.dorrivio.tracker.services.ContactSearchService;
import com.dorrivio.tracker.services.PreferenceUtils;
import com.theory.truecallerid.tracker.R;

public class PrivacyActivity extends AppCompatActivity{

    private TextView privacyText,linkText,plainText;

    private Button acceptButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);


        privacyText = (TextView)findViewById(R.id.myprivacytext);
        linkText = (TextView)findViewById(R.id.linktext);
        plainText = (TextView)findViewById(R.id.plaintext);

        acceptButton = (Button)findViewById(R.id.getstart);

        SpannableString content=new SpannableString("privacy policy.");
        // The span covers the whole 15-character string, so the entire link is underlined.
        content.setSpan(new UnderlineSpan(),0,"privacy policy.".length(),0);
        linkText.setText(content);


        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "Roboto-Light.ttf");
        plainText.setTypeface(custom_font);

        plainText.setText(Html.fromHtml(getResources().getString(R.string.welcome_message)));

        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyActivity.this,WebviewData.class));
            }
        });

        // Queries for the row with id 1; the cursor is closed right after the count check
        // whichever branch is taken.
        Cursor cursor = new NumberSeriesQuery()
                .id(1).queryAll(PrivacyActivity.this);

        if (cursor.getCount() <= 0) {

            Intent intent = new Intent(PrivacyActivity.this, ContactSearchService.class);
            intent.setAction(ContactSearchService.ACTION_ADD_SERIES);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(intent);

        }
        cursor.close();

        // Reached only after the seeding check, so an already accepted user still triggers it;
        // finish() keeps this screen off the back stack.
        if(PreferenceUtils.getBooleanSharedPreference(PrivacyActivity.this, "key_privacy_accepted",false)){
            startActivity(new Intent(PrivacyActivity.this,HomeActivity.class));
            finish();
        }

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is stored before leaving, so the next launch takes the early exit
                // above.
                PreferenceUtils.setBooleanSharedPreference(PrivacyActivity.this, "key_privacy_accepted",true);
                startActivity(new Intent(PrivacyActivity.this,HomeActivity.class));
                finish();
            }
        });

        


    }
}
