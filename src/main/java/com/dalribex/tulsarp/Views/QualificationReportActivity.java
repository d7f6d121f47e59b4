/*
 * Downloads the qualification reports for the current track and shows them as a list under a
 * sponsor logo that can open a web page. onCreate sets up the views and gestures, then calls
 * loadQualifications, which runs RetrieveQualifications. That task first shows a spinner and
 * cancels itself when there is no network. It then fetches the response text on a worker thread,
 * and finally decrypts and parses it into allQualificationReports and installs a new adapter. The
 * same list and spinner are reused on every reload, and every failure hides the spinner and shows
 * the same network error toast.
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
import com.dalribex.tulsarp.adapters.qualificationListAdapter;
import com.dalribex.tulsarp.models.Qualifications;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QualificationReportActivity extends AppCompatActivity {
    /**
     * Filled only by onPostExecute, and cleared before each refill so repeated loads do not append
     * duplicates; the adapter is given this same list object.
     */
    ArrayList<Qualifications> allQualificationReports;
    RecyclerView recyclerView;
    qualificationListAdapter qualificationAdapter;

    private Context context;

    ProgressBar waitingSpinner;

    ImageButton mainLogoButton;
    Globals globalVars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The sponsor image, web URL, report URL, track name and decryption key used below are all
        // read from this shared Application object.
        globalVars = (Globals) getApplication();

        setContentView(R.layout.activity_qualification_report);

        waitingSpinner = findViewById(R.id.waitingQualificationSpinner);

        allQualificationReports = new ArrayList<Qualifications>();

        recyclerView = findViewById(R.id.qualificationRecyclerView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        mainLogoButton = findViewById(R.id.qualitificationLogo);

        // DOWNLOAD AND DISPLAY MAIN LOGO!!
        Glide.with(context).load(globalVars.qualificationSponsorImageUrl).into(mainLogoButton);

        // LOAD MAIN LOGO WEBSITE IN A BROWSER INSTANCE!
        mainLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty URL makes the tap do nothing; a null URL, or no installed app able
                    // to view the link, throws, and the catch below only logs it.
                    if (globalVars.qualificationWebUrl.length() > 0) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(globalVars.qualificationWebUrl));
                        startActivity(browserIntent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });

        // A right swipe closes the screen and a double tap reloads the reports; the other four
        // gesture callbacks do nothing.
        recyclerView.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                finish();
            }

            @Override
            public void onDoubleTapDetected() {
                loadQualifications();
            }

            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeBottom() {

            }

            @Override
            public void onLongPressDetected() {

            }
        });

        loadQualifications();


    }

    /**
     * Each call builds a fresh task, because an AsyncTask instance can be executed only once.
     */
    public void loadQualifications() {
        new RetrieveQualifications().execute();
    }

    class RetrieveQualifications extends AsyncTask<Void, Void, String> {
        private Exception exception;

        @Override
        protected void onPreExecute() {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // mutate() gives this spinner its own copy of the drawable, so tinting it with the
            // ARGB color below does not change other views sharing that drawable's state.
            Drawable drawable = waitingSpinner.getIndeterminateDrawable().mutate();
            drawable.setColorFilter(Color.parseColor("#FF03DAC5"), PorterDuff.Mode.SRC_IN);
            waitingSpinner.setProgressDrawable(drawable);
            waitingSpinner.setVisibility(View.VISIBLE);

            // If no connectivity, report the error and cancel the task.
            if (networkInfo == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingSpinner.setVisibility(View.GONE);
                        Toast.makeText(QualificationReportActivity.this, "Network communication error!", Toast.LENGTH_LONG).show();
                    }
                });

                // cancel(true) marks the task cancelled, so doInBackground returns at once and
                // AsyncTask calls onCancelled instead of onPostExecute.
                cancel(true);
            } else {
                // A network that exists but is neither connected nor connecting is handled the
                // same way as no network at all.
                if (!networkInfo.isConnectedOrConnecting()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waitingSpinner.setVisibility(View.GONE);
                            Toast.makeText(QualificationReportActivity.this, "Network communication error!", Toast.LENGTH_LONG).show();
                        }
                    });

                    cancel(true);
                }
            }
        }

        @Override
        protected String doInBackground(Void... uri) {
            // cancel retrieval if the device is not connected.
            if (isCancelled()) {
                return null;
            }

            String data = null;

            try {
                // The address is the base report URL, then the track database name, then fixed
                // login query parameters; a base B and a name T give B + T + "?raceusername=...".
                URL url = new URL(globalVars.getQualificationReportsUrl + (globalVars.trackDBName + "?raceusername=login&racepassword=YOUR_RACE_PASSWORD"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Connect and read each give up after 30000 ms (30 seconds), and the resulting
                // exception goes to the outer catch.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setUseCaches(false);
                connection.setRequestProperty("X-Dynogeeks-Version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                connection.setRequestProperty("Accept", "application/json");

                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine strips line endings, so each line gets "\n" added back; any
                    // non-empty response therefore ends with a newline, which the JSON parser
                    // ignores.
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    data = sb.toString();
                } finally {
                    connection.disconnect();
                }
            } catch (final Exception ex) {
                // This code runs on a worker thread, so the spinner and toast are changed through
                // runOnUiThread; cancel(true) then keeps onPostExecute from running with the null
                // result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingSpinner.setVisibility(View.GONE);
                        Toast.makeText(QualificationReportActivity.this, "Network communication error!", Toast.LENGTH_LONG).show();
                    }
                });

                cancel(true);
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // Stop if the task was cancelled.
            if (isCancelled()) {
                return;
            }

            if (result == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingSpinner.setVisibility(View.GONE);
                        Toast.makeText(QualificationReportActivity.this, "Network communication error!", Toast.LENGTH_LONG).show();
                    }
                });

                cancel(true);
            }

            try {
                // The response is a JSON object whose "json" member holds an encrypted string; it
                // is decrypted with the shared key and a fixed third argument into the text of a
                // JSON array.
                JSONObject jsonObj = new JSONObject(result);
                String encJsonStr = jsonObj.getString("json");
                String jsonStr = AESUtils.decrypt(encJsonStr, globalVars.encryptionKey, "00060904000609040006090400060904");
                JSONArray jsonArray = new JSONArray(jsonStr);

                // Cleared only after decryption and array parsing succeed, so an error before this
                // point leaves the previous entries in the list.
                allQualificationReports.clear();

                // Each element must have all five string fields; getString throws on a missing
                // one, which sends the whole load to the catch below.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String reportDate = jsonObject.getString("reportDate");
                    String eventName = jsonObject.getString("eventName");
                    String qualificationSession = jsonObject.getString("qualificationSession");
                    String qualificationClassName = jsonObject.getString("qualificationClassName");
                    String qualificationReportUrl = jsonObject.getString("qualificationReportUrl");

                    Qualifications qualifications = new Qualifications(reportDate, eventName, qualificationSession, qualificationClassName, qualificationReportUrl);
                    allQualificationReports.add(qualifications);
                }

                // Each load installs a new adapter instead of notifying the old one, and the
                // spinner is hidden only once the list is in place.
                qualificationAdapter = new qualificationListAdapter(allQualificationReports, context);
                recyclerView.setAdapter(qualificationAdapter);
                waitingSpinner.setVisibility(View.GONE);
            } catch (final Exception ex) {
                // Any parse, decryption or missing-field error ends here and shows the same toast
                // as a network failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingSpinner.setVisibility(View.GONE);
                        Toast.makeText(QualificationReportActivity.this, "Network communication error!", Toast.LENGTH_LONG).show();
                    }
                });
            }

        }
    }
}
