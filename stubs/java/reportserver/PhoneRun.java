package reportserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on its host, Robolectric, as a phone would, with the report server's stand-in up
 * and the app's settings pointing at it: opens the launcher activity from the manifest, prints what
 * each screen shows, and taps the views whose ids it is given, in order ({@code name} or
 * {@code name@N} for the N-th view of that id, counting from 1). Not a test.
 *
 * <p>{@code java reportserver.PhoneRun <data folder> [id,id,...]}
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {
    public static void main(String[] args) throws Exception {
        Path tls = Path.of("target", "report-server");
        String key = HexFormat.of().formatHex(new SecureRandom().generateSeed(16));
        ReportServer server = ReportServer.start(Path.of(args[0]), tls, key);
        System.setProperty("javax.net.ssl.trustStore", ReportServer.trustStore(tls).toString());
        System.setProperty("javax.net.ssl.trustStorePassword", ReportServer.STORE_PASSWORD);
        System.setProperty("tulsarp.server", server.url());
        System.setProperty("tulsarp.key", key);
        // The test class runs in Robolectric's own class loader: the taps reach it as a property.
        System.setProperty("phone.taps", args.length > 1 ? args[1] : "");
        Result result = new JUnitCore().run(PhoneRun.class);
        server.stop();
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void phone() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(null, launch);
        for (String tap : System.getProperty("phone.taps").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            String[] parts = tap.split("@");
            List<View> views = new ArrayList<>();
            find(screen.getWindow().getDecorView(), screen.getResources().getIdentifier(parts[0], "id", screen.getPackageName()), views);
            int index = parts.length > 1 ? Integer.parseInt(parts[1]) - 1 : 0;
            if (index >= views.size()) {
                System.out.println("\n> no view " + tap + " on this screen");
                continue;
            }
            System.out.println("\n> tap " + tap);
            views.get(index).performClick();
            screen = open(screen, null);
        }
    }

    /** Follows the activities started from the current one and prints the screen that shows. */
    private static Activity open(Activity current, Intent intent) throws Exception {
        while (true) {
            if (current != null) {
                intent = shadowOf(current).getNextStartedActivity();
            }
            if (intent == null) {
                break;
            }
            if (intent.getComponent() == null) {
                System.out.println("opens " + intent.getAction() + " " + intent.getData());
                break;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().visible().get();
            intent = null;
        }
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        View root = current.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("\n== " + current.getClass().getSimpleName() + (current.isFinishing() ? " (closed)" : ""));
        print(current, root, "");
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        return current;
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static void print(Activity activity, View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " " + activity.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        } else if (!id.isEmpty() || view instanceof ImageView) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + id + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(activity, ((ViewGroup) view).getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }
}
