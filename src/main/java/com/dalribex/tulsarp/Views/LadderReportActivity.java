/*
 * Shows a list of ladder reports fetched from a remote service, with a sponsor logo that opens a
 * web page. onCreate sets up the list, the logo and the swipe gestures, then starts a fetch
 * through loadLadders. A double tap on the list fetches again and a right swipe closes the screen.
 * Each fetch runs a RetrieveLadders task: onPreExecute checks connectivity and shows the spinner,
 * doInBackground downloads the response body as text, and onPostExecute decrypts the wrapped
 * payload, refills allLadderReports and installs a new adapter. The failure paths hide the spinner
 * and show the same network error toast.
 */
package com.dalribex.tulsarp.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalribex.tulsarp.AESUtils;
import com.dalribex.tulsarp.Globals;
import com.dalribex.tulsarp.OnSwipeTouchListener;
import com.dalribex.tulsarp.R;
import com.dalribex.tulsarp.adapters.ladderListAdapter;
import com.dalribex.tulsarp.models.Ladders;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LadderReportActivity extends AppCompatActivity {
    private Context context;
    /**
     * Backing list for the adapter; it is cleared and refilled on each successful parse, so a
     * reload replaces entries rather than appending to them.
     */
    ArrayList<Ladders> allLadderReports;
    RecyclerView recyclerView;
    ladderListAdapter ladderAdapter;
    ProgressBar waitingSpinner;
    ImageButton mainLogoButton;

    /**
     * Application object, cast from getApplication(), which supplies the URLs, the track database
     * name and the decryption key read below.
     */
    Globals globalVars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = LadderReportActivity.this;
        globalVars = (Globals) getApplication();

        setContentView(R.layout.activity_ladder_report);

        waitingSpinner = findViewById(R.id.waitingLadderSpinner);
        allLadderReports = new ArrayList<>();
        recyclerView = findViewById(R.id.ladderRecyclerView);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        mainLogoButton = findViewById(R.id.ladderLogo);
        // Glide loads the sponsor image asynchronously into the logo button.
        Glide.with(context).load(globalVars.ladderSponsorImageUrl).into(mainLogoButton);
        mainLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A browser is launched only when a web URL is set; with an empty string the
                    // tap does nothing. Any exception, such as a null URL or no app able to handle
                    // the intent, is printed instead of crashing the screen.
                    if (globalVars.ladderWebUrl.length() > 0) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(globalVars.ladderWebUrl));
                        startActivity(browserIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Gestures are detected on the list itself: a right swipe closes the activity and a double
        // tap fetches again; the other callbacks do nothing.
        recyclerView.setOnTouchListener(new OnSwipeTouchListener(LadderReportActivity.this) {
            public void onSwipeTop() {
            }

            public void onSwipeRight() {
                finish();
            }

            public void onSwipeLeft() {
            }

            public void onSwipeBottom() {
            }

            public void onDoubleTapDetected() {
                loadLadders();
            }

            public void onLongPressDetected() {
            }

        });

        // First load happens as soon as the screen is created.
        loadLadders();
    }

    /**
     * A new task is created on each call because an AsyncTask instance can be executed only once.
     * Repeated calls run separate fetches, and each one that succeeds rebuilds the list.
     */
    public void loadLadders() {
        RetrieveLadders retrieve = new RetrieveLadders();
        retrieve.execute();
    }

    class RetrieveLadders extends AsyncTask<Void, Void, String> {
        private Exception exception;

        /**
         * Runs on the UI thread before the download. The indeterminate drawable is mutated before
         * tinting, so the colour filter does not change other views that share the same drawable
         * state.
         */
        protected void onPreExecute() {
            ConnectivityManager cm =
                    (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            final Drawable drawable = waitingSpinner.getIndeterminateDrawable().mutate();
            drawable.setColorFilter(Color.parseColor("#FF03DAC5"), PorterDuff.Mode.SRC_IN);
            waitingSpinner.setProgressDrawable(drawable);
            waitingSpinner.setVisibility(View.VISIBLE);

            // With no active network, or with one that is neither connected nor connecting, the
            // spinner is hidden, a toast is shown and the task is cancelled. doInBackground then
            // returns null at once, and onPostExecute is skipped.
            if (activeNetwork != null) {
                if(!activeNetwork.isConnectedOrConnecting()) {
                    runOnUiThread(new Runnable(){
                        public void run() {
                            waitingSpinner.setVisibility(View.GONE);
                            Toast.makeText(LadderReportActivity.this, "Network communication error!", Toast.LENGTH_LONG).show();
                         }
                    });
                    this.cancel(true);
                }
            } else {
                runOnUiThread(new Runnable(){
                    public void run() {
                        waitingSpinner.setVisibility(View.GONE);
                        Toast.makeText(LadderReportActivity.this, "Network communication error!", Toast.LENGTH_LONG).show();
                    }
                });
                this.cancel(true);
            }
        }

        /**
         * Runs on a worker thread and returns the raw body, or null when cancelled or on any
         * failure.
         */
        protected String doInBackground(Void... urls) {
            if(isCancelled())
                return null;
            try {
                // Request URL is the ladder base URL, then the track database name, then fixed
                // login query parameters.
                URL myURL = new URL(globalVars.getLadderReportsUrl + globalVars.trackDBName + "?raceusername=login" + "&racepassword=" + "RACE_PASSWORD_PLACEHOLDER");
                HttpURLConnection urlConnection = (HttpURLConnection) myURL.openConnection();
                // Connect and read limits are each 30 seconds (30*1000 ms).
                urlConnection.setConnectTimeout(30*1000);
                urlConnection.setReadTimeout(30*1000);
                urlConnection.setUseCaches(false);
                // The app's versionName is sent in a custom header, along with an Accept header
                // that asks for JSON.
                String appVersion = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
                urlConnection.setRequestProperty("X-Dynogeeks-Version", appVersion);
                urlConnection.setRequestProperty("Accept", "application/json");
                try {
                    // readLine strips line endings, so a newline is added back after every line,
                    // including the last.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                        result.append("\n");
                    }
                    bufferedReader.close();
                    return result.toString();
                } finally{
                    urlConnection.disconnect();
                }
            } catch(Exception e) {
                // Any failure (malformed URL, an HTTP error status, a timeout, missing package
                // info) posts the error toast to the UI thread and cancels the task.
                runOnUiThread(new Runnable(){
                    public void run() {
                        waitingSpinner.setVisibility(View.GONE);
                        Toast.makeText(LadderReportActivity.this, "Network communication error!", Toast.LENGTH_LONG).show();
                    }
                });
                this.cancel(true);
                return null;
            }
        }

        protected void onPostExecute(String response) {
            // A cancelled task makes no UI changes here.
            if(isCancelled())
                return;
            if(response == null) {
                runOnUiThread(new Runnable(){
                    public void run() {
                        waitingSpinner.setVisibility(View.GONE);
                        Toast.makeText(LadderReportActivity.this, "Network communication error!", Toast.LENGTH_LONG).show();
                    }
                });
                this.cancel(true);
            }
            try {
                // The response must be a JSON object whose "json" field holds an encrypted string.
                // That string is decrypted with the key from Globals and the fixed third argument,
                // and the resulting plain text must be a JSON array of report objects.
                JSONObject jsonGetObject = new JSONObject(response);
                String encryptedPayload = jsonGetObject.getString("json");

                final String secretKey = globalVars.encryptionKey;
                String originalString = AESUtils.decrypt(encryptedPayload, secretKey,"00060904000609040006090400060904");

                JSONArray ladderJson = new JSONArray(originalString);

                allLadderReports.clear();
                // Every element must have all five string fields. getString throws when one is
                // missing, which stops the whole load and jumps to the catch below.
                for (int i = 0; i < ladderJson.length(); i++) {
                    JSONObject ladder = ladderJson.getJSONObject(i);
                    String reportDate = ladder.getString("reportDate");
                    String eventName = ladder.getString("eventName");
                    String eliminationSession = ladder.getString("eliminationSession");
                    String eliminationClassName = ladder.getString("eliminationClassName");
                    String eliminationReportUrl = ladder.getString("eliminationReportUrl");
                    Ladders newLadder = new Ladders(reportDate, eventName, eliminationSession, eliminationClassName, eliminationReportUrl);
                    allLadderReports.add(newLadder);
                }

                // A fresh adapter is attached on every load instead of notifying the old one of
                // changes.
                ladderAdapter = new ladderListAdapter(allLadderReports, context);
                recyclerView.setAdapter(ladderAdapter);
                waitingSpinner.setVisibility(View.GONE);

            } catch (Exception e) {
                runOnUiThread(new Runnable(){
                    public void run() {
                        waitingSpinner.setVisibility(View.GONE);
                        Toast.makeText(LadderReportActivity.this, "Network communication error!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
