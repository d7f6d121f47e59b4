/*
 * Downloads a PDF from the "pdfUrl" intent extra and shows it in a PDFView. onCreate starts
 * RetrievePDFfromUrl only when the intent has extras, so without them the screen stays empty. The
 * task opens the connection in the background and hands the stream to the viewer on the main
 * thread.
 */
package com.dalribex.tulsarp.Views;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalribex.tulsarp.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ShowPdfView extends AppCompatActivity {

    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_pddf_view);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String pdfUrlStr = extras.getString("pdfUrl");

            pdfView = findViewById(R.id.idPDFView);
            RetrievePDFfromUrl retrievePdfTask = new RetrievePDFfromUrl();
            retrievePdfTask.execute(pdfUrlStr);
        }

    }

    class RetrievePDFfromUrl extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL(strings[0]);
                // The URL must use HTTPS, since the connection is cast to HttpsURLConnection.
                urlConnection = (HttpsURLConnection) url.openConnection();

                // Only status 200 yields a stream; any other status disconnects and returns null,
                // which onPostExecute reports as a network error.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (urlConnection != null) urlConnection.disconnect();
                return null;
            }

            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            if (inputStream == null) {
                Toast.makeText(ShowPdfView.this, "Network communication error!", Toast.LENGTH_LONG).show();
                return;
            }
            // The connection stays open here because the viewer reads the response body from this
            // stream.
            pdfView.fromStream(inputStream).load();
        }
    }
}
