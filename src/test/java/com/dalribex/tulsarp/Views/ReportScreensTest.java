/*
 * Runs each report screen against a local ReportServer that serves JSON lists, a PDF and sponsor
 * images from a temporary folder. Setup writes three reports per list, starts the server and sets
 * the system properties Globals reads, so every app built afterward points at that server. The
 * tests cover listing, row shading, opening a PDF, the sponsor link, reload on double tap, closing
 * on a right swipe, the PDF download, and the error toast when the network, key or server fails.
 */
package com.dalribex.tulsarp.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalribex.tulsarp.Globals;
import com.dalribex.tulsarp.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import reportserver.ReportServer;

/** The report screens against the report server's stand-in, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
    /**
     * Passed to the server, and to the app through tulsarp.key. The error test swaps the app's key
     * for another one to make loading fail.
     */
    private static final String KEY = "2b7e151628aed2a6abf7158809cf4f3c";
    private static final String WEB = "https://sponsor.example/";
    private static Path data;
    private static ReportServer server;

    /** One report screen: its activity, list file, views and JSON field prefix. */
    private static final class Screen {
        final Class<? extends Activity> activity;
        final String list, field;
        final int recycler, logo, spinner, event, name, description, item, row;

        /**
         * The ids must come in this order: list, logo, spinner, event, name, description, item
         * layout, clickable row.
         */
        Screen(Class<? extends Activity> activity, String list, String field, int... ids) {
            this.activity = activity;
            this.list = list;
            this.field = field;
            recycler = ids[0]; logo = ids[1]; spinner = ids[2]; event = ids[3]; name = ids[4];
            description = ids[5]; item = ids[6]; row = ids[7];
        }
    }

    private static final Screen LADDERS = new Screen(LadderReportActivity.class, "ladders", "elimination",
            R.id.ladderRecyclerView, R.id.ladderLogo, R.id.waitingLadderSpinner, R.id.ladderEventNameId,
            R.id.ladderNameId, R.id.ladderDescriptionId, R.id.ladderItemLayoutId, R.id.laddertrackItemLayoutId);
    private static final Screen PAIRINGS = new Screen(PairingReportActivity.class, "pairings", "pairing",
            R.id.pairingRecyclerView, R.id.pairingLogo, R.id.waitingPairingSpinner, R.id.pairingEventNameId,
            R.id.pairingNameId, R.id.pairingDescriptionId, R.id.pairingItemLayoutId, R.id.pairingtrackItemLayoutId);
    private static final Screen QUALIFICATIONS = new Screen(QualificationReportActivity.class, "qualifications", "qualification",
            R.id.qualificationRecyclerView, R.id.qualitificationLogo, R.id.waitingQualificationSpinner, R.id.qualificationEventNameId,
            R.id.qualificationNameId, R.id.qualificationDescriptionId, R.id.qualificationItemLayoutId, R.id.qualificationtrackItemLayoutId);
    private static final Screen[] SCREENS = {LADDERS, PAIRINGS, QUALIFICATIONS};

    /**
     * The properties are set here, before any test builds an activity, because Globals reads them
     * in its field initializers. Robolectric creates a new application for each test, so every
     * test's Globals sees them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("reports");
        Files.createDirectories(data.resolve("files"));
        Files.copy(Path.of("stubs/data/files/report.pdf"), data.resolve("files/report.pdf"));
        for (Screen screen : SCREENS) {
            writeReports(screen, 3);
        }
        serve();
        System.setProperty("tulsarp.key", KEY);
        System.setProperty("tulsarp.sponsorWebUrl", WEB);
    }

    /** Starts the server on a new port and points the app's setting at it. */
    private static void serve() throws Exception {
        server = ReportServer.start(data, Path.of(System.getProperty("javax.net.ssl.trustStore")).getParent(), KEY);
        System.setProperty("tulsarp.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Writes count reports; the last one has a URL too short to open. */
    private static void writeReports(Screen screen, int count) throws Exception {
        // For field "pairing" and count 3, this writes three objects with keys reportDate,
        // eventName, pairingSession, pairingClassName and pairingReportUrl. Objects 1 and 2 point
        // at {server}files/report.pdf and object 3 at "none".
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            String f = screen.field;
            json.append(i > 1 ? "," : "").append(String.format("{\"reportDate\":\"2026-06-1%d\",\"eventName\":\"Event %d\","
                    + "\"%sSession\":\"Session %d\",\"%sClassName\":\"Class %d\",\"%sReportUrl\":\"%s\"}",
                    i, i, f, i, f, i, f, i < count ? "{server}files/report.pdf" : "none"));
        }
        // Overwrites the whole list file, so the next load sees exactly count reports.
        Files.writeString(data.resolve(screen.list + ".json"), json.append("]").toString());
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about ten seconds in all, idling the main looper
     * each round so results posted from background work reach the views. The final assert fails
     * the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * setup() runs create, start and resume, and visible() attaches the window. A GONE spinner is
     * taken to mean loading is done, after which the views are laid out.
     */
    private static Activity open(ActivityController<? extends Activity> controller, Screen screen) throws Exception {
        Activity activity = controller.setup().visible().get();
        View spinner = activity.findViewById(screen.spinner);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        return layOut(activity);
    }

    /**
     * Without a measure and layout pass, the RecyclerView creates no child rows and getChildCount
     * would be zero.
     */
    private static Activity layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return activity;
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void listsOpensAndReloads(Screen screen) throws Exception {
        Activity activity = open(Robolectric.buildActivity(screen.activity), screen);
        RecyclerView list = activity.findViewById(screen.recycler);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals("Event " + (i + 1), text(row, screen.event));
            assertEquals("Session " + (i + 1), text(row, screen.name));
            assertEquals("Class " + (i + 1), text(row, screen.description));
            View item = row.findViewById(screen.item);
            // Even rows carry the alternate-line drawable and odd rows a ColorDrawable of color 0,
            // so rows 0 and 2 match each other and row 1 differs.
            if (i % 2 == 0) {
                assertEquals(R.drawable.reportalternatelinebackground, shadowOf(item.getBackground()).getCreatedFromResId());
            } else {
                assertEquals(0, ((ColorDrawable) item.getBackground()).getColor());
            }
        }

        list.getChildAt(0).findViewById(screen.row).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPdfView.class.getName(), pdf.getComponent().getClassName());
        // The {server} token written in the JSON must reach the viewer as the running server's
        // URL.
        assertEquals(server.url() + "files/report.pdf", pdf.getStringExtra("pdfUrl"));
        list.getChildAt(2).findViewById(screen.row).performClick();
        // The third row's URL is "none", so its click starts nothing and the queue stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Drops the list name's last letter, so "ladders" becomes "/files/ladder.png", the same
        // path Globals builds for that sponsor image.
        String sponsorImage = "/files/" + screen.list.substring(0, screen.list.length() - 1) + ".png";
        waitFor(() -> server.requests().contains(sponsorImage));
        View logo = activity.findViewById(screen.logo);
        logo.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(WEB, browser.getDataString());
        Globals globals = (Globals) activity.getApplication();
        // Clearing all three links at once lets the same line serve every screen. With an empty
        // link, a logo click must start nothing.
        globals.ladderWebUrl = globals.pairingWebUrl = globals.qualificationWebUrl = "";
        logo.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With five reports on disk, a double tap on the list must make the screen load again. The
        // wait ends once the adapter holds five items.
        writeReports(screen, 5);
        long t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, 240, 1400);
        touch(list, t, t + 10, MotionEvent.ACTION_UP, 240, 1400);
        touch(list, t + 60, t + 60, MotionEvent.ACTION_DOWN, 240, 1400);
        touch(list, t + 60, t + 70, MotionEvent.ACTION_UP, 240, 1400);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Puts three reports back so a later load of this list still finds three rows.
        writeReports(screen, 3);

        // Starting a second later keeps this down from pairing with the double tap above. The 360
        // px drag to the right over 40 ms must finish the activity.
        t = SystemClock.uptimeMillis() + 1000;
        touch(list, t, t, MotionEvent.ACTION_DOWN, 40, 1400);
        touch(list, t, t + 20, MotionEvent.ACTION_MOVE, 200, 1400);
        touch(list, t, t + 40, MotionEvent.ACTION_UP, 400, 1400);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ladderScreenListsOpensAndReloads() throws Exception {
        listsOpensAndReloads(LADDERS);
    }

    @Test
    public void pairingScreenListsOpensAndReloads() throws Exception {
        listsOpensAndReloads(PAIRINGS);
    }

    @Test
    public void qualificationScreenListsOpensAndReloads() throws Exception {
        listsOpensAndReloads(QUALIFICATIONS);
    }

    @Test
    public void pdfScreenDownloadsTheReportForTheViewer() throws Exception {
        Intent intent = new Intent().putExtra("pdfUrl", server.url() + "files/report.pdf");
        layOut(Robolectric.buildActivity(ShowPdfView.class, intent).setup().visible().get());
        // The viewer reads the downloaded stream into memory and opens it with pdfium, whose native
        // library has no JVM build: that open call is as far as the document gets here.
        waitFor(() -> ShadowLog.getLogsForTag("PDFView").stream().anyMatch(item -> item.throwable != null
                && String.valueOf(item.throwable.getMessage()).contains("nativeOpenMemDocument(byte[]")));
        // The server's request log shows the file was fetched, even though the viewer cannot
        // render it here.
        assertTrue(server.requests().contains("/files/report.pdf"));
    }

    @Test
    public void noNetworkServerDownOrBadAnswerGivesTheErrorToast() throws Exception {
        for (Screen screen : SCREENS) {
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // With no active network, the screen must show the error toast without contacting the
            // server, so the report request count must stay the same.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            long requests = reportRequests(screen);
            errorToast(Robolectric.buildActivity(screen.activity), screen);
            assertEquals(requests, reportRequests(screen));
            shadowOf(connectivity).setActiveNetworkInfo(network);

            // The app object is reached through controller.get() before setup, so the other key is
            // already in place when the screen first loads. KEY is restored afterward for the next
            // screen.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.activity);
            ((Globals) controller.get().getApplication()).encryptionKey = "000102030405060708090a0b0c0d0e0f";
            errorToast(controller, screen);
            ((Globals) controller.get().getApplication()).encryptionKey = KEY;
        }
        // With the server stopped, every screen must fail too. The finally block restarts it,
        // which rewrites tulsarp.server for the tests that follow and gives stopServer a live
        // server.
        server.stop();
        try {
            for (Screen screen : SCREENS) {
                errorToast(Robolectric.buildActivity(screen.activity), screen);
            }
        } finally {
            serve();
        }
    }

    private static long reportRequests(Screen screen) {
        // Counts logged paths under this list, such as "/ladders/...", so requests for other lists
        // or files are not included.
        return server.requests().stream().filter(path -> path.startsWith("/" + screen.list + "/")).count();
    }

    private static void errorToast(ActivityController<? extends Activity> controller, Screen screen) throws Exception {
        // Reset first, or a toast left from an earlier screen would satisfy the wait.
        ShadowToast.reset();
        Activity activity = open(controller, screen);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Network communication error!", ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(screen.recycler);
        // A null adapter shows that no list was attached after the failure.
        assertTrue(list.getAdapter() == null);
    }
}
