/*
 * Plays whole games end to end through simulated key presses, using Phone's helpers: play opens a
 * game, layout sets its board, moveTo places the cursor, key presses a key, waitFor polls a
 * Condition, and shows checks the current screen. play's second argument is a number of forward
 * steps through that game's choice, either a mode or a level. So (3 - mode) % 3 always lands on
 * mode 0; for example, mode 1 steps 2 times to reach (1 + 2) % 3 = 0. The tests cover scoring, end
 * of run, the time limit and pause menu navigation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class GamesTest {

    @Test
    public void groupRemovalScoresTheGroupSizeSquaredUntilNoGroupIsLeft() throws Exception {
        app();
        // Steps from the current mode back to Normal, which is mode 0.
        final GameMode game = (GameMode) play(0, (3 - Game.groupGame.mode) % 3);
        assertEquals(0, game.mode);
        // The values follow (x + y) % 5, so neighbours always differ, except that row 8 starts
        // with three 0s. That makes it the only group, worth 3 x 3 = 9 points.
        layout(game.board2,
            "012340123",
            "123401234",
            "234012340",
            "340123401",
            "401234012",
            "012340123",
            "123401234",
            "234012340",
            "000123401");
        moveTo(game.player, 0, 8);
        assertEquals(9, game.points);
        key(FIRE);
        waitFor(new Condition() {
            public boolean holds() {
                return !game.board2.isBusy();
            }
        });
        // After the group goes, no group is left, so the run ends with its single score of 9.
        shows(Game.gameOverScreen);
        assertEquals(9, game.score);
        assertFalse(game.running);
        // the columns fell by one where the group stood
        assertEquals(2, game.board2.getValue(0, 8));
        assertEquals(1, game.board2.getValue(3, 8));
        assertTrue(game.board2.isHole(0, 0));
    }

    @Test
    public void timeModeHasATwoMinuteClock() throws Exception {
        app();
        // Adding 5 lands on mode 2: from mode 0 the test takes 5 % 3 = 2 steps.
        GameMode game = (GameMode) play(0, (5 - Game.groupGame.mode) % 3);
        assertEquals(2, game.mode);
        assertEquals(120, game.clock.limitSeconds);
    }

    @Test
    public void swapMakesALineThatClearsAndScores() throws Exception {
        app();
        final GameScreen game = (GameScreen) play(2, 0);
        // (x + 2y) % 8 has no line and no move; three 7s make one
        layout(game.board2,
            "772345670",
            "237567012",
            "456701234",
            "670123456",
            "012345670",
            "234567012",
            "456701234",
            "670123456",
            "012345670");
        // The cell (2, 1) holds a 7. Swapping it up with the 2 at (2, 0) turns row 0 into 7, 7, 7.
        moveTo(game.player, 2, 1);
        key(FIRE);
        assertTrue(game.controller.selected);
        key(UP);
        waitFor(new Condition() {
            public boolean holds() {
                // the cursor shows a moment before it moves to the swap target, last of all
                return !game.isBusy() && game.player.visible && game.player.y == 0;
            }
        });
        // A line of three scores 3 x 3. The bound is a minimum because any line formed afterwards
        // adds to it.
        assertTrue(game.score >= 9);
        assertEquals(2, game.board2.getValue(2, 1));
        assertEquals(2, game.player.x);
    }

    @Test
    public void knightStreaksScoreAndTheRunEndsWithNoMove() throws Exception {
        app();
        final KnightBoard game = (KnightBoard) play(3, 0);
        layout(game.board2,
            ".........",
            ".........",
            ".........",
            ".........",
            ".........",
            "......1..",
            ".........",
            ".......1.",
            ".....2...");
        // Each pick is a knight move from the one before: (6, 5) to (7, 7) is +1, +2, and (7, 7)
        // to (5, 8) is -2, +1. The only values on the board sit at these three cells, so once the
        // last one is taken no move is left.
        int[][] picks = { { 6, 5 }, { 7, 7 }, { 5, 8 } };
        for (int[] pick : picks) {
            moveTo(game.player, pick[0], pick[1]);
            key(FIRE);
            waitFor(new Condition() {
                public boolean holds() {
                    return !game.board2.isBusy();
                }
            });
        }
        shows(Game.gameOverScreen);
        // 10 x 2 x 2 for the two 1s, banked when the 2 broke the streak
        assertEquals(40, game.score);
        assertFalse(game.running);
    }

    @Test
    public void pauseMenuResumesShowsScoresAndHelp() throws Exception {
        app();
        // Game 3, the knight game, is used here.
        PlayState game = play(3, 0);
        key(SOFT_LEFT);
        shows(Game.pauseMenu);
        // The pause menu opens on item 1, which resumes the game. The test then steps one item
        // down at a time, to high scores, help and restart, relying on the selection staying where
        // it was left.
        assertEquals(1, Game.pauseMenu.selected);
        key(FIRE);
        shows(game);
        assertTrue(game.running);
        key(SOFT_LEFT);
        shows(Game.pauseMenu);
        key(DOWN);
        key(FIRE);
        shows(Game.hiScoreScreen);
        key(SOFT_LEFT);
        shows(Game.pauseMenu);
        keys(DOWN, FIRE);
        shows(Game.helpPages[3]);
        key(SOFT_LEFT);
        shows(Game.pauseMenu);
        // Restart plays the game anew
        keys(DOWN, FIRE);
        shows(game);
        assertEquals(0, game.score);
        key(SOFT_LEFT);
        // The first SOFT_LEFT opens the pause menu and the second leaves it for the main menu.
        key(SOFT_LEFT);
        shows(Game.mainMenu);
    }
}
