/*
 * Pins the detection and animation rules with small images and counts. It covers the green color
 * limits, the size and shape a square needs, which part of a skin is scanned, the order frames
 * come in, and what an animation does when its frame count drops.
 */
package org.syvarex.thismouth;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.syvarex.thismouth.TestHost.GREEN;

import java.io.IOException;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.syvarex.thismouth.render.SkinMouthAnimation;
import org.syvarex.thismouth.skin.GreenSquareDetector;

/**
 * The rules that finding and animating mouth frames rest on.
 */
class RulesTest {

    static List<int[]> detect(int argb, int... squares) throws IOException {
        return GreenSquareDetector.detect(TestHost.image(64, 64, argb, squares));
    }

    @Test
    void greenThresholdsHoldAtTheirEdges() throws Exception {
        // The limits as fixed here are alpha at least 0xC8, red at most 0x50, green at least 0xAA
        // and blue at most 0x50; each color in the loop misses exactly one limit by one step.
        assertEquals(1, detect(0xC850AA50, 40, 8, 5, 4).size());
        for (int color : new int[]{0xC750AA50, 0xC851AA50, 0xC850A950, 0xC850AA51}) {
            assertTrue(detect(color, 40, 8, 5, 4).isEmpty(), Integer.toHexString(color));
        }
    }

    @Test
    void squaresNeedThreePixelsASideAndAtMostTwoToOneInside() throws Exception {
        assertArrayEquals(new int[]{41, 9, 42, 10}, detect(GREEN, 40, 8, 3, 3).get(0));
        assertTrue(detect(GREEN, 40, 8, 2, 3).isEmpty());
        // A 6×4 square has a 4×2 inside, exactly two to one, and is kept; a 7×4 square gives 5×2
        // and is dropped.
        assertArrayEquals(new int[]{41, 9, 45, 11}, detect(GREEN, 40, 8, 6, 4).get(0));
        assertTrue(detect(GREEN, 40, 8, 7, 4).isEmpty());
    }

    @Test
    void onlyTheRightHalfOfAFullSizeSkinIsScannedAndFramesGoTopToBottomThenLeftToRight() throws Exception {
        assertTrue(detect(GREEN, 8, 8, 5, 5).isEmpty());
        // Only x 32 and up is scanned, so a square from x 30 is seen as 32 to 35, and its inside
        // starts at 33.
        assertArrayEquals(new int[]{33, 9, 35, 12}, detect(GREEN, 30, 8, 6, 5).get(0));
        assertTrue(GreenSquareDetector.detect(TestHost.image(64, 32, GREEN, 40, 8, 5, 5)).isEmpty());

        // An L found after the square inside its corner still comes first, as its box starts further left.
        List<int[]> frames = detect(GREEN, 34, 20, 5, 5, 46, 2, 3, 3, 50, 2, 1, 6, 44, 7, 7, 1);
        assertEquals(List.of("45,3", "47,3", "35,21"), frames.stream().map(f -> f[0] + "," + f[1]).toList());
    }

    @Test
    void animationRestartsAtTheFirstFrameAfterTheFrameCountShrinks() {
        SkinMouthAnimation animation = new SkinMouthAnimation(3, 5);
        animation.updateSpeakingState(true);
        for (int i = 0; i < 10; i++) animation.tick();
        // At five ticks a frame, ten ticks move from frame 0 to frame 2; with two frames the next
        // step gives 0, not an index past the end.
        assertEquals(2, animation.getCurrentFrameIndex());
        animation.setFrameCount(2);
        for (int i = 0; i < 5; i++) animation.tick();
        assertEquals(0, animation.getCurrentFrameIndex());
    }
}
