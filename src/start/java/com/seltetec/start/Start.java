package com.seltetec.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetec.main.R;
import com.seltetec.main.activity.MainActivity;
import com.seltetec.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;

import backend.BackendServer;

/**
 * The start command: runs the app in its host (Robolectric) as Android would start it. It starts the
 * backend stand-in on the port of the app's server_url setting, launches the launcher activity
 * through the manifest's Application, agrees to the privacy dialog, grants the permissions the app
 * asks for (the user's part in the system dialog), and follows the app to MainActivity. It prints
 * what each screen shows and saves a screenshot of each under target/start/.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {
    /**
     * Numbers the screenshots in the order the screens are shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The port comes from server_url, so the app's requests reach this server.
        BackendServer server = BackendServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Dialog privacy = waitFor(ShadowDialog::getLatestDialog);
            show("privacy dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.tv_privacy_policy_agree).performClick();

            // The permission request shows up as a started intent; its extra lists the permissions
            // asked for.
            Intent ask = waitFor(() -> shadowOf(splash).getNextStartedActivity());
            String[] permissions = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // Granting at the app level makes permission checks pass afterwards.
            shadowOf(app).grantPermissions(permissions);
            // A new int[] is all zeros, which is PERMISSION_GRANTED for each entry.
            int[] granted = new int[permissions.length];
            splash.onRequestPermissionsResult(20, permissions, granted);
            show("splash", splash.getWindow().getDecorView());

            // Intents to other screens are taken off the queue and skipped until MainActivity's
            // appears.
            Intent main = waitFor(() -> {
                Intent next = shadowOf(splash).getNextStartedActivity();
                return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            });
            Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            // A supplier that never gives a value runs the full wait: 100 × 200 ms = 20 s of app
            // time, plus about 3 s of real sleeps, so the map tab can load.
            waitFor(() -> null);
            show("main screen, map tab", mainActivity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper and the clock run (up to 20 s of app time) until the supplier gives a value. */
    private static <T> T waitFor(Supplier<T> supplier) throws InterruptedException {
        // 100 rounds of 200 ms make the 20 s limit; after that null is returned.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            // Gives background threads, such as network replies, real time to post to the looper.
            Thread.sleep(30);
        }
        return null;
    }

    private void show(String name, View root) throws Exception {
        System.out.println("== screen: " + name);
        print(root);
        // 360 × 640 px matches the w360dp-h640dp-mdpi qualifier, as 1 dp is 1 px at mdpi.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third screen, "main screen, map tab", is saved as
        // 3-main_screen_map_tab.png.
        File file = new File("target/start/" + (++shot) + "-" + name.replaceAll("\\W+", "_") + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void print(View view) {
        // A view that is GONE or INVISIBLE is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each text prints on one line.
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
