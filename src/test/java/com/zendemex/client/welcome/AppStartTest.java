/*
 * Runs the launch path in Robolectric against a freshly started local server and prints what each
 * screen shows, asserting only the hand-offs between screens. The app's server address is pointed
 * at that server, which is loaded with its replies first. Each activity is then built from the
 * intent the previous one started, so Welcome, Splash and Main run in order. At the end the
 * visible texts of the last screen and the requests it made are printed.
 */
package com.zendemex.client.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendemex.client.AppTestCase;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.welcome.activity.SplashActivity;
import com.zendemex.client.welcome.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.StubServer;

/**
 * The program's start in its host, as the README's start command runs it: the Application, the
 * launcher WelcomeActivity, on first run SplashActivity, then MainActivity, with the server
 * stand-in answering from stubs/data/start.json. Prints what each screen shows.
 */
public class AppStartTest extends AppTestCase {

    @Test
    public void firstRunGoesFromWelcomeThroughSplashToMain() throws Exception {
        // The server from the base class is shut down and replaced by one on port 18080. The
        // address set on the next line names that same port, so the two must be changed together.
        server.shutdown();
        server = new StubServer().start(18080);
        SoftApplication.getInstance().getDeviceInfo().serverAddress = "http://127.0.0.1:18080/";
        // The whole file is read as UTF-8 and loaded before any activity starts, so the first
        // requests find their replies. A missing file fails the test with an IOException.
        server.load(new String(Files.readAllBytes(Paths.get("stubs/data/start.json")), StandardCharsets.UTF_8));
        System.out.println("Application: " + SoftApplication.getInstance().getClass().getSimpleName()
                + ", server " + SoftApplication.getInstance().getDeviceInfo().serverAddress);

        // setup() takes the activity through create, start and resume. The test expects it to have
        // started the next screen and be finishing by then.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        System.out.println("WelcomeActivity (first run) opens " + next.getComponent().getShortClassName());

        // Splash is built from the very intent Welcome started, so any extras that intent carries
        // reach it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(com.zendemex.client.R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        System.out.println("SplashActivity shows " + pager.getAdapter().getCount() + " pages");
        // Index 2 is the last of the three pages. The children are clicked only after this jump.
        pager.setCurrentItem(2);
        // Awaits a condition that already holds, as a pause before the pager's children are
        // scanned.
        await(() -> true);
        // Every child with a click listener is clicked, rather than one chosen page, because which
        // page views the pager keeps as children is up to the pager.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Main's texts are read only once the server has recorded at least one request.
        await(() -> server.calls().size() > 0);
        StringBuilder shown = new StringBuilder();
        texts(home.getWindow().getDecorView(), shown);
        System.out.println("MainActivity shows:" + shown);
        for (stubs.server.StubServer.Call call : server.calls()) {
            System.out.println("  request " + call.path + " " + call.form);
        }
    }

    /**
     * Appends the text of every visible, non-empty TextView under view, walking depth-first in
     * child order, each written as " [text]". A view that isn't VISIBLE ends the walk for its
     * whole subtree, because the return comes before the recursion. For example, a GONE layout
     * hides its labels even when they are VISIBLE themselves.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
