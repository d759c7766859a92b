/*
 * Checks the peg levels in cellData with a depth-first search that finds a sequence of jumps,
 * either one that solves a level to one peg or one that gets stuck with more pegs. The search
 * confirms that all 20 levels can be solved. The found sequences are then played through key
 * presses to check that a solved level keeps its time, that a stuck run ends without one, and that
 * a lifted peg can be put back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class LevelTest {

    // 1 peg, 0 hole, -1 off the board
    private static int[][] level(int level) {
        // The array is indexed [x][y]. A byte of 0 becomes a peg, -1 a hole, and any other value a
        // cell off the board.
        int[][] cells = new int[9][9];
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                byte cell = Game.cellData[level * 81 + y * 9 + x];
                cells[x][y] = cell == 0 ? 1 : cell == -1 ? 0 : -1;
            }
        }
        return cells;
    }

    private static int at(int[][] cells, int x, int y) {
        // Anything outside 9 x 9 reads as off the board, so no jump can leave the grid.
        return x < 0 || y < 0 || x > 8 || y > 8 ? -1 : cells[x][y];
    }

    /**
     * Jumps (x, y, dx, dy) that leave one peg, or with solve false, more pegs and no jump; null
     * when there are none.
     */
    private static List<int[]> search(int[][] cells, boolean solve, Set<String> seen) {
        List<int[]> jumps = new ArrayList<int[]>();
        int pegs = 0;
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                if (cells[x][y] == 1) {
                    pegs++;
                    for (int d = 0; d < 4; d++) {
                        int dx = Grid.dirX[d], dy = Grid.dirY[d];
                        if (at(cells, x + dx, y + dy) == 1 && at(cells, x + 2 * dx, y + 2 * dy) == 0) {
                            jumps.add(new int[] { x, y, dx, dy });
                        }
                    }
                }
            }
        }
        // The goal is checked before the position is recorded. With solve false, a position with
        // more than one peg and no jump counts as the goal.
        if (solve ? pegs == 1 : jumps.isEmpty() && pegs > 1) {
            return new ArrayList<int[]>();
        }
        // Each jump removes one peg, so a position can never repeat along one path. A position met
        // again was already explored and failed.
        if (!seen.add(Arrays.deepToString(cells))) {
            return null;
        }
        for (int[] j : jumps) {
            // The jump empties its start and the jumped cell and fills the target. Writing 1 -
            // changed afterwards restores the peg, peg, hole the jump required.
            int[] changed = { 0, 0, 1 };
            for (int i = 0; i < 3; i++) {
                cells[j[0] + i * j[2]][j[1] + i * j[3]] = changed[i];
            }
            List<int[]> rest = search(cells, solve, seen);
            for (int i = 0; i < 3; i++) {
                cells[j[0] + i * j[2]][j[1] + i * j[3]] = 1 - changed[i];
            }
            if (rest != null) {
                // The sequence is built back to front as the recursion unwinds, so it starts with
                // the first jump.
                rest.add(0, j);
                return rest;
            }
        }
        return null;
    }

    private static List<int[]> search(int level, boolean solve) {
        return search(level(level), solve, new HashSet<String>());
    }

    private static LevelScreen playLevel(int level) throws Exception {
        app();
        Game.levelScreen.scoreBoard.clear();
        // Adding 20 keeps the step count non-negative. From level 5, reaching level 2 takes (2 - 5
        // + 20) % 20 = 17 steps, and (5 + 17) % 20 = 2.
        return (LevelScreen) play(1, (level - Game.levelScreen.level + 20) % 20);
    }

    private static void jump(final LevelScreen game, int[] j) throws Exception {
        moveTo(game.player, j[0], j[1]);
        key(FIRE);
        // The direction key is chosen from the jump's dx and dy.
        key(j[2] == 1 ? RIGHT : j[2] == -1 ? LEFT : j[3] == 1 ? DOWN : UP);
        waitFor(new Condition() {
            public boolean holds() {
                return !game.isBusy();
            }
        });
    }

    @Test
    public void eachLevelCanBeSolvedToOnePeg() throws Exception {
        app();
        // This confirms 20 levels of 81 bytes before searching each one.
        assertEquals(20 * 81, Game.cellData.length);
        for (int level = 0; level < 20; level++) {
            assertNotNull("level " + (level + 1), search(level, true));
        }
    }

    @Test
    public void aSolvedLevelKeepsItsTime() throws Exception {
        LevelScreen game = playLevel(2);
        assertEquals(2, game.level);
        List<int[]> jumps = search(2, true);
        for (int[] j : jumps) {
            jump(game, j);
            Thread.sleep(400);
        }
        shows(Game.gameOverScreen);
        assertEquals(1, game.board2.countCells());
        // The score kept for a level is its time in seconds, so a solve leaves at least 1 here.
        assertTrue(game.scoreBoard.getScore(2) >= 1);

        // the best times are listed under Hi Scores, and Clear empties them
        Thread.sleep(800);
        key(FIRE);
        shows(Game.hiScoreScreen);
        key(SOFT_RIGHT);
        shows(Game.pauseMenu);
        while (Game.pauseMenu.selected != 2) {
            key(DOWN);
        }
        key(FIRE);
        shows(Game.hiScoreScreen);
        keys(DOWN, SOFT_RIGHT);
        shows(Game.clearScoresScreen);
        key(SOFT_LEFT);
        shows(Game.hiScoreScreen);
        assertTrue(game.scoreBoard.isEmpty());
    }

    @Test
    public void aLiftedPegGoesBackAndNoJumpLeftEndsTheRun() throws Exception {
        int level = 1;
        List<int[]> jumps = search(level, false);
        assertNotNull(jumps);
        LevelScreen game = playLevel(level);
        int[] first = jumps.get(0);
        moveTo(game.player, first[0], first[1]);
        key(FIRE);
        // Lifting a peg leaves its cell showing a hole, and a second FIRE puts the peg back.
        assertTrue(game.board2.isHole(first[0], first[1]));
        key(FIRE);
        assertFalse(game.controller.selected);
        assertTrue(game.board2.hasBlock(first[0], first[1]));

        for (int[] j : jumps) {
            jump(game, j);
            // the jumped peg is gone and the peg stands beyond it
            assertTrue(game.board2.isHole(j[0] + j[2], j[1] + j[3]));
            assertTrue(game.board2.hasBlock(j[0] + 2 * j[2], j[1] + 2 * j[3]));
        }
        shows(Game.gameOverScreen);
        assertTrue(game.board2.countCells() > 1);
        // The run ended stuck, so this level keeps no time.
        assertFalse(game.scoreBoard.hasScore(level));
    }
}
