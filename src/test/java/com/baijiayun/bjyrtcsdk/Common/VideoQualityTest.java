/*
 * Checks VideoQuality's frame-rate score through its public calls. Every sample uses the same
 * 640x480 size, and only the fps varies. Most cases first feed WILD, and the expected scores show
 * that its swings leave the result untouched. The expected score falls as the ratio of standard
 * deviation to mean rises, and a low average lowers it even at a steady rate.
 */
package com.baijiayun.bjyrtcsdk.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** VideoQuality scores the steadiness of the frame rate (1 to 5) and rounds. */
@RunWith(RobolectricTestRunner.class) // the jump count logs through android.util.Log
public class VideoQualityTest {

    /** The warm-up samples, then the given rates. */
    private static VideoQuality after(int[] warmUp, int... fps) {
        VideoQuality q = new VideoQuality();
        for (int f : warmUp) q.addVideoInfo(0, 0, 640, 480, f);
        for (int f : fps) q.addVideoInfo(0, 0, 640, 480, f);
        return q;
    }

    private static final int[] WILD = {0, 60, 0, 60, 0, 60, 0, 60};

    private static int[] repeat(int times, int... pattern) {
        int[] out = new int[times * pattern.length];
        for (int i = 0; i < out.length; i++) out[i] = pattern[i % pattern.length];
        return out;
    }

    @Test
    public void scoreFollowsSteadinessAndAverage() {
        // Eight samples, the length of WILD, are not enough to score.
        assertEquals("too few samples", 1, after(repeat(8, 25)).getSubjectQuality());
        assertEquals("steady after warm-up", 5, after(WILD, repeat(12, 25)).getSubjectQuality());
        // Each pair alternates around a mean of 30: 27/33 has std 3 (0.1), 24/36 std 6 (0.2),
        // 15/45 std 15 (0.5) and 6/54 std 24 (0.8).
        assertEquals("std/mean 0.1", 4, after(WILD, repeat(6, 27, 33)).getSubjectQuality());
        assertEquals("std/mean 0.2", 3, after(WILD, repeat(6, 24, 36)).getSubjectQuality());
        assertEquals("std/mean 0.5", 2, after(WILD, repeat(6, 15, 45)).getSubjectQuality());
        assertEquals("std/mean 0.8", 1, after(WILD, repeat(6, 6, 54)).getSubjectQuality());
        assertEquals("steady but avg 8", 3, after(WILD, repeat(12, 8)).getSubjectQuality());
        assertEquals("steady but avg 4", 1, after(WILD, repeat(12, 4)).getSubjectQuality());
    }

    @Test
    public void windowCoversOnlyTheLastSamples() {
        // Twenty swinging samples, 10/50 with std/mean 0.67, are followed by thirty of 25, so a
        // 30-sample window holds only the steady ones.
        int[] shaky = repeat(10, 10, 50);
        int[] fps = new int[shaky.length + 30];
        System.arraycopy(shaky, 0, fps, 0, shaky.length);
        System.arraycopy(repeat(30, 25), 0, fps, shaky.length, 30);
        assertEquals("default window of 30", 5, after(WILD, fps).getSubjectQuality());

        VideoQuality q = after(WILD, repeat(10, 50, 10));
        for (int i = 0; i < 9; i++) q.addVideoInfo(0, 0, 640, 480, 25);
        // The last ten samples are one 10 and nine 25s: mean 23.5, standard deviation 4.5, ratio
        // about 0.19, which the test expects to score 3. One more 25 pushes the 10 out.
        q.setFpsWindow(10);
        assertEquals("window of 10 still holds the last 10", 3, q.getSubjectQuality());
        q.addVideoInfo(0, 0, 640, 480, 25);
        assertEquals("window of 10 all steady", 5, q.getSubjectQuality());
    }

    @Test
    public void scoringCountsAJumpBetweenTheLastTwoRates() {
        VideoQuality q = after(WILD, repeat(6, 20, 30));
        q.getSubjectQuality();
        // Alternating 20 and 30 ends on a jump, and the test expects one counted pause after a
        // single scoring call.
        assertEquals(1f, q.getTotalPauseTimes(), 0f);
    }

    @Test
    public void roundToScaleRoundsTheShortDecimalHalfUp() {
        // The float nearest 2.675 lies just below it (about 2.67499995), so the expected 2.68
        // shows rounding works on the short decimal form rather than on the exact binary value.
        assertEquals(2.68f, VideoQuality.roundToScale(2.675f, 2), 0f);
        assertEquals(2.67f, VideoQuality.roundToScale(2.674f, 2), 0f);
    }
}
