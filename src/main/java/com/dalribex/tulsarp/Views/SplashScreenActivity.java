/*
 * Forwards straight to TimeSlipActivity and calls finish, so Back never returns to this screen.
 */
package com.dalribex.tulsarp.Views;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(SplashScreenActivity.this, TimeSlipActivity.class));
        finish();
    }
}
