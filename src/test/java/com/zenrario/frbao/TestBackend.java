/*
 * Owns the single BackendServer the tests share, hands out unique phone numbers and users, and
 * logs the app in through its real login screen. It also provides waitFor, the polling loop the
 * other helpers build on. server() starts the backend lazily and publishes its base in the
 * frbao.server property. user() and login() call it first, so the backend exists before any
 * request.
 */
package com.zenrario.frbao;

import android.widget.EditText;

import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.server.BackendServer;
import com.zenrario.frbao.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/**
 * Test support: the backend stand-in, started once and pointed at by {@code frbao.server}, test
 * users, and waiting for replies that reach the screens on the main looper.
 */
public final class TestBackend {

    /**
     * Created once per JVM by server() and never stopped here.
     */
    private static BackendServer server;
    /**
     * Counter shared by every test in the JVM; the first newPhone() returns 13800000001.
     */
    private static final AtomicLong PHONES = new AtomicLong(13800000000L);

    private TestBackend() {
    }

    /** Starts the stand-in on the port that frbao.server names (call it before the screen makes requests). */
    public static synchronized BackendServer server() {
        if (server == null) {
            // the build reserves a free port and names it in frbao.server before any test runs
            String base = System.getProperty("frbao.server");
            try {
                // The port comes from the property's URI, so a base naming port 8123 passes 8123;
                // with no property, 0 is passed.
                server = BackendServer.start(base == null ? 0 : java.net.URI.create(base).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Replaces the property with the server's actual base, so anything reading
            // frbao.server afterwards sees the port that was really bound.
            System.setProperty("frbao.server", server.base());
        }
        return server;
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /** Adds a user whose login password is {@code password}, stored as the app sends it (MD5). */
    public static Store.User user(String phone, String password) {
        // The password is hashed with BackendServer.md5 so the stored value matches what the login
        // screen submits.
        return server().store.addUser(phone, BackendServer.md5(password));
    }

    /** Logs the app in as the user through LoginActivity, as a person would. */
    public static void login(Store.User user, String password) {
        server();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(user.phone);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_submit_bt).performClick();
        // Login counts as done when Global's stored token equals the token the store holds for
        // this user; a wrong password ends in waitFor's timeout.
        waitFor(() -> user.token.equals(Global.getUserToken()));
        // the screen has finished itself; closing it keeps it from hearing later tests' events
        screen.pause().stop().destroy();
    }

    /**
     * Idles the main looper, letting NetWork's threads run, until the condition holds (20 s at most,
     * for slow machines).
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 20000 ms of wall time; each pass runs the looper's due messages and then
        // sleeps 20 ms, so there are roughly 1000 polls at most.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything posted while the condition was becoming true.
        ShadowLooper.idleMainLooper();
    }
}
