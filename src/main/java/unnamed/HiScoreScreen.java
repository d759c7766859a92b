/*
 * Shows high scores for whichever game screen is current, found by comparing currentScreen with
 * each game screen: per-mode tables for the group game, one table each for the swap and knight
 * games, or best times for the level board. In view mode the soft keys are Back and Clear. In
 * entry mode, opened through openForEntry, the new rank's row is underlined and only Ok is
 * offered. Left and right change the group-game mode being viewed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HiScoreScreen extends Screen {
    private static final int topEdge = headerHeight + 23;
    /**
     * Nine 12-pixel rows less 5, plus 12 pixels of margin, so with topEdge T the panel ends at T +
     * 115.
     */
    private static final int bottomEdge = topEdge + 12 * 9 - 5 + 12;
    private static final int leftEdge = contentLeft + 10;
    private static final int rightEdge = contentRight - 10;
    private static final int panelWidth = rightEdge - leftEdge;
    private static final int panelHeight = bottomEdge - topEdge;
    /**
     * These centre points place the mode header and the "EMPTY" text.
     */
    private static final int centerX2 = leftEdge + panelWidth / 2;
    private static final int centerY2 = topEdge + panelHeight / 2;
    /**
     * Its value is the number of visible rows (9), and its selected field is the first level
     * shown.
     */
    private ListView listView;
    /**
     * Zero-based rank underlined in entry mode; -1 in view mode matches no row.
     */
    private int selectedRow;
    private int modeIndex;
    /**
     * True when browsing with Back/Clear, false when opened to show a newly entered score.
     */
    private boolean viewMode;

    public HiScoreScreen() {
        title = "HiScores";

        this.listView = new ListView();
        // The list sits 4 pixels in from the panel's right edge and 3 pixels inside its top and
        // bottom.
        this.listView.x = rightEdge - this.listView.width - 4;
        this.listView.y = topEdge + 3;
        this.listView.height = bottomEdge - topEdge - 6;
        this.listView.value = 9;
    }

    public final void activate() {
        super.activate();
        selectedRow = -1;
        viewMode = true;
    }

    public final void openForEntry(int rank) {
        super.activate();
        selectedRow = rank;
        viewMode = false;
    }

    public final void init() {
        if (viewMode) {
            leftLabel = "Back";
            rightLabel = "Clear";
        } else {
            leftLabel = null;
            rightLabel = "Ok";
        }
        // The list always spans 20 entries and starts scrolled to the top each time the screen
        // opens.
        listView.setTotal(20);
        listView.selected = 0;

        // Keeps the chosen mode when returning from the clear scores screen; otherwise resets to the
        // default mode.
        if (app.previousScreen != clearScoresScreen) {
            modeIndex = groupGame.mode;
        }
        super.init();
    }

    /**
     * Cancel leaves only in view mode; in entry mode the only way out is Ok.
     */
    public final void onCancel() {
        if (viewMode) {
            pauseMenu.activate();
        }
    }

    public final void onSelect() {
        if (viewMode) {
            // The clear confirmation opens only when there is something to clear.
            if (!isEmpty()) {
                clearScoresScreen.activate();
            }
        } else {
            pauseMenu.activate();
        }
    }

    /**
     * For the level board this clears the best times; otherwise it empties the current table.
     */
    public final void clearTable() {
        if (currentScreen == levelScreen) {
            levelScreen.scoreBoard.clear();
        } else {
            HighScoreTable table;

            // For the group game this uses modeIndex, so it clears the table of the mode being
            // viewed, which may differ from the mode that was played.
            table = currentTable();
            table.clear();
        }
    }

    private HighScoreTable currentTable() {
        // Returns null for any screen other than the three table games.
        HighScoreTable table = null;

        if (currentScreen == groupGame) {
            table = groupGame.tables[modeIndex];
        } else if (currentScreen == swapGame) {
            table = swapGame.table;
        } else if (currentScreen == knightGame) {
            table = knightGame.table;
        }
        return table;
    }

    public final void onUp() {
        listView.scrollUp();
    }

    public final void onDown() {
        listView.scrollDown();
    }

    /**
     * Left steps back and right steps forward through the 3 modes.
     */
    public final void onLeft() {
        modeIndex = previousIndex(modeIndex, 3);
    }

    public final void onRight() {
        modeIndex = nextIndex(modeIndex, 3);
    }

    public final void render(Renderer g) {
        super.render(g);
        // Panel frame.
        g.drawAnchoredRect(14578944, leftEdge, topEdge, rightEdge - leftEdge, bottomEdge - topEdge, 0);
        // Only the group game has modes; for example, the header "<name> mode" is boxed at the
        // text width plus 4 and centred on the panel's top edge.
        if (currentScreen == groupGame) {
            g.resetText();
            g.appendChar('<');
            g.appendString(modeNames[modeIndex]);
            g.appendString("> mode");

            drawBox(g, centerX2, topEdge, g.font.measureChars(g.textBuffer, 0, g.textLength) + 4, 1, 17);
            g.drawText(1, centerX2, topEdge, 3);
        }
        int y = topEdge + 7;
        int row;

        // Level best times are shown only for the level board; any other screen gets only the
        // frame and header.
        if (currentScreen != groupGame && currentScreen != swapGame
                && currentScreen != knightGame) {
            if (currentScreen == levelScreen) {
                ScoreBoard scoreBoard;
                int level;
                int ly;
                int timeX;
                
                scoreBoard = levelScreen.scoreBoard;
                if (scoreBoard.isEmpty()) {
                        g.drawString("EMPTY", 0, centerX2, centerY2, 3);
                    return; 
                }

                for (row = 0; row < this.listView.value; row++) {
                    ly = y + row * 12;

                    g.resetText();
                    g.appendString("Level ");
                    // Rows follow the list's scroll position and are shown one-based; for example,
                    // with selected at 3, row 0 reads "Level 4".
                    level = this.listView.selected + row;
                    g.appendInt(level + 1);
                    g.drawText(0, leftEdge + 20, ly, Graphics.LEFT | Graphics.TOP);
                    timeX = rightEdge - 22 - 10;
                    if (scoreBoard.hasScore(level)) {
                        // Times are drawn one pixel left of where the dashes for a missing score
                        // go.
                        g.drawTime(scoreBoard.getScore(level), 0, timeX - 1, ly, Graphics.RIGHT | Graphics.TOP);
                    } else {
                        g.drawString("----", 0, timeX, ly, Graphics.RIGHT | Graphics.TOP);
                    }
                }
                this.listView.render(g);
            }
        } else {
            HighScoreTable table;
            table = currentTable();
            if (table.count == 0) {
                    g.drawString("EMPTY", 0, centerX2, centerY2, 3);
                return;
            }

            // The underline belongs to the mode just played, so it is hidden while another
            // group-game mode is being viewed.
            boolean hideCursor = currentScreen == groupGame && modeIndex != groupGame.mode;
            // At most 9 rows are drawn and never more than the table holds; these rows start at
            // rank 1 and ignore the list's scroll position.
            for (row = 0; row < Math.min(table.count, this.listView.value); row++) {
                int cx;
                int nx;
                int ly = y + row * 12;

                nx = leftEdge + 20;
                cx = rightEdge - 22;
                if (row == this.selectedRow && !hideCursor) {
                    // The underline colour cycles through cursorColors with the frame counter.
                    g.drawLine(cursorColors[frameCounter % cursorColors.length], nx - 3, ly + 9, cx + 2, ly + 9);
                }
                g.resetText();
                // Rank is written as two digits before the name.
                g.appendNumber(row + 1, 2);
                g.appendChar(' ');
                g.appendChars(table.getName(row));
                g.drawText(0, nx, ly, Graphics.LEFT | Graphics.TOP);
                g.drawInt(table.getScore(row), 0, cx, ly, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }

    public final void paintSoftKeys(Renderer g) {
        super.paintSoftKeys(g);
        // With nothing to clear, the right label is drawn again in font 0 over the font-1 label
        // from the base class; onSelect ignores the key in this state.
        if (viewMode && isEmpty()) {
            g.drawString(rightLabel, 0, rightLabelX, softKeyY, 3);
        }
    }

    private boolean isEmpty() {
        boolean empty;

        if (currentScreen == levelScreen) {
            empty = levelScreen.scoreBoard.isEmpty();
        } else {
            empty = currentTable().count == 0;
        }
        return empty;
    }
}
