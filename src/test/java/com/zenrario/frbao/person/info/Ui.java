/*
 * Helpers the person-info tests share besides Steps: creating and logging in a fresh backend user,
 * waiting for a toast text, and walking a view tree. Every helper is static, and the private
 * constructor means the class is never created.
 */
package com.zenrario.frbao.person.info;

import android.view.View;
import android.view.ViewGroup;

import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.server.Store;

import org.robolectric.shadows.ShadowToast;

/** Steps the personal-centre tests take on the screens besides those of {@link com.zenrario.frbao.Steps}. */
public final class Ui {

    private Ui() {
    }

    /** A new user of the stand-in, logged in through the login screen. */
    public static Store.User loggedIn(String password) {
        // Each call creates a new user under a phone number from TestBackend.newPhone and logs it
        // in with the same password.
        Store.User u = TestBackend.user(TestBackend.newPhone(), password);
        TestBackend.login(u, password);
        return u;
    }

    /** Waits until a toast with the text has been shown. */
    public static void toast(String expected) {
        // showedToast checks every toast shown so far, not only the latest one, so an earlier
        // toast with the same text also ends the wait.
        TestBackend.waitFor(() -> ShadowToast.showedToast(expected));
    }

    /** Calls back for every view of the type under root. */
    @SuppressWarnings("unchecked")
    public static <V extends View> void all(View root, Class<V> type, java.util.function.Consumer<V> each) {
        // The walk is depth-first with the root itself included, so a matching root is passed to
        // each before any of its children.
        if (type.isInstance(root)) {
            each.accept((V) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), type, each);
            }
        }
    }
}
