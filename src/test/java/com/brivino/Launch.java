package com.brivino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part, as Android would. It installs the package's signing
 * certificate, starts the manifest's launcher activity, lets the splash's 2 s pass, starts the
 * activity that the splash asked for, and prints the log, the native game stand-in's lines
 * included.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity splash = launcher().get();
        Activity game = next(splash).get();
        System.out.println(splash.getClass().getName() + " finished: " + splash.isFinishing());
        System.out.println("Started " + game.getClass().getName() + " showing "
                + ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    /** Installs the package's signing certificate and starts the launcher activity. */
    public static ActivityController<? extends Activity> launcher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (InputStream cert = Launch.class.getResourceAsStream("/signing-cert.der")) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature(cert.readAllBytes())};
        }
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Waits for the activity that the splash starts, and starts it. */
    public static ActivityController<? extends Activity> next(Activity splash) throws Exception {
        Intent next = null;
        for (int wait = 0; next == null && wait < 100; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return start(next);
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }
}
