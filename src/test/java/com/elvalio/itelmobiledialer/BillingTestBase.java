package com.elvalio.itelmobiledialer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.BillingServer;

/** Runs the billing stand-in on the setting's port for a test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class BillingTestBase {
    protected static BillingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BillingServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs the app in as the given account. */
    protected static void signIn(String username, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("password", password).commit();
    }

    /** Runs the main looper until the condition holds (background work runs on real threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
