/*
 * Drives the high score flow through keys. A finished knight run with a qualifying score leads
 * through the name screen into the game's table and back to the pause menu. A second test checks
 * that clearing the table waits for confirmation on the clear screen.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HighScoreTest {

    @Test
    public void aGoodScoreIsNamedAndShownInTheTable() throws Exception {
        app();
        // Only the first pick scores: a single 1 makes 10 x 1 x 1 = 10. The 2 then has no knight
        // move left, so the run ends.
        final KnightBoard game = (KnightBoard) play(3, 0);
        // The table is emptied first, so the score of 10 is sure to qualify and land in row 0.
        game.table.clear();
        layout(game.board2,
            ".........", ".........", ".........", ".........", ".........",
            "......1..", ".........", ".......2.", ".........");
        int[][] picks = { { 6, 5 }, { 7, 7 } };
        for (int[] pick : picks) {
            moveTo(game.player, pick[0], pick[1]);
            key(FIRE);
        }
        shows(Game.gameOverScreen);
        assertEquals(10, game.score);
        Thread.sleep(800);
        key(FIRE);
        shows(Game.nameScreen);
        // Two presses of 8 leave 'U' in the first slot, as checked below. The right soft key is
        // Ok, which enters the name and score.
        keys(Canvas.KEY_NUM8, Canvas.KEY_NUM8, SOFT_RIGHT);
        shows(Game.hiScoreScreen);
        assertEquals('U', Game.app.playerName[0]);
        assertEquals(1, game.table.count);
        assertEquals(10, game.table.getScore(0));
        assertArrayEquals(Game.app.playerName, game.table.getName(0));
        key(SOFT_RIGHT);
        shows(Game.pauseMenu);
    }

    @Test
    public void clearAsksFirst() throws Exception {
        app();
        mainMenuAt(2);
        // With this game's help page not due, FIRE on the main menu opens the pause menu instead
        // of the help text.
        Game.helpPending[2] = false;
        key(FIRE);
        shows(Game.pauseMenu);
        HighScoreTable table = Game.swapGame.table;
        table.insert("ANN     ".toCharArray(), 12);
        while (Game.pauseMenu.selected != 2) {
            key(DOWN);
        }
        key(FIRE);
        shows(Game.hiScoreScreen);
        key(SOFT_RIGHT);
        shows(Game.clearScoresScreen);
        // The right soft key backs out of the clear screen and leaves the row in place. Only the
        // left soft key empties the table.
        key(SOFT_RIGHT);
        shows(Game.hiScoreScreen);
        assertEquals(1, table.count);
        key(SOFT_RIGHT);
        shows(Game.clearScoresScreen);
        key(SOFT_LEFT);
        shows(Game.hiScoreScreen);
        assertEquals(0, table.count);
    }
}
