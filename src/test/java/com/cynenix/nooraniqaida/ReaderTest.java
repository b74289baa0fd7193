/*
 * Pages through the reader's ViewPager with synthetic swipes and switches the book language. fling
 * sends down, move and up events 40 ms apart across the pager, then steps the clock frame by frame
 * with computeScroll so the page settles before the current item is read. next swipes right to
 * left and previous left to right, each 10 px inside the edges. The page counts and sizes asserted
 * come from the bundled PDF files.
 */
package com.cynenix.nooraniqaida;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cynenix.nooraniqaida.activities.MainActivity;
import com.cynenix.nooraniqaida.helpers.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private MainActivity main;
    private CustomViewPager viewPager;

    @Before
    public void openReader() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        viewPager = main.findViewById(R.id.viewPager);
    }

    // A fling across the page from fromX to toX, and the page scroll let run out.
    private int fling(float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // Half the height keeps the touch inside the pager.
        float y = viewPager.getHeight() / 2f;
        viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // The single halfway move lets the pager start dragging before the up event decides the
        // page.
        viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, y, 0));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            viewPager.computeScroll();
        }
        return viewPager.getCurrentItem();
    }

    private int next() {
        return fling(viewPager.getWidth() - 10, 10);
    }

    private int previous() {
        return fling(10, viewPager.getWidth() - 10);
    }

    @Test
    public void readsTheUrduBookPageByPageAndSwitchesToEnglish() {
        // MainFragment lists the pages 0..getPageCount(): the Urdu book has 33
        assertEquals(34, viewPager.getAdapter().getCount());
        // The reader opens on the first entry, with the progress bar hidden once the pages are in
        // place.
        assertEquals(0, viewPager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        ImageView page = (ImageView) viewPager.getChildAt(0);
        // 595 is the page width in points, which the adapter uses as the bitmap width.
        assertEquals(595, page.getDrawable().getIntrinsicWidth());

        assertEquals(1, next());
        assertEquals(2, next());
        assertEquals(1, previous());

        // The English book has one more entry, 35, and switching books resets the pager to item 0.
        main.findViewById(R.id.tbEnglish).performClick();
        assertEquals(35, viewPager.getAdapter().getCount());
        assertEquals(0, viewPager.getCurrentItem());
        main.findViewById(R.id.tbUrdu).performClick();
        assertEquals(34, viewPager.getAdapter().getCount());
    }

    @Test
    public void pagesStayWithinTheBook() {
        // A swipe back on the first page stays at 0.
        assertEquals(0, previous());
        // 31 swipes from 0 reach item 31, and a further swipe leaves the pager there.
        for (int i = 0; i < 31; i++) {
            next();
        }
        assertEquals(31, viewPager.getCurrentItem());
        assertEquals(31, next());
    }
}
