/*
 * Checks ScoreBoard as a table of best times per slot, where a lower time is better. A time of 0
 * is not stored, and clear empties every slot.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreBoardTest {

    @Test
    public void onlyABetterTimeReplacesTheBest() {
        ScoreBoard times = new ScoreBoard(20);
        assertTrue(times.isEmpty());
        // A time of 0 leaves slot 3 without a score.
        times.setIfBetter(3, 0);
        assertFalse(times.hasScore(3));
        times.setIfBetter(3, 40);
        assertEquals(40, times.getScore(3));
        times.setIfBetter(3, 55);
        assertEquals(40, times.getScore(3));
        assertTrue(times.isBetter(3, 30));
        // Slot 4 has no score, and isBetter still answers false.
        assertFalse(times.isBetter(4, 30));
        times.setIfBetter(3, 30);
        assertEquals(30, times.getScore(3));
        times.clear();
        assertTrue(times.isEmpty());
    }
}
