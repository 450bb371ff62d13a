/*
 * Exercises seat choosing. The tests reach a showtime's seat map from the cinema's showtimes, take
 * and refuse seats, switch showtime, and tap a seat after a pinch zoom. Seats are hit on screen
 * rather than through the view's API: tap scans the ChooseView's pixels with its private
 * getColumnAndRowByXY to find where a given column and row are drawn, then sends a touch down and
 * up there. The zoom test uses the same scan, moves the seat's centre into picture coordinates
 * before zooming and back afterwards, so the tap follows the seat. count reads the total of chosen
 * seats shown in the bottom bar.
 */
package com.lanbezo.cinema;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lanbezo.cinema.activity.BuyTicketsActivity;
import com.lanbezo.cinema.activity.ChooseSeatActivity;
import com.lanbezo.cinema.activity.ChooseSeatChangeSeasonActivity;
import com.lanbezo.cinema.activity.OrderConfirmActivity;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.model.SeatBean;
import com.lanbezo.cinema.view.ChooseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeatsTest {

    static {
        // Called only for its side effect, when the class loads, so the backend exists before any
        // activity is built.
        TestSupport.backend();
    }

    /** From cinema 101's showtimes of movie 1 (as the cinema list opens it), the next day's given row, to the seat map. */
    static ChooseSeatActivity openSeats(int row) {
        // The bean carries only an id and a name, which is all the showtime screen is handed here.
        CinemaListDataBean cinema = new CinemaListDataBean();
        cinema.setCinemaId(101);
        cinema.setCinemaName("蓝贝影城(王府井店)");
        // visible() attaches the window so the views get a size, which the later taps and text
        // searches need.
        BuyTicketsActivity buy = Robolectric.buildActivity(BuyTicketsActivity.class,
                new Intent().putExtra("cinemaListDataBean", cinema).putExtra("movieId", 1L)).setup().visible().get();
        ArrayList<View> days = new ArrayList<>();
        TestSupport.waitFor("the date tabs", () -> {
            days.clear();
            // Date tabs are found by the "月" in their text, and more than one must exist before
            // index 1 is chosen.
            buy.getWindow().getDecorView().findViewsWithText(days, "月", View.FIND_VIEWS_WITH_TEXT);
            return days.size() > 1;
        });
        TestSupport.tap((View) days.get(1).getParent());   // the stand-in's day 1
        RecyclerView list = buy.findViewById(R.id.recyclerview);
        // Waiting until there are more than row children means getChildAt(row) is not null.
        TestSupport.waitFor("the day's showtimes", () -> list.getChildCount() > row);
        TestSupport.tap(list.getChildAt(row));
        ChooseSeatActivity seats = TestSupport.next(buy, ChooseSeatActivity.class);
        // The bottom bar turning visible is taken as the sign that the seat map has loaded.
        TestSupport.waitFor("seat map", () -> seats.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
        return seats;
    }

    /** Taps the seat at grid column x, row y where the seat map draws it. */
    static void tap(ChooseSeatActivity a, int x, int y) {
        ChooseView v = a.findViewById(R.id.chooseView);
        // Three seconds of main-looper time lets the map lay out and settle before its coordinates
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Every second pixel is tried, row by row, so the first hit is the top-left-most point of
        // that seat's tap area.
        for (int py = 0; py < v.getHeight(); py += 2) {
            for (int px = 0; px < v.getWidth(); px += 2) {
                // The view's private hit test is called by reflection, so the tap lands exactly
                // where the view itself maps that column and row.
                Point p = ReflectionHelpers.callInstanceMethod(v, "getColumnAndRowByXY",
                        ReflectionHelpers.ClassParameter.from(float.class, (float) px), ReflectionHelpers.ClassParameter.from(float.class, (float) py));
                // Grid coordinates are zero-based: column 4, row 4 is 5排5座, and 2,2 and 3,2 are
                // 3排3座 and 3排4座.
                if (p.x == x && p.y == y) {
                    long t = SystemClock.uptimeMillis();
                    // A down and an up 10 ms apart at the same point form a plain tap.
                    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
                    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, px, py, 0));
                    return;
                }
            }
        }
        // Reached when no scanned pixel maps to that column and row.
        throw new AssertionError("seat " + x + "," + y + " is not on screen");
    }

    static String count(Activity a) {
        return TestSupport.text(a, R.id.number);
    }

    /** From a cinema's showtimes to the seat map; a sold seat is refused, two free ones go on to the order; the showtime is switched. */
    @Test
    public void choosesTwoFreeSeatsAndSwitchesShowtime() {
        TestSupport.logIn("13800138000", "abc123");
        ChooseSeatActivity seats = openSeats(0);
        assertEquals("1号IMAX厅", TestSupport.text(seats, R.id.hall_name));
        tap(seats, 4, 4);   // 5排5座, sold by the seed order
        // The sold seat is refused, so the total stays at zero.
        assertEquals("0张", count(seats));
        tap(seats, 2, 2);
        tap(seats, 3, 2);
        assertEquals("2张", count(seats));
        TestSupport.tap(seats.findViewById(R.id.select_ok));
        // The confirm screen is only started, not built, so its seats are read from the serialized
        // extra.
        Intent confirm = shadowOf(seats).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (SeatBean s : ((OrderConfirmActivity.TranslateOrderConfirmBean) confirm.getSerializableExtra("OrderConfirmBean")).getSeatList()) {
            names.add(s.getSeatName());
        }
        assertEquals(List.of("3排3座", "3排4座"), names);

        TestSupport.tap(seats.findViewById(R.id.change_season));
        // The season screen is started for a result, so it is built from that intent and its
        // result is fed back by hand below.
        Intent change = shadowOf(seats).getNextStartedActivityForResult().intent;
        ChooseSeatChangeSeasonActivity season = Robolectric.buildActivity(ChooseSeatChangeSeasonActivity.class, change).setup().visible().get();
        RecyclerView list = season.findViewById(R.id.recyclerview);
        TestSupport.waitFor("the day's showtimes", () -> list.getChildCount() > 0);
        list.scrollToPosition(1);
        TestSupport.waitFor("the second showtime", () -> list.findViewHolderForAdapterPosition(1) != null);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The row's first text is its start time, which is later looked for in the seat screen's
        // time line.
        String start = TestSupport.texts(second).get(0);
        TestSupport.tap(second);
        // Choosing a showtime finishes the season screen at once, with its result already set.
        assertTrue(season.isFinishing());
        shadowOf(seats).receiveResult(change, Activity.RESULT_OK, shadowOf(season).getResultIntent());
        TestSupport.waitFor("the other showtime's seats", () -> TestSupport.texts(seats.findViewById(R.id.time)).get(0).contains("开场" + start));
        // Switching showtime drops the seats chosen before.
        assertEquals("0张", count(seats));
    }

    /** Zoomed out with two fingers, a tap on a seat where it is drawn takes that seat. */
    @Test
    public void zoomedOutTapTakesTheSeatUnderTheFinger() {
        TestSupport.logIn("13800138000", "abc123");
        ChooseSeatActivity seats = openSeats(0);
        ChooseView v = seats.findViewById(R.id.chooseView);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        float[] seat = new float[2];   // the middle of where a tap takes 3排6座 at full size, in the seat picture
        int n = 0;
        for (int py = 0; py < v.getHeight(); py += 2) {
            for (int px = 0; px < v.getWidth(); px += 2) {
                Point p = ReflectionHelpers.callInstanceMethod(v, "getColumnAndRowByXY",
                        ReflectionHelpers.ClassParameter.from(float.class, (float) px), ReflectionHelpers.ClassParameter.from(float.class, (float) py));
                // Column 5, row 2 is 3排6座. Every pixel that hits it is summed, so the average is
                // the centre of its tap area.
                if (p.x == 5 && p.y == 2) {
                    seat[0] += px;
                    seat[1] += py;
                    n++;
                }
            }
        }
        seat[0] /= n;
        seat[1] /= n;
        Matrix toPicture = new Matrix();
        // Inverting the image matrix maps screen points to picture points, and picture points stay
        // fixed while the view zooms.
        v.getImageMatrix().invert(toPicture);
        toPicture.mapPoints(seat);

        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        // The pinch starts with the fingers at x 60 and 300, 240 apart, and ends at 150 and 210,
        // 60 apart, so their gap shrinks to a quarter.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 300, 0));
        // Pointer index 1 is shifted into the action, which marks the second finger as the one
        // going down.
        v.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 60, 300));
        v.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, ids, 150, 210));
        v.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 150, 210));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150, 300, 0));
        assertTrue(v.getScale() < 1f);

        // Mapping the same picture point through the new matrix gives where the seat is drawn
        // after the zoom.
        v.getImageMatrix().mapPoints(seat);
        t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seat[0], seat[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, seat[0], seat[1], 0));
        assertEquals("1张", count(seats));
        List<String> taken = TestSupport.texts(seats.findViewById(R.id.seat1));
        assertTrue(taken.toString(), taken.contains("3排6座"));
    }

    /** Two fingers on the seat map at y 300, the first at x0 and the second at x1. */
    private static MotionEvent fingers(long t, int action, MotionEvent.PointerProperties[] ids, float x0, float x1) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = x0;
        a.y = b.y = 300;
        b.x = x1;
        // The event has two pointers, x and y precision of 1, device, source, flags and edge flags
        // of 0, and a time 20 ms after the down.
        return MotionEvent.obtain(t, t + 20, action, 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The seat rules: no single seat left empty beside the choice, at most four seats; the bottom bar gives a seat back. */
    @Test
    public void refusesALoneEmptySeatAndMoreThanFourSeats() {
        TestSupport.logIn("13800138000", "abc123");
        ChooseSeatActivity seats = openSeats(0);
        tap(seats, 1, 2);   // leaves 3排1座 alone at the row's end
        TestSupport.tap(seats.findViewById(R.id.select_ok));
        // The rule is checked on confirming, not on tapping: the seat is taken, and only select_ok
        // refuses.
        assertEquals("请不要留下空座", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(seats).getNextStartedActivity());
        // Tapping a chosen seat again gives it back.
        tap(seats, 1, 2);
        assertEquals("0张", count(seats));
        // Five seats on row index 1, 2排4座 to 2排8座, are tapped. The fifth is refused with the
        // toast, so the total stops at 4.
        for (int x = 3; x <= 7; x++) tap(seats, x, 1);
        assertEquals("一次最多购买4张票", ShadowToast.getTextOfLatestToast());
        assertEquals("4张", count(seats));
        // seat4 is the fourth chosen-seat view in the bottom bar.
        TestSupport.tap(seats.findViewById(R.id.seat4));
        assertEquals("3张", count(seats));
    }
}
