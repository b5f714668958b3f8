/*
 * Checks ProgressView's dot animation on Robolectric's paused main looper. ticks records mIndex,
 * the highlighted dot, and then advances the clock 300 ms, again and again. With three dots the
 * index runs 0, 1, 2, 1, 0, 1; with one dot it stays 0; and once the view is detached from its
 * window the index stops changing.
 */
package com.norrovo.djnamemixer.mixmyname.Module;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProgressViewTest {

    private int[] ticks(ProgressView view, int count) {
        int[] seen = new int[count];
        // This first idle runs what the view posted at once, so seen[0] is the starting index.
        // Each idleFor then moves the fake clock 300 ms and runs every task that falls due, so the
        // expected arrays hold one step per 300 ms.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < count; i++) {
            seen[i] = view.mIndex;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        return seen;
    }

    @Test
    public void highlightedDotBouncesBetweenTheEnds() {
        ProgressView view = new ProgressView(RuntimeEnvironment.getApplication());
        view.setDotsCount(3);
        assertArrayEquals(new int[]{0, 1, 2, 1, 0, 1}, ticks(view, 6));

        view.setDotsCount(1);
        view.start();
        // With a single dot there is no other end to bounce to, so the index stays 0 on every
        // tick.
        assertArrayEquals(new int[]{0, 0}, ticks(view, 2));
        view.stop();
    }

    @Test
    public void dotsStopWhenTheViewLeavesItsWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressView view = new ProgressView(activity);
        activity.setContentView(view);
        ticks(view, 2);
        // Replacing the content view detaches the ProgressView from the window.
        activity.setContentView(new View(activity));
        // The expected array is built from the index read after detaching, so the test only asks
        // that it stays put, whatever its value.
        assertArrayEquals(new int[]{view.mIndex, view.mIndex}, ticks(view, 2));
    }
}
