/*
 * Drives the app from its launcher activity as a user would and records every screen it reaches.
 * start() resolves the launch intent and opens it. It then waits in nextStarted() for that screen
 * to start another one, destroying screens that finished. A GuideActivity is paged to its last
 * page and its enter view tapped before waiting again. On MainActivity it waits for the project
 * pager's adapter and taps three tabs in turn, with settle() letting asynchronous work land and
 * show() printing texts and writing a numbered PNG before each move on.
 */
package com.zenrario.frbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrario.frbao.main.GuideActivity;
import com.zenrario.frbao.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: runs the app in its host. Starts the backend stand-in, then under Robolectric
 * the manifest's launcher activity with the real BaseApplication, follows where the app routes
 * itself (the guide on a first open, then MainActivity and its tabs), and for each screen reached
 * prints its visible texts and saves a PNG of it under target/app-start/.
 * Left out of the default test run (the pom's surefire excludes); run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @After
    public void endApp() {
        // onTerminate (emulators only) would exit the test JVM through Global.logoutApplication
        RuntimeEnvironment.application = null;
    }

    /**
     * Relative to the working directory of the test run; start() creates it with mkdirs and show()
     * writes every picture into it.
     */
    private final File out = new File("target/app-start");
    /**
     * Counter that prefixes each PNG name, so the files sort in the order the screens were
     * captured.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // Calling server() first starts the BackendServer and puts its base in frbao.server before
        // any screen makes a request.
        System.out.println("backend stand-in at " + TestBackend.server().base());
        out.mkdirs();

        // the launcher activity as the system would start it
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Resolves the activity the manifest marks as launcher; open() reads its component class
        // name, so a null intent here would fail there with a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        ActivityController<? extends Activity> screen = open(launch);
        show(screen.get(), "launch");

        // the app moves on by itself; a first open shows the guide
        while (true) {
            // Blocks, within TestBackend.waitFor's limit, until the current screen starts another
            // activity; if none ever comes the run ends with waitFor's AssertionError.
            Intent next = nextStarted(screen.get());
            // Only a screen that called finish() is torn down; one that stays underneath the new
            // screen is left as it is.
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
            }
            screen = open(next);
            if (screen.get() instanceof GuideActivity) {
                show(screen.get(), "guide, page 1");
                ViewPager pager = (ViewPager) screen.get().findViewById(R.id.guide_viewpager);
                // Jumps straight to the last page without animation (false), and the enter view is
                // then looked for on that page.
                int last = pager.getAdapter().getCount() - 1;
                pager.setCurrentItem(last, false);
                settle(500);
                show(screen.get(), "guide, last page");
                // Looked up among shown views only, because a ViewPager keeps neighbouring pages
                // attached and those may hold views with the same id.
                TextView enter = shownView(pager, R.id.guide_click_two_tv);
                System.out.println("-- tapping \"" + enter.getText() + "\"");
                enter.performClick();
                // Goes back to waiting for whatever the guide starts next; the loop breaks on the
                // first screen that is not a guide.
                continue;
            }
            break;
        }

        if (screen.get() instanceof MainActivity) {
            MainActivity main = (MainActivity) screen.get();
            ViewPager projects = (ViewPager) main.findViewById(R.id.jazzy_pager);
            // Waits until the pager has an adapter, taken here as the sign the home screen has its
            // data, before the longer settle.
            TestBackend.waitFor(() -> projects.getAdapter() != null);
            settle(2500);
            show(main, "home tab");
            // tabs and names are parallel arrays: step i taps tabs[i] and labels its shot
            // names[i], and the last tap returns to the home tab.
            int[] tabs = {R.id.main_tab_investment_tv, R.id.main_tab_money_tv, R.id.main_tab_home_tv};
            String[] names = {"investment tab", "money tab", "home tab again"};
            for (int i = 0; i < tabs.length; i++) {
                TextView tv = (TextView) main.findViewById(tabs[i]);
                System.out.println("-- tapping tab \"" + tv.getText() + "\"");
                tv.performClick();
                settle(2500);
                show(main, names[i]);
            }
        } else {
            // Any other screen the routing ended on is captured once, with no further interaction.
            show(screen.get(), "reached");
        }
        System.out.println("screens saved under " + out.getAbsolutePath());
    }

    /**
     * Loads the activity class named by the intent's component through reflection and runs it
     * through setup() with the intent attached; the unchecked cast holds only if that name is an
     * Activity subclass.
     */
    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("-> " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits (idling the main looper, as the screens' replies need) until the screen starts another one. */
    private static Intent nextStarted(Activity from) {
        // A one-element array lets the lambda hand the intent out; getNextStartedActivity removes
        // the entry it returns, so the value has to be kept at the moment it is non-null.
        final Intent[] found = new Intent[1];
        TestBackend.waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Lets replies, images and delayed steps of the screen come in for a while. */
    private static void settle(long millis) {
        // Wall time passes while waitFor idles the looper in 20 ms steps, letting background
        // threads finish; afterwards the looper clock is advanced 1100 ms so delayed messages also
        // run. For example, settle(2500) spins about 2.5 s of real time, then fires anything
        // scheduled up to 1.1 s ahead.
        long end = System.currentTimeMillis() + millis;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Searches the whole tree under root depth-first; the first view in that order with the id
     * that is also shown wins, and a match that is not a TextView would throw ClassCastException.
     */
    private static TextView shownView(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        for (View v : found) {
            if (v.getId() == id && v.isShown()) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no shown view " + id);
    }

    /**
     * Pre-order: a parent is added before its children, so lists follow on-screen nesting.
     */
    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), into);
            }
        }
    }

    /** Prints the screen's visible texts and saves a picture of it. */
    private void show(Activity a, String what) throws Exception {
        View decor = a.getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        collect(decor, views);
        StringBuilder texts = new StringBuilder();
        for (View v : views) {
            if (v instanceof TextView && v.isShown()) {
                // Newlines become spaces so each screen's texts print on one line.
                String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
                if (!t.isEmpty()) {
                    texts.append(texts.length() == 0 ? "" : " | ").append(t);
                }
            }
        }
        // Each run of non-alphanumerics collapses to one underscore; for example, a third shot of
        // GuideActivity described as "guide, last page" is named
        // 03-GuideActivity-guide_last_page.png.
        String name = String.format("%02d-%s-%s.png", ++shots, a.getClass().getSimpleName(),
                what.replaceAll("[^A-Za-z0-9]+", "_"));
        System.out.println("== " + a.getClass().getSimpleName() + " (" + what + ")");
        System.out.println("   " + texts);

        // A decor not yet laid out reports zero size; 720x1280 matches the configured 360x640 dp
        // at xhdpi's 2x density, so the bitmap is still the screen's size.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(out, name);
        try (OutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   saved " + file.getPath());
    }
}
