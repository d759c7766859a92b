/*
 * Checks pages reached from the menus. The first choice of game 1 shows its help page and clears
 * its pending flag, which then survives a save and load. Credits end with the version text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.Phone.*;

import org.junit.Test;

public class PagesTest {

    @Test
    public void theFirstChoiceShowsHelpAndTheFlagIsSaved() throws Exception {
        app();
        mainMenuAt(1);
        // Set explicitly, since an earlier test in the shared run may have cleared it.
        Game.helpPending[1] = true;
        key(FIRE);
        shows(Game.helpPages[1]);
        assertFalse(Game.helpPending[1]);
        Game.app.saveRecords();
        // Set true only after saving, so the load must restore the saved false.
        Game.helpPending[1] = true;
        Game.app.loadRecords();
        assertFalse(Game.helpPending[1]);
    }

    @Test
    public void creditsShowTheVersion() throws Exception {
        optionsAt(0);
        key(FIRE);
        shows(Game.creditsPage);
        assertEquals("1.0.0", Game.app.versionText);
        waitFor(new Condition() {
            public boolean holds() {
                Renderer r = Game.app.renderer;
                // Only the first textLength chars of the renderer's buffer are current text.
                return new String(r.textBuffer, 0, r.textLength).endsWith("\nVersion 1.0.0");
            }
        });
        key(SOFT_LEFT);
        shows(Game.optionsScreen);
    }
}
