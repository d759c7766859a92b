/*
 * Shows four game choices drawn from images plus a text Options entry, and cancel calls
 * Game.app.stop. Choosing a game shows its help page while its helpPending flag is set, clearing
 * the flag, and otherwise opens the pause menu. frameCounter2 counts idle ticks and drives a
 * blinking cursor that jumps between corners. Moving the selection restarts that count, so the
 * cursor appears at once.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class OptionsMenu extends Menu {

    // horizontal offsets used to animate the cursor
    private static int[] dxTable = {
        -4 ,
        4  ,
        4  ,
        -4
    };

    // vertical offsets for the same animation
    private static int[] dyTable = {
        -4 ,
        4  ,
        -4 ,
        4
    };

    // frame counter used by the cursor animation
    private int frameCounter2;

    //  0..3 - game choices, drawn from images
    //  4    - "Options"

    public OptionsMenu() {
        super(new String[]{null, null, null, null, "Options"});
        this.leftLabel = "Exit";
    }

    public final void init() {
        // The full-screen off-screen image and a renderer over it are created only once, reusing
        // the app renderer's font. paint draws the game buttons into that image rather than into
        // the given screen.
        if (Game.logo == null) {
            Game.releaseResources();
            Game.logo = Image.createImage(Game.screenWidth, Game.screenHeight);
            Game.screenPainter = new Renderer(Game.logo);
            Game.screenPainter.font = Game.app.renderer.font;
        }
        Game.currentScreen = null;
        super.init();

        frameCounter2 = 0;
    }

    public final void onHide() { }

    public final void onUp() {
        frameCounter2 = 0;
        super.onUp();
    }

    public final void onDown() {
        frameCounter2 = 0;
        super.onDown();
    }

    public final void onCancel() {
        Game.app.stop();
    }

    public final void choose() {

        if (selected < 4) {

            Screen.switchTo(selected);

            // the help page is shown the first time a game is chosen
            if (Game.helpPending[Game.screenIndex]) {

                Game.helpPending[Game.screenIndex] = false;
                Game.helpPages[Game.screenIndex].activate();

            } else Game.pauseMenu.activate();

        } else if (selected == 4) Game.optionsScreen.activate();
    }

    public final void onIdle() { frameCounter2++; }

    public final void paint(Renderer screen) {
        super.paint(screen);

        int y = this.layoutStart();
        int centerX = Game.centerX + 0;

        for (int i = 0; i < 4; i++) {

            // Each button is a 104-pixel span of tiles 3, 1 and 4, with the frame centred on its
            // left edge and the game's image in the middle.
            Game.screenPainter.drawTileSpan(Game.buttonSprite, 3, 1, 4, centerX, y, 104, 3);
            Game.screenPainter.drawImageAnchored(Game.itemFrame, centerX - 52, y, 3);
            Game.screenPainter.drawImageAnchored(Game.itemImages[i], centerX, y, 3);

            // Entries 0 to 3 share one height, so this plain sum matches Menu's averaged step.
            y += this.itemHeight(i) + this.itemSpacing(i);

        }
    }

    public final int itemHeight(int i) {
        if (i < 4) return Game.itemFrame.getHeight();
        else return super.itemHeight(i);
    }

    public final int itemSpacing(int i) {
        // 3 pixels between the game entries, and 4 from the last game entry onward.
        if (i < 3) return 3;
        else return 4;
    }

    public final void paintItem(Renderer screen, int i, int unSelected, int y) {
        if (i < 4) {
            int isSelected = i == this.selected ? 1:0;
            int x = Game.centerX + 0 - 52 - 2;
            // The icon's column is the entry index; its row is 1 for the selected entry and 0
            // otherwise.
            screen.drawTileRowOffset(Game.menuIconSprite, i, isSelected != 0 ? 1:0, x, y - 1, 3);
        } else super.paintItem(screen, i, unSelected, y);
    }

    public final void paintCursor(Renderer screen, int i, int y) {
        if (i < 4) {
            int frame;
            // Shown only in the first 32 of every 64 ticks, and within that 4 ticks on, 4 off.
            if ((frame = frameCounter2 % 64 < 32 && frameCounter2 % 8 < 4 ? 0:1) == 0) {
                int baseX = Game.centerX + 0 - 52 - 2;

                int spriteIndex = frameCounter2 % 4;
                // Every 8 ticks the offset pair moves through the tables: ticks 0–7 (-4,-4), 8–15
                // (4,4), 16–23 (4,-4), 24–31 (-4,4).
                int direction = frameCounter2 % 32 / 8;

                screen.drawTileRow(Game.menuCursorSprite, spriteIndex, baseX + dxTable[direction], y + dyTable[direction], 3);
            }
        } else super.paintCursor(screen, i, y);
    }
}
