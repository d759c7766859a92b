/*
 * Draws and measures strings of bitmap glyphs. The constructor builds a lookup from character code
 * to symbol frame, then drawText walks the characters, picks a sprite set by colorIndex and moves
 * the renderer's cursorX by each glyph's width plus one. measureRange and measureChars share
 * charWidth, so widths worked out before drawing match the steps drawText takes. colorIndex is
 * shared state: control characters in the text change it partway through a string, and drawText
 * sets it back to 0 at the end.
 */
package unnamed;

// Bitmap font renderer. Characters below 5 switch the color set; digits and
// '@' have their own sprites. Color set 3 draws only fixed-width digits.
public final class Font extends Game {

    public int height;
    private byte[] charIndex;

    private Sprite[] symbolSprites;
    private Sprite[] digitSprites;
    private Sprite[] atSprites;
    private Sprite scoreDigit;

    public int colorIndex;
    public boolean shadow;

    public Font() {
        height = 9;
        symbolSprites = new Sprite[3];
        symbolSprites[0] = makeSprite(9, 66, 1);
        symbolSprites[1] = makeSprite(11, 66, 1);
        symbolSprites[2] = null;

        digitSprites = new Sprite[3];
        digitSprites[0] = makeSprite(10, 10, 1);
        digitSprites[1] = makeSprite(12, 10, 1);
        digitSprites[2] = makeSprite(14, 10, 1);

        atSprites = new Sprite[3];
        atSprites[0] = atSprite;
        atSprites[1] = atSprite;
        atSprites[2] = null;

        scoreDigit = makeSprite(28, 12, 1);

        // Each byte in the loaded table is a character code, and its position in the table is that
        // character's frame in the symbol sprite; codes not in the table keep -1.
        byte[] mapping = loadBytes(8);
        charIndex = new byte[128];
        for (int i = 0; i < charIndex.length; i++) {
            charIndex[i] = -1;
        }
        for (byte i = 0; i < mapping.length; i++) {
            charIndex[mapping[i]] = i;
        }
        colorIndex = 0;
    }

    public final void drawText(Renderer r, char[] text, int from, int count, int x, int y, int anchor) {
        int w;
        if (colorIndex != 3) {
            w = measureChars(text, from, count);
        } else {
            w = count * 8;
        }
        // Color set 3 uses a fixed 8 pixels per digit, the same step its drawing branch below
        // takes.
        r.anchorAndSaveClip(x, y, w, height, anchor);
        if (shadow) {
            r.setColor(0);
            r.fillRect(x - 2, y - 2, w + 2, height + 2);
        }
        for (int i = 0; i < count; i++) {
            char c = text[from + i];
            // Codes 0 to 4 select the color set and take no width; the choice lasts only until the
            // end of this call.
            if (c < 5) {
                colorIndex = c;
                continue;
            }
            if (c == ' ') {
                r.cursorX += charWidth(c) + 1;
                continue;
            }
            if (c <= ' ') {
                continue;
            }
            if (colorIndex != 3) {
                Sprite spr;
                int frame;
                if (c == '@') {
                    spr = atSprites[colorIndex];
                    frame = 0;
                } else if (c >= '0' && c <= '9') {
                    spr = digitSprites[colorIndex];
                    // Frames run 1 to 9 and then 0: '1' is frame 0, '9' is frame 8 and '0' is
                    // frame 9.
                    frame = (c == '0') ? 9 : (c - 48 - 1);
                } else {
                    spr = symbolSprites[colorIndex];
                    frame = charIndex[c];
                }
                spr.draw(r, r.cursorX, r.cursorY, frame, 0);
                r.cursorX += charWidth(c) + 1;
            } else {
                // Here the frame is the digit's own value, so '7' is frame 7.
                scoreDigit.draw(r, r.cursorX, r.cursorY, c - 48, 0);
                r.cursorX += 8;
            }
        }
        r.restoreClip();
        colorIndex = 0;
    }

    public final int measure(String s) {
        return measureRange(s, 0, s.length());
    }

    /**
     * Adds one pixel between visible characters but none after the last, so "A1" measures 5 + 1 +
     * 4 = 10; codes below space add nothing.
     */
    public final int measureRange(String s, int from, int to) {
        int w = 0;
        for (int i = from; i < to; i++) {
            char c = s.charAt(i);
            if (c >= ' ') {
                if (w != 0) {
                    w++;
                }
                w += charWidth(c);
            }
        }
        return w;
    }

    public final int measureChars(char[] arr, int from, int count) {
        int w = 0;
        for (int i = 0; i < count; i++) {
            char c = arr[from + i];
            if (c >= ' ') {
                if (w != 0) {
                    w++;
                }
                w += charWidth(c);
            }
        }
        return w;
    }

    private int charWidth(char c) {
        int w = 0;
        if (c >= ' ') {
            if (c == ' ') {
                w = 5;
            } else if (c == '@') {
                w = 7;
            } else if (c >= '0' && c <= '9') {
                w = 4;
            } else {
                w = 5;
            }
        }
        return w;
    }

    public final int linesHeight(int lines) {
        return lines * height;
    }

    public final int glyphHeight() {
        return 5;
    }

    public final int textWidth(int chars) {
        return chars * 5 + (chars - 1);
    }

    public final int gapWidth() {
        return 6;
    }
}
