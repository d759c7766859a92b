package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Name entry for a new high score, seeded from the player's last name. Ok enters the score
 * into the table of the game that ended.
 */
public final class NameScreen extends Screen {
    private NameEntry entry;

    public NameScreen() {
        title = "Enter your name";
        rightLabel = "Ok";
    }

    public final void init() {
        // The entry is as long as playerName, and readName writes back into that same array.
        // insert copies 8 chars from it, so it needs at least 8.
        entry = new NameEntry(app.playerName.length);
        entry.loadName(app.playerName);
        super.init();
    }

    public final void onKey(KeyState key) {
        entry.handleKey(key);
    }

    public final void onIdle() {
        entry.commitPending();
    }

    public final void onSelect() {
        entry.readName(app.playerName);
        // The score goes into the table of the game that ended. insert copies the name, so later
        // edits of playerName leave the row as it is.
        hiScoreScreen.openForEntry(gameOverScreen.activeTable().insert(app.playerName, currentScreen.score));
    }

    public final void render(Renderer r) {
        super.render(r);
        Font font = r.font;
        int x = centerX - font.textWidth(entry.name.length) / 2;
        for (int i = 0; i < entry.name.length; i++) {
            r.drawChar(entry.name[i], 0, x + i * font.gapWidth(), centerY, Graphics.LEFT | Graphics.VCENTER);
        }
        // the slot being written is underlined
        x += entry.cursor * font.gapWidth();
        // The underline is 4 pixels long under the cursor slot, and its colour steps through the
        // three cursorColors, one per frame.
        r.drawLine(cursorColors[frameCounter % cursorColors.length], x, centerY + font.glyphHeight(), x + 4, centerY + font.glyphHeight());
    }
}
