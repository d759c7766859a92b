package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import selletra.App;

/**
 * Starts the game once in MicroEmulator inside the test JVM, and presses its keys as a player
 * does. The tests of a class share that one run.
 */
public final class Phone {
    /**
     * These are the negative key codes the game reads for the arrows, fire and the two soft keys.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    public interface Condition {
        boolean holds();
    }

    /**
     * The method is synchronized so the emulator is started only once, and Game.app stays null
     * until it is up.
     */
    public static synchronized App app() throws Exception {
        if (Game.app == null) {
            // The system class loader makes the MIDlet share Game's statics with the tests, and
            // with "memory" the record store is kept in memory.
            org.microemu.app.Main.main(new String[] { "--usesystemclassloader", "--rms", "memory",
                "--propertiesjad", "app.jad", "selletra.App" });
            waitFor(new Condition() {
                public boolean holds() {
                    // More than two frames means the game loop is already running, not just that
                    // the app was created.
                    return Game.app != null && Game.app.screen != null && Game.frameCounter > 2;
                }
            });
        }
        return Game.app;
    }

    public static void key(int code) throws Exception {
        Canvas canvas = app().canvas;
        // keyPressed and keyReleased are protected, so they are reached by reflection, and each
        // press is followed by a release so no key stays held.
        Method pressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        Method released = Canvas.class.getDeclaredMethod("keyReleased", int.class);
        pressed.setAccessible(true);
        released.setAccessible(true);
        pressed.invoke(canvas, code);
        released.invoke(canvas, code);
        // Waiting three frames lets the game handle this key before the next one is sent.
        frames(3);
    }

    public static void keys(int... codes) throws Exception {
        for (int code : codes) {
            key(code);
        }
    }

    public static void frames(int n) throws Exception {
        final int end = Game.frameCounter + n;
        waitFor(new Condition() {
            public boolean holds() {
                return Game.frameCounter >= end;
            }
        });
    }

    public static void waitFor(Condition condition) throws Exception {
        // After 20 seconds the test fails with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    public static void shows(final Screen screen) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                // nextScreen is null only once no screen switch is pending.
                return Game.app.screen == screen && Game.app.nextScreen == null;
            }
        });
    }

    // Opens the main menu, then moves its selection to the item.
    public static void mainMenuAt(int item) throws Exception {
        // Setting the next screen directly reaches the main menu from wherever earlier tests left
        // the app.
        app().nextScreen = Game.mainMenu;
        shows(Game.mainMenu);
        while (Game.mainMenu.selected != item) {
            key(DOWN);
        }
    }

    // Opens Options from the main menu, then moves its selection to the item.
    public static void optionsAt(int item) throws Exception {
        // Item 4 of the main menu is Options.
        mainMenuAt(4);
        key(FIRE);
        shows(Game.optionsScreen);
        while (Game.optionsScreen.selected != item) {
            key(DOWN);
        }
    }

    /**
     * Chooses a game on the main menu, with its help page already seen, and plays it from the
     * pause menu after pressing right there the given times (the mode or level).
     */
    public static PlayState play(int game, int right) throws Exception {
        mainMenuAt(game);
        // With the help flag cleared, FIRE opens the pause menu instead of the help page.
        Game.helpPending[game] = false;
        key(FIRE);
        shows(Game.pauseMenu);
        while (Game.pauseMenu.selected != 0) {
            key(UP);
        }
        for (int i = 0; i < right; i++) {
            key(RIGHT);
        }
        key(FIRE);
        final PlayState state = Game.screens[game];
        shows(state);
        waitFor(new Condition() {
            public boolean holds() {
                // The method returns only once the board reports it is not busy, so a test's first
                // keys act on a settled board.
                return !state.board2.isBusy();
            }
        });
        return state;
    }

    // Walks the cursor to the cell, one key a step.
    public static void moveTo(Cursor cursor, int x, int y) throws Exception {
        while (cursor.x != x) {
            key(cursor.x < x ? RIGHT : LEFT);
        }
        while (cursor.y != y) {
            key(cursor.y < y ? DOWN : UP);
        }
    }

    // Lays a running game's board out, with the loop paused.
    public static void layout(Board board, String... rows) throws Exception {
        // The pause and the 300 ms let the loop stop before this thread writes the board.
        Game.app.pause();
        Thread.sleep(300);
        fill(board, rows);
        Game.app.resume();
    }

    // Fills the board from rows of digits (values) and dots (empty cells).
    public static Board fill(Board board, String... rows) {
        // rows must hold 9 strings of at least 9 characters; a digit is stored as c - '0', so '7'
        // becomes 7.
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                char c = rows[y].charAt(x);
                if (c == '.') {
                    board.setHole(x, y);
                } else {
                    board.setValue(x, y, c - '0');
                }
            }
        }
        return board;
    }
}
