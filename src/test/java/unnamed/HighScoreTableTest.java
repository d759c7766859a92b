/*
 * Exercises HighScoreTable without any screen. Ties are placed below earlier equal scores, a full
 * nine-row table drops its lowest row and refuses a score equal to that row, only positive scores
 * qualify, clear empties the table, and save and load round trip the rows through Data streams.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class HighScoreTableTest {

    private static char[] name(String s) {
        // Pads with spaces and cuts to exactly eight characters, which matches the name length the
        // table copies.
        return (s + "        ").substring(0, 8).toCharArray();
    }

    @Test
    public void bestScoreFirstAndAFullTableDropsItsLast() {
        HighScoreTable table = new HighScoreTable(0);
        assertEquals(0, table.insert(name("B"), 50));
        assertEquals(0, table.insert(name("A"), 90));
        // C's 50 ties with B and goes below it. With A at row 0 and B at row 1, C lands at row 2.
        assertEquals(2, table.insert(name("C"), 50));
        assertArrayEquals(name("A"), table.getName(0));
        assertArrayEquals(name("B"), table.getName(1));
        assertEquals(3, table.count);

        for (int i = 0; i < 6; i++) {
            // Six 20s fill the table to its nine rows, so its last score is 20.
            table.insert(name("D"), 20);
        }
        assertEquals(9, table.count);
        assertFalse(table.qualifiesForScore(20));
        assertTrue(table.qualifiesForScore(21));
        // 60 goes below A's 90 and above B's 50. The last 20 is dropped, and C moves down from row
        // 2 to row 3.
        assertEquals(1, table.insert(name("E"), 60));
        assertEquals(9, table.count);
        assertEquals(20, table.getScore(8));
        assertArrayEquals(name("C"), table.getName(3));
    }

    @Test
    public void qualifyingNeedsAPositiveScore() {
        HighScoreTable table = new HighScoreTable(0);
        assertFalse(table.qualifiesForScore(0));
        assertTrue(table.qualifiesForScore(1));
        table.insert(name("A"), 5);
        table.clear();
        assertEquals(0, table.count);
    }

    @Test
    public void savedAndLoaded() throws Exception {
        HighScoreTable table = new HighScoreTable(4);
        table.insert(name("ANN"), 30);
        table.insert(name("BOB"), 70);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        table.save(new DataOutputStream(bytes));
        HighScoreTable loaded = new HighScoreTable(4);
        loaded.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(2, loaded.count);
        assertArrayEquals(name("BOB"), loaded.getName(0));
        assertEquals(30, loaded.getScore(1));
    }
}
