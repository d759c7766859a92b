/*
 * Base for menu-style screens. It holds the title and soft-key labels, picks a bottom-bar layout
 * from which labels are set, and paints the background, bar and title. activate only requests a
 * switch through app.nextScreen. init then chooses the background image and, once logo is loaded,
 * lays out the soft keys and paints the static frame through screenPainter. The input and idle
 * hooks are empty defaults for subclasses to override.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Screen extends Game {
    private Image image;
    public String title;
    public String leftLabel;
    public String rightLabel;
    public boolean showIcon;
    /**
     * Bar tokens: a negative entry repeats the token after it, 15 adds a gap of count pixels, 14
     * draws the separator image, and any other token draws that tileSet frame.
     */
    public int[] textLayout;
    public int leftLabelX;
    public int rightLabelX;
    public int lastLabelX;

    public Screen() {
    }

    public void activate() {
        app.nextScreen = this;
    }

    public void init() {
        if (currentScreen == null) {
            image = defaultImage;
        } else {
            // Indexed by screenIndex, which switchTo sets.
            image = backgroundImages[screenIndex];
        }
        if (logo != null) {
            updateSoftKeys();
            paint(screenPainter);
        }
    }

    public void updateSoftKeys() {
        // These checks run in order and showIcon comes last, so it overrides any label layout;
        // with no labels and no icon, the bar is drawn without an overlay.
        if (leftLabel == null && rightLabel == null) {
            textLayout = null;
        }
        if (leftLabel != null && rightLabel == null) {
            textLayout = GameConstants.LEFT_LABEL_BAR;
            // Labels are centred on glyph slots: slot 2 for a single label, slots 2 and 5 when
            // both are shown.
            leftLabelX = getCenterX(2);
        }
        if (leftLabel == null && rightLabel != null) {
            textLayout = GameConstants.RIGHT_LABEL_BAR;
            rightLabelX = getCenterX(2);
        }
        if (leftLabel != null && rightLabel != null) {
            textLayout = GameConstants.BOTH_LABELS_BAR;
            leftLabelX = getCenterX(2);
            rightLabelX = getCenterX(5);
        }
        if (showIcon) {
            textLayout = GameConstants.PROMPT_BAR;
        }
    }

    public void render(Renderer g) {
        g.drawImageAnchored(logo, centerX, centerY, 3);
        paintSoftKeys(g);
    }

    public void paint(Renderer g) {
        g.clearBlack();
        g.drawImageRepeat(menuBackground, centerX, centerY, screenWidth, 3);
        if (showBubble) {
            g.drawTileSpanPadded(tileSet, 0, 1, 2, centerX, headerHeight + 1, bubbleImage.getWidth() + 10, 33);
            g.drawImageAnchored(image, centerX, headerHeight - iconHeight + 1, 3);
        }
        g.drawTileSpan(backdrop, 0, 1, 3, contentLeft, headerHeight, 154, 0);
        paintTextLayout(g);
        paintTitle(g);
    }

    /**
     * Walks the layout adding widths until glyphIndex glyphs have passed. A repeated tile counts
     * as one glyph but adds count widths, and gaps are not glyphs. For example, with {3, -4, 15,
     * 5}, index 1 gives contentLeft plus the width of tile 3, while index 2 runs off the end and
     * returns 0.
     */
    public final int getCharX(int glyphIndex) {
        int targetX;
        int currentX;
        int i;
        int token;
        targetX = contentLeft;
        currentX = 0;

        i = 0;
        while (i < textLayout.length) {
            if (glyphIndex == 0) {
                currentX = targetX;
                break;
            }
            token = textLayout[i];
            int count = 1;
            // a negative entry is a repeat count for the token that follows it
            if (token < 0) {
                count = -token;
                ++i;
                token = textLayout[i];
            }
            if (token == 15) {
                targetX += count;
            } else if (token == 14) {
                targetX += separatorImage.getWidth();
            } else {
                targetX += count * tileSet.frameWidth(token);
            }
            if (token != 15) {
                --glyphIndex;
            }
            ++i;
        }
        return currentX;
    }

    public final int getCenterX(int glyphIndex) {
        int x0 = getCharX(glyphIndex);
        int x1 = getCharX(glyphIndex + 1);
        // Midpoint of the glyph; for example, edges 10 and 30 give 20.
        return x0 + (x1 - x0) / 2;
    }

    public final void paintTextLayout(Renderer renderer) {
        int i, token, count;
        // The bar background is always drawn, even with no layout.
        renderer.drawTileSpan(tileSet, 7, 6, 13, contentLeft, barY, 154, 0);
        if (textLayout != null) {
            renderer.anchorAndSaveClip(contentLeft, barY, 0, 0, 0);
            for (i = 0; i < textLayout.length; ++i) {
                token = textLayout[i];
                count = 1;
                if (token < 0) {
                    count = -token;
                    token = textLayout[++i];
                }
                // Tokens 8 to 10 are drawn one pixel lower than the others.
                if (token >= 8 && token <= 10) {
                    renderer.cursorY = barY + 1;
                } else {
                    renderer.cursorY = barY;
                }
                if (token == 15) {
                    renderer.cursorX += count;
                } else if (token == 14) {
                    renderer.drawImageAdvance(separatorImage);
                } else {
                    while (count > 0) {
                        renderer.drawTileAdvance(tileSet, token);
                        --count;
                    }
                }
            }
            renderer.restoreClip();
        }
    }

    public void paintSoftKeys(Renderer g) {
        if (leftLabel != null) {
            g.drawString(leftLabel, 1, leftLabelX, softKeyY, 3);
        }
        if (rightLabel != null) {
            g.drawString(rightLabel, 1, rightLabelX, softKeyY, 3);
        }
        if (showIcon) {
            g.drawString(PRESS_ANY_KEY, 1, centerX, softKeyY, 3);
        }
    }

    private void paintTitle(Renderer g) {
        if (title != null) {
            g.drawString(title, 0, centerX, headerHeight + 8, 17);
        }
    }

    public void onHide() {
    }

    public void onKey(KeyState key) {
    }

    public void onRight() {
    }

    public void onLeft() {
    }

    public void onUp() {
    }

    public void onDown() {
    }

    public void onFire() {
    }

    public void onCancel() {
    }

    public void onSelect() {
    }

    public void onIdle() {
    }

    /**
     * Sets the static current screen and index only, without calling activate or init.
     */
    public static final void switchTo(int index) {
        currentScreen = screens[index];
        screenIndex = index;
    }

    public final void drawBox(Renderer r, int x, int y, int w, int h, int anchor) {
        r.setAnchor(x, y, w, h, anchor);
        // Fills the anchored box with the matching region of the logo image.
        r.drawRegion(logo, r.cursorX, r.cursorY, w, h, 0, r.cursorX, r.cursorY, 0);
    }
}
