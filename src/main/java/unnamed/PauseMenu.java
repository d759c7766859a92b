/*
 * Pause menu for the current game, where entry 0 starts or restarts it. For the group game and the
 * level screen, left and right first pick a mode (of 3) or a level (of 20). init hides Resume when
 * no game is running and sets the starting selection. choose writes the picked mode or level back
 * to the game before restarting.
 */
package unnamed;

public final class PauseMenu extends Menu {
    
    /**
     * Mode or level shown on entry 0; it keeps its value from the last init when the current
     * screen is neither of those two.
     */
    private int levelIndex;
    private int levelCount;

    //  0 "" play or restart, choosing the mode or level with left/right
    //  1 "Resume" returns to the current game
    //  2 "Hi Scores" opens the score board
    //  3 "How to Play" opens the help page of the selected game

    public PauseMenu() {
            super(new String[] {
                "",
                "Resume",
                "Hi Scores",
                "How to Play"
            });
    }

    public final void init() {
        super.init();

        // Resume (index 1) is hidden when the game is not running.
        disabledIndex = Game.currentScreen.running? -1:1;

        // Coming from a game screen or the main menu, the cursor starts on Resume if the game
        // runs, and on entry 0 otherwise. From other screens the previous selection is kept.
        if (Game.app.previousScreen == Game.groupGame || Game.app.previousScreen == Game.levelScreen || Game.app.previousScreen == Game.swapGame || Game.app.previousScreen == Game.knightGame) selected = Game.currentScreen.running? 1:0;
        else if (Game.app.previousScreen == Game.mainMenu ) selected = Game.currentScreen.running ? 1:0;

        // Keeps the cursor off the hidden Resume entry.
        if (disabledIndex == 1 && selected == 1) selected = 0;

        if (Game.currentScreen == Game.groupGame) {
            levelIndex = Game.groupGame.mode;
            levelCount = 3;
        } else if (Game.currentScreen == Game.levelScreen) {
            levelIndex = Game.levelScreen.level;
            levelCount = 20;
        }
    }

    /**
     * Left steps to the previous index and right to the next.
     */
    public final void onLeft() {
        if (this.selected == 0) this.levelIndex = Game.previousIndex(this.levelIndex, this.levelCount);
    }

    public final void onRight() {
        if (this.selected == 0) this.levelIndex = Game.nextIndex(this.levelIndex, this.levelCount);
    }

    public final void onBack() { Game. mainMenu.activate();    }

    public final void choose() {
        switch (selected) {
            case 0:
                if (Game.currentScreen == Game.groupGame) Game.groupGame.mode = this.levelIndex;
                else if (Game.currentScreen == Game.levelScreen) Game.levelScreen.level = this.levelIndex;
                // The new mode or level is stored before restart so that the restart picks it up.
                Game.currentScreen.restart();
                break;
            case 1:
                Game.currentScreen.resume();
                break;
            case 2:
                Game.hiScoreScreen.activate();
                break;
            case 3:
                Game.helpPages[Game.screenIndex].activate();
                break;
        }
    }

    public final void paintItem(Renderer screen, int index, int unSelected, int y) {
        // Menu passes 1 for the selected entry, so color is 1 there and 0 elsewhere.
        int color = unSelected == 0 ? 0:1;

        if (index == 0) {
            screen.resetText();
            screen.appendChar((char)color);

            // For the group game the mode name goes between angle brackets. On screens other than
            // the two, the text is Play when Resume is hidden and Restart otherwise.
            if (Game.currentScreen == Game.groupGame) {
                screen.appendString("Play <");
                screen.appendString(Game.modeNames[this.levelIndex]);
                screen.appendString(">");
            } else if (Game.currentScreen == Game.levelScreen) {
                // The level number is preceded by the char value 2 when that level has a score,
                // and color is put back after it; levelIndex 4 shows as 5.
                int color1 = Game.levelScreen.scoreBoard.hasScore(this.levelIndex) ? 2:color;

                screen.appendString("Play level<");
                screen.appendChar((char)color1);
                screen.appendInt(this.levelIndex + 1);
                screen.appendChar((char)color);
                screen.appendString(">");
            } else screen.appendString(this.disabledIndex == 1?"Play":"Restart");

            screen.drawText(0, Game.centerX, y, 3);

        } else super.paintItem(screen, index, unSelected, y);
    }

}
