package com.elvalio.itelmobiledialer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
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
    private static HttpServer failing;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BillingServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Points the app at a server that answers a request without a nonce with nonceAnswer and the
     * next one with an error page; returns the requests' paths and queries as they come.
     */
    protected static List<String> failAfterTheNonce(String nonceAnswer) throws IOException {
        List<String> requests = new Vector<>();
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8766), 0);
        failing.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            boolean nonce = !exchange.getRequestURI().getQuery().contains("nonce=");
            byte[] body = (nonce ? nonceAnswer : "<html><body>Internal Server Error</body></html>").getBytes();
            exchange.sendResponseHeaders(nonce ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        SIPProvider.getStunInfo().billingUrl = "http://localhost:8766/";
        return requests;
    }

    @After
    public void stopFailing() {
        if (failing != null) {
            failing.stop(0);
            failing = null;
        }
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
