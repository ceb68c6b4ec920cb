/*
 * Opens the app's launcher activity under Robolectric while a local billing server listens on port
 * 8765. The activity is found by resolving a MAIN/LAUNCHER intent limited to the app's own
 * package. print then walks the window recursively. The test asserts nothing beyond not throwing.
 */
package com.elvalio.itelmobiledialer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import billing.BillingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): starts the billing stand-in, opens the launcher screen of the manifest
 * in Robolectric, its host, and prints what the screen shows.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void openLauncherScreen() throws Exception {
        // The server is stopped in finally, so the port is freed even when resolving or building
        // the activity throws.
        BillingServer server = BillingServer.start(8765);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first match and throws IndexOutOfBoundsException if the package
            // declares no launcher activity.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible in order, so the window
            // is laid out before printing.
            Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
            System.out.println("== " + screen.getSimpleName() + " (billing stand-in on port 8765)");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // isShown needs the view and every ancestor to be visible, so text inside a hidden
        // container is skipped.
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            // Button extends TextView, so buttons pass the check above and are printed in brackets
            // to tell them apart from labels.
            System.out.println(view instanceof Button ? "[" + text + "]" : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
