package com.example.xiaoyingjia;

import android.content.Context;

import com.android.volley.NetworkDispatcher;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.junit.Assert.fail;

/** The stand-in server for the tests, started once, and the waits that its answers need. */
public final class Backend {
    /**
     * One server for the whole run: the first call starts it, and later calls only reset its data,
     * so tests never pay for a second start.
     */
    private static StandInServer server;

    /** Starts the stand-in server on a free port (xyj.server points at it) and resets its data. */
    public static synchronized StandInServer fresh() throws Exception {
        if (server == null) {
            server = StandInServer.startForTests();
        } else {
            server.reset();
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time because the answers come from real threads, not from the
        // looper's clock. The main looper is idled before each check, so a callback that has only
        // been posted still counts on that pass.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // This short real pause lets the network threads progress between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Waits until the backend has been quiet for a while and its answers were delivered, so that a
     * screen's late answer (several screens ask twice) lands in its own test, not in the next one.
     */
    public static void drain() {
        // busy == 0 on its own would miss a screen that sends a second request just after the
        // first is answered. The 300 ms quiet spell after the last answer covers that. fresh()
        // must have run first, or server is null.
        await(() -> server.busy.get() == 0 && System.currentTimeMillis() - server.answeredAt > 300);
        // One more pass delivers anything posted just as the condition became true.
        ShadowLooper.idleMainLooper();
    }

    /** Live Volley network threads: each request queue starts four of them. */
    public static long volleyThreads() {
        // Only live dispatchers are counted, so a stopped queue drops out once its threads end.
        // Tests use this to see a queue go away.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    /** Logs the given account in as LoginActivity does: token and phone in the prefs "login". */
    public static StandInServer.Account login(String phoneNum) {
        StandInServer.Account account = server.byPhone(phoneNum);
        // The same new token goes on the server account and into the prefs, so the app's requests
        // carry a token that maps to this account.
        account.loginToken = StandInServer.newToken();
        // commit() writes synchronously, so a screen built right after reads the login at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("loginToken", account.loginToken).putString("phoneNum", phoneNum).commit();
        return account;
    }
}
