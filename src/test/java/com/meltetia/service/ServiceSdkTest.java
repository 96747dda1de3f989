/*
 * Tests ServiceSdk against the local backend on a free port, and lends startBackend and init to
 * AdTest. init turns the asynchronous callbacks into one string by waiting on a latch, so each
 * case compares a single line: the state, switch count and looked-up map on success, or the state
 * and message on failure. The failure case points the URL property first at a closed port, then at
 * a server that answers with non-JSON, and restores it in finally so later tests reach the backend
 * again.
 */
package com.meltetia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

public class ServiceSdkTest {
    private static final String URL = "meltetia.service.url";

    /** Starts the backend stand-in on a free port and points ServiceSdk at it. */
    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 lets the system pick a free port. The cases below swap the property between inits
        // and get different results, so ServiceSdk reads it on each init.
        int port = Backend.start(0, "stubs/backend/switches.properties").getAddress().getPort();
        System.setProperty(URL, "http://127.0.0.1:" + port);
    }

    /** Runs ServiceSdk.init and waits: the state, then the switches 1-3 as looked up in onSuccess, or the message. */
    public static String init(String appID, String mediationId) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals yet has to hand back a value.
        String[] outcome = new String[1];
        ServiceSdk.init(appID, mediationId, new ServiceSdkInitCallback() {
            @Override
            public void onSuccess(List<AdInfo> adInfos) {
                outcome[0] = ServiceSdk.getState() + " " + adInfos.size() + " "
                        + ServiceSdk.getAdStatusMap(new int[]{1, 2, 3});
                done.countDown();
            }

            @Override
            public void onFailure(ServiceState state, String message) {
                outcome[0] = state + " " + message;
                done.countDown();
            }
        });
        // Fails the caller if no callback arrives within 10 s, instead of returning null.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome[0];
    }

    @Test
    public void initFetchesTheSwitchesOfAPair() throws InterruptedException {
        assertEquals("SUCCESS 2 {1=true, 2=true}", init("app1", "promo"));
        // Each init replaces the previous switches: promo's two, then main's three.
        assertEquals("SUCCESS 3 {1=true, 2=false, 3=false}", init("app1", "main"));
        assertEquals(3, ServiceSdk.getAdInfos().size());
    }

    @Test
    public void initFailuresGiveTheirStateAndRunsFallBack() throws Exception {
        init("app1", "main");
        assertEquals("API_ERROR no switches for app1/none", init("app1", "none"));
        List<String> runs = new ArrayList<>();
        // After the failed init, both lookups take their fallback even for switch 1, which main
        // had on.
        ServiceSdk.adRun(1, status -> runs.add("1=" + status), () -> runs.add("define"));
        ServiceSdk.adRuns(new int[]{1}, (id, status) -> runs.add(id + "=" + status), () -> runs.add("defines"));
        assertEquals(List.of("define", "defines"), runs);

        String url = System.getProperty(URL);
        // Binds a free port and closes it at once, so the init below most likely meets a refused
        // connection, which gives REQUEST_ERROR.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(URL, "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            assertTrue(init("app1", "main").startsWith("REQUEST_ERROR "));
            assertEquals(ServiceState.REQUEST_ERROR, ServiceSdk.getState());
            HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            echo.createContext("/", exchange -> { // answers the last path segment, here not JSON
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(exchange.getRequestURI().getPath().replaceAll(".*/", "").getBytes());
                exchange.close();
            });
            echo.start();
            System.setProperty(URL, "http://127.0.0.1:" + echo.getAddress().getPort());
            // Both "oops" and an empty body are rejected with the same API_ERROR message.
            assertEquals("API_ERROR body不是JSON", init("app1", "oops"));
            assertEquals("API_ERROR body不是JSON", init("app1", ""));
            echo.stop(0);
        } finally {
            System.setProperty(URL, url);
        }
    }

    @Test
    public void lookupsAndRunsTakeKnownIdsOnly() throws InterruptedException {
        init("app1", "main");
        assertEquals(3, ServiceSdk.getAdInfoMap(3).getId());
        assertNull(ServiceSdk.getAdStatus(9));
        // Unknown ids and repeats are dropped: {1, 3, 3, 9} gives {1=true, 3=false}, and
        // getAdStatus gives null for 9.
        assertEquals(Map.of(1, true, 3, false), ServiceSdk.getAdStatusMap(new int[]{1, 3, 3, 9}));
        List<String> runs = new ArrayList<>();
        ServiceSdk.adRun(3, status -> runs.add("3=" + status), () -> runs.add("define"));
        ServiceSdk.adRun(9, status -> runs.add("9=" + status), () -> runs.add("define"));
        ServiceSdk.adRun(9, status -> runs.add("9=" + status));
        ServiceSdk.adRuns(new int[]{2, 9}, (id, status) -> runs.add(id + "=" + status), () -> runs.add("defines"));
        ServiceSdk.adRuns(new int[]{8, 9}, (id, status) -> runs.add(id + "=" + status), () -> runs.add("defines"));
        ServiceSdk.adRuns(new int[]{8, 9}, (id, status) -> runs.add(id + "=" + status));
        // Callbacks come only for known ids. An unknown single id runs the fallback, or nothing
        // without one. adRuns {2, 9} reports just 2; {8, 9} has no known id, so only the fallback
        // runs.
        assertEquals(List.of("3=false", "define", "2=false", "defines"), runs);
    }
}
