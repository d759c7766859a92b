package unnamed;

/**
 * Layouts of the 154-pixel bottom bar. Each token is a tileSet frame, 14 is the separator image
 * and 15 a gap of n pixels; a negative entry repeats the token after it. The label slots are the
 * repeated frames.
 */
public final class GameConstants {

    // left soft key label in glyph 2
    public static final int[] LEFT_LABEL_BAR = { 3, 14, -6, 3, 14, -94, 15 };

    // right soft key label in glyph 2
    public static final int[] RIGHT_LABEL_BAR = { -86, 15, 3, 14, -6, 3, 14, 3 };

    // both labels, in glyphs 2 and 5
    public static final int[] BOTH_LABELS_BAR = { 3, 14, -6, 3, 14, -4, 3, -4, 15, -6, 3, 14, 3 };

    // a game's mode or time, points and score, in glyphs 2, 6 and 10
    public static final int[] GAME_BAR = { 3, 14, -5, 3, 14, 3, 14, -4, 3, 14, 3, 14, -5, 3, 14, -6, 15 };

    // the knight game's streak, value and score: glyphs 3, 4 and 8
    public static final int[] KNIGHT_BAR = { 3, 14, -4, 3, -2, 3, -6, 3, 14, 3, 14, -4, 3, 14, -2, 15 };

    // one plain bar under "press any key"
    public static final int[] PROMPT_BAR = { 3, 14, -3, 15, -16, 3, -3, 15, 14, 3 };
}
