/*
 * Checks Board's rules directly, with no screens involved. Each board is filled by Phone.fill from
 * nine rows of nine characters: digits are cell values and '.' marks the cells that the checks
 * then treat as holes. Most boards start from DEAD, which has no equal neighbours, and change one
 * row so that exactly one group, line or jump exists. Animated steps such as removal and refill
 * are driven by calling update until isBusy turns false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The board rules that the games rest on. */
public class BoardTest {

    // (x + 2y) % 8: no two neighbours are equal, so there is no group, line or move
    private static final String[] DEAD = {
        "012345670", "234567012", "456701234", "670123456", "012345670",
        "234567012", "456701234", "670123456", "012345670" };

    @BeforeClass
    public static void start() throws Exception {
        // Runs once, before any test in the class.
        Phone.app();
    }

    private static Board board(String... rows) {
        // Each call takes the board of a new PlayState, so the tests never share board state.
        return Phone.fill(new PlayState().board2, rows);
    }

    private static String[] with(int row, String text) {
        // The clone leaves DEAD unchanged for later tests. A shallow copy is enough because
        // Strings cannot be changed.
        String[] rows = DEAD.clone();
        rows[row] = text;
        return rows;
    }

    @Test
    public void aGroupIsMarkedThenRemoved() {
        // Row 0 gets three 1s at x 0..2. In DEAD, (4, 4) has no equal neighbour, so selecting it
        // marks nothing.
        Board b = board(with(0, "111345670"));
        b.selectCell(4, 4);
        assertEquals(0, b.groupSize);
        assertFalse(b.isMarked(4, 4));
        b.selectCell(1, 0);
        assertEquals(3, b.groupSize);
        assertTrue(b.isMarked(0, 0) && b.isMarked(2, 0));
        b.tapAt(1, 0);
        assertTrue(b.isBusy());
        while (b.isBusy()) {
            b.update();
        }
        for (int x = 0; x < 3; x++) {
            assertTrue(b.isHole(x, 0));
        }
        assertFalse(b.isHole(3, 0));
    }

    @Test
    public void linesAndMoves() {
        // The two 7s at (0, 0) and (1, 0) are not a line. Setting (2, 1) to 7 creates a swap with
        // (2, 0) that makes one.
        Board b = board(with(0, "772345670"));
        assertFalse(b.hasLine());
        assertFalse(b.findLineAt(0, 0));
        b.setValue(2, 1, 7);
        assertTrue(b.hasMove());
        b.swapValues(2, 0, 2, 1);
        assertTrue(b.hasLine());
        assertTrue(b.findLineAt(2, 0));
        assertEquals(3, b.lineLength);
        assertEquals(0, b.lineStartX);
        assertEquals(2, b.lineEndX);
        b.removeLine();
        assertTrue(b.isVanishing(1, 0));
        assertFalse(board(DEAD).hasMove());
    }

    @Test
    public void aTieGoesToTheVerticalLine() {
        // Two lines of three 1s cross at (2, 4). One runs across row 4 from x 1 to 3, and the
        // other runs down column 2 from y 3 to 5.
        String[] rows = DEAD.clone();
        rows[3] = "671123456";
        rows[4] = "011145670";
        rows[5] = "231567012";
        Board b = board(rows);
        assertTrue(b.findLineAt(2, 4));
        assertEquals(2, b.lineStartX);
        assertEquals(2, b.lineEndX);
        assertEquals(3, b.lineStartY);
        assertEquals(5, b.lineEndY);
    }

    /**
     * DEAD starts with no move. resolveCascades must therefore change the board until it has a
     * move and no line, and the timeout fails the test if that never ends.
     */
    @Test(timeout = 10000)
    public void cascadesEndOnABoardWithNoLineAndNoMove() {
        Board b = board(DEAD);
        b.resolveCascades();
        assertFalse(b.hasLine());
        assertTrue(b.hasMove());
    }

    @Test
    public void cellsFallDownAndSlideRight() {
        // Column 0 holds 1, 2 and 3 at rows 0, 1 and 8. Row 8 holds 3, 4 and 5 at x 0, 3 and 5.
        // Both keep their order as they pack toward the bottom and the right.
        Board b = board(
            "1........", "2........", ".........", ".........", ".........",
            ".........", ".........", ".........", "3..4.5...");
        b.fallColumns();
        assertEquals(1, b.getValue(0, 6));
        assertEquals(2, b.getValue(0, 7));
        assertEquals(3, b.getValue(0, 8));
        assertTrue(b.isHole(0, 0));
        b.slideRows();
        assertEquals(3, b.getValue(6, 8));
        assertEquals(4, b.getValue(7, 8));
        assertEquals(5, b.getValue(8, 8));
        assertTrue(b.isHole(0, 8));
    }

    @Test
    public void anEmptyColumnIsClosedFromTheLeft() {
        // Column 7 is empty, with column 8 holding the 3. Column 6's 1 and 2 must shift right into
        // column 7.
        Board b = board(
            ".........", ".........", ".........", ".........", ".........",
            ".........", ".........", "......1..", "......2.3");
        b.requestGravity();
        b.shiftColumns();
        assertEquals(1, b.getValue(7, 7));
        assertEquals(2, b.getValue(7, 8));
        assertTrue(b.isHole(6, 8));
        assertFalse(b.isBusy());
    }

    @Test
    public void endChecks() {
        assertFalse(board(DEAD).hasMatches());
        assertTrue(board(with(8, "012345660")).hasMatches());
        assertTrue(board(with(0, "001345670")).hasMatches());

        Board b = board(
            ".........", ".........", ".........", ".........", "...00.0..",
            ".........", ".........", ".........", ".........");
        // The pegs stand at x 3, 4 and 6 on row 4. Only the peg at 3 can jump, over 4 into the
        // hole at 5. After it is removed, the peg at 4 faces a hole and the peg at 6 faces a hole,
        // so no jump is left.
        assertEquals(3, b.countCells());
        // a peg jumps over a peg into a hole
        assertTrue(b.canJump(3, 4, 1, 0));
        assertFalse(b.canJump(2, 4, 1, 0));
        assertFalse(b.canJump(6, 4, -1, 0));
        assertTrue(b.hasJump());
        b.setHole(3, 4);
        assertFalse(b.hasJump());

        // Extra mode refills a column that was emptied
        Board c = board(DEAD);
        for (int y = 0; y < 9; y++) {
            c.setHole(3, y);
        }
        c.checkDeadEnd();
        assertTrue(c.isBusy());
        while (c.isBusy()) {
            c.update();
        }
        assertFalse(c.isHole(3, 8));
    }
}
