/*
 * Walks the start-up path: splash, intro, then main menu. The first choice of game 3 shows its
 * help page, clears its flag and makes the knight game current. Soft-left twice returns to the
 * main menu, and choosing again goes straight to the pause menu.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashIntroMainMenuThenAGame() throws Exception {
        app();
        shows(Game.startScreen);
        key(FIRE);
        // Waits on the screen's type, as the intro is not held in a shared Game field here.
        waitFor(new Condition() {
            public boolean holds() {
                return Game.app.screen instanceof IntroScreen;
            }
        });
        key(FIRE);
        shows(Game.mainMenu);

        // the first choice of a game shows its help page, the next one its pause menu
        assertTrue(Game.helpPending[3]);
        while (Game.mainMenu.selected != 3) {
            key(DOWN);
        }
        key(FIRE);
        shows(Game.helpPages[3]);
        assertFalse(Game.helpPending[3]);
        assertTrue(Game.currentScreen == Game.knightGame);
        // From the help page soft-left leads to the pause menu, and again to the main menu.
        key(SOFT_LEFT);
        shows(Game.pauseMenu);
        key(SOFT_LEFT);
        shows(Game.mainMenu);
        // With the help flag now cleared, the same choice skips help.
        key(FIRE);
        shows(Game.pauseMenu);
    }
}
