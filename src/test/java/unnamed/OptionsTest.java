/*
 * Drives the options and save features through the one emulator run shared by Phone. The tests
 * cover toggling the sound item, a saved game restored by loadRecords and resumed from the menu, a
 * record with one byte changed being ignored, and the cheat code letting the right soft key end a
 * run. Hiding the canvas is shown to stop the frame counter. The tests share state, so sound and
 * cheat are read first, not assumed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class OptionsTest {

    /**
     * Entering this whole key sequence flips the cheat on or off.
     */
    private static final int[] CHEAT = { Canvas.KEY_STAR, Canvas.KEY_NUM3, Canvas.KEY_NUM3, Canvas.KEY_NUM2,
        Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_POUND };

    /**
     * Checks the music flag at once, then polls until the options label text matches, up to
     * Phone's timeout.
     */
    private static void soundShows(final boolean on) throws Exception {
        assertEquals(on, MidiPlayer.musicEnabled);
        waitFor(new Condition() {
            public boolean holds() {
                return Game.optionsScreen.items[1].equals(on ? "Sound<On>" : "Sound<Off>");
            }
        });
    }

    @Test
    public void soundIsToggled() throws Exception {
        // Item 1 is the sound line, and FIRE, RIGHT and LEFT each flip it, so the checks alternate
        // from whatever state earlier tests left.
        optionsAt(1);
        boolean on = MidiPlayer.musicEnabled;
        key(FIRE);
        soundShows(!on);
        key(RIGHT);
        soundShows(on);
        key(LEFT);
        soundShows(!on);
        key(LEFT);
        soundShows(on);
    }

    /**
     * Copies each of the nine rows, because cloning only the outer array would still share the
     * rows the running game changes.
     */
    private static byte[][] values(Board board) {
        byte[][] copy = new byte[9][];
        for (int x = 0; x < 9; x++) {
            copy[x] = board.values[x].clone();
        }
        return copy;
    }

    @Test
    public void aSavedGameIsRestoredAndResumed() throws Exception {
        GameMode game = (GameMode) play(0, 0);
        game.score = 77;
        key(SOFT_LEFT);
        shows(Game.pauseMenu);
        // The snapshot is taken while paused, just before saving, so it is what loading must bring
        // back.
        byte[][] board = values(game.board2);
        Game.app.saveRecords();

        // a new game, then the saved one again
        keys(UP, FIRE);
        shows(game);
        assertEquals(0, game.score);
        keys(SOFT_LEFT, SOFT_LEFT);
        shows(Game.mainMenu);
        // Loading puts back the saved run, so the game is running again with score 77 and the
        // saved board.
        Game.app.loadRecords();
        assertTrue(game.running);
        assertEquals(77, game.score);
        assertArrayEquals(board, values(game.board2));

        // Choosing game 0 again opens its pause menu with item 1 selected, and FIRE there resumes
        // the restored score, not a new game.
        mainMenuAt(0);
        key(FIRE);
        shows(Game.pauseMenu);
        assertEquals(1, Game.pauseMenu.selected);
        key(FIRE);
        shows(game);
        assertEquals(77, game.score);
    }

    @Test
    public void aRecordOfAnotherVersionIsIgnored() throws Exception {
        app();
        Game.helpPending[2] = true;
        Game.app.saveRecords();
        // Record 1 of the "lb" store holds the saved data; changing byte 3 makes loadRecords skip
        // it, so the flag cleared after saving stays false.
        RecordStore store = RecordStore.openRecordStore("lb", false);
        byte[] record = store.getRecord(1);
        record[3]++;
        store.setRecord(1, record, 0, record.length);
        store.closeRecordStore();
        Game.helpPending[2] = false;
        Game.app.loadRecords();
        assertFalse(Game.helpPending[2]);
    }

    @Test
    public void theCheatCodeLetsTheRightSoftKeyEndARun() throws Exception {
        PlayState game = play(3, 0);
        boolean active = Game.app.cheatActive;
        keys(CHEAT);
        assertTrue(Game.app.cheatActive != active);
        // If the cheat was already on, the first entry switched it off, so it is entered again.
        if (!Game.app.cheatActive) {
            keys(CHEAT);
        }
        key(SOFT_RIGHT);
        shows(Game.gameOverScreen);
        assertFalse(game.running);
        // Entering the sequence once more switches the cheat off for later tests.
        keys(CHEAT);
        assertFalse(Game.app.cheatActive);
    }

    @Test
    public void hidingThePhoneScreenPausesTheLoop() throws Exception {
        Canvas canvas = app().canvas;
        // hideNotify and showNotify are protected on Canvas, so reflection calls them as the phone
        // would.
        Method hide = Canvas.class.getDeclaredMethod("hideNotify");
        Method show = Canvas.class.getDeclaredMethod("showNotify");
        hide.setAccessible(true);
        show.setAccessible(true);
        hide.invoke(canvas);
        // The first sleep lets a frame in progress finish; no change over the next 500 ms shows
        // the loop has stopped.
        Thread.sleep(300);
        int frame = Game.frameCounter;
        Thread.sleep(500);
        assertEquals(frame, Game.frameCounter);
        show.invoke(canvas);
        frames(2);
    }
}
