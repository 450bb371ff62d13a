/*
 * Helpers let tests act like a user on Robolectric's paused main looper. waitFor pumps the looper
 * and sleeps until a condition holds or 15 seconds pass; tap, next and logIn are built on it. tap
 * puts a view in place and sends a real down/up pair through the root view, so the click goes
 * through the same hit-testing a finger would. logIn chains type, tap and waitFor on a
 * LoginActivity, and texts gathers the visible strings for content checks.
 */
package com.lanbezo.cinema;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.stub.BackendStub;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the backend stand-in of this JVM, and waiting for the app's requests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The backend stand-in, with the app's address settings pointed at it. */
    public static BackendStub backend() {
        return BackendStub.shared();
    }

    /** Runs the main looper until the condition holds (the app's requests run on worker threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is checked before each pump, so a condition that already holds costs no
        // waiting, and a failing one ends with an assertion that names what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Moving the looper clock on by 50 ms runs delayed posts, and the real sleep gives the
            // worker threads wall-clock time to reach their results.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last pump queued after the condition turned true, such as
        // view updates posted with the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the given activity starts one of the expected class, then starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName(), () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName());
        });
        // getNextStartedActivity removes the intent that peek only looked at, and the activity is
        // built from that same intent so that its extras arrive.
        return Robolectric.buildActivity(expected, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Taps the middle of the view where it shows on screen, as a finger does; the touch goes to whatever lies there. */
    public static void tap(View view) {
        int[] at = new int[2], was;
        do {   // again while a layout pass moves the view; a frame's worth of time lets a pending layout run first
            // Because `at` starts as {0,0}, a view that really sits at 0,0 ends the loop after one
            // pass; any other view needs two passes with equal locations.
            was = at.clone();
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            view.getLocationInWindow(at);
        } while (!Arrays.equals(at, was));
        // A view that is hidden or has zero size would take the touch somewhere else, so the test
        // fails here rather than with a click that never lands.
        assertTrue(view + " is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // The touch point is the centre in window coordinates, for example a 200×80 view at (100,
        // 400) is tapped at (200, 440).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 50 ms later, so the pair reads as one
        // short gesture.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));   // the pressed state's redraw, then the click
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The fragment of the main screen's current tab. */
    public static Fragment currentTab(MainActivity main) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The fragment is looked up by the current tab's tag; the result is null when no fragment
        // carries that tag, which StartTest allows for.
        return main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    /** Logs in through the app's own LoginActivity; fails unless the backend accepts phone and password. */
    public static void logIn(String phone, String password) {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
    }

    /** Logs in on the login screen shown; fails unless the backend accepts phone and password. */
    public static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.telphone, phone);
        type(login, R.id.login_password, password);
        tap(login.findViewById(R.id.bt_login));
        // The login screen finishing is taken as acceptance, so a rejected phone or password ends
        // in waitFor's timeout.
        waitFor("login of " + phone, login::isFinishing);
    }

    /** The texts of the shown TextViews below the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only the view's own visibility is checked, so a non-visible view drops its whole
        // subtree, but hidden ancestors above the starting view are not looked at.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so blank labels never count towards the size checks in
        // StartTest.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
