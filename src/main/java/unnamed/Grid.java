package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A 9x9 board stored column-major as [x][y] in three parallel byte arrays: state code, tile value
 * and revealed count per cell.
 */
public class Grid extends Game {
    public static final int WIDTH = 9;
    public static final int HEIGHT = 9;

    /**
     * State codes are ordered: anything at CELL_MINE or above is treated as not revealable by
     * isRevealable.
     */
    public static final int CELL_EMPTY = 0;
    public static final int CELL_FLAGGED = 1;
    public static final int CELL_COUNT = 2;
    public static final int CELL_MINE = 10;
    public static final int CELL_WRONG_FLAG = 11;

    /**
     * Board origin in screen pixels; cellX(col) is START_X + 16*col, so column 8 starts 128 pixels
     * right of START_X.
     */
    private static int START_X = gameWidth - 64 - 1;
    private static int CELL_WIDTH = 16;
    private static int START_Y = headerHeight + 3 + 7;
    private static int CELL_HEIGHT = 16;

    public int selectedValue = 5;

    /**
     * Four-neighbour offsets, indexed together: entry i is the step (dirX[i], dirY[i]).
     */
    public static final int[] dirX = { -1, 0, 1, 0 };
    public static final int[] dirY = { 0, -1, 0, 1 };

    public PlayState engine;
    public byte[][] states;
    public byte[][] values;
    public byte[][] counts;

    public Grid(PlayState ctx) {
        this.engine = ctx;
        this.states = new byte[WIDTH][HEIGHT];
        this.values = new byte[WIDTH][HEIGHT];
        this.counts = new byte[WIDTH][HEIGHT];
    }

    /**
     * Writing a value also clears the state back to CELL_EMPTY, dropping any flag, mine or count
     * state.
     */
    public final void setValue(int x, int y, int val) {
        states[x][y] = CELL_EMPTY;
        values[x][y] = (byte) val;
    }

    public final void fillSelected(int x, int y) {
        setValue(x, y, randomInt(selectedValue));
    }

    public final int getValue(int x, int y) {
        return values[x][y];
    }

    /**
     * Out-of-bounds coordinates return false here instead of throwing, so callers may probe
     * neighbours freely.
     */
    public final boolean isRevealable(int x, int y) {
        if (!inBounds(x, y) || states[x][y] >= CELL_MINE)
            return false;
        return true;
    }

    public final boolean isHidden(int x, int y) {
        if (!inBounds(x, y) || states[x][y] != CELL_EMPTY)
            return false;
        return true;
    }

    public final void setMarked(int x, int y, boolean flag) {
        states[x][y] = flag ? (byte) CELL_FLAGGED : (byte) CELL_EMPTY;
    }

    public final boolean isMarked(int x, int y) {
        if (states[x][y] != CELL_FLAGGED)
            return false;
        return true;
    }

    public final boolean isMine(int x, int y) {
        if (states[x][y] != CELL_MINE)
            return false;
        return true;
    }

    public final void setMine(int x, int y) {
        states[x][y] = CELL_MINE;
    }

    // true for cells outside the grid as well as for wrongly flagged cells
    public final boolean isNotWrong(int x, int y) {
        if (inBounds(x, y) && states[x][y] != CELL_WRONG_FLAG)
            return false;
        return true;
    }

    public final void setWrong(int x, int y) {
        states[x][y] = CELL_WRONG_FLAG;
    }

    public final void reveal(int x, int y) {
        setRevealed(x, y, 0);
    }

    public final void setRevealed(int x, int y, int count) {
        states[x][y] = CELL_COUNT;
        counts[x][y] = (byte) count;
    }

    public final boolean isRevealed(int x, int y) {
        if (states[x][y] != CELL_COUNT)
            return false;
        return true;
    }

    public final int getCount(int x, int y) {
        return counts[x][y];
    }

    /**
     * Counts stop at 8; a ninth increment turns the cell into CELL_MINE instead, leaving the count
     * at 8.
     */
    public final void addCount(int x, int y) {
        if (counts[x][y] == 8) {
            states[x][y] = CELL_MINE;
        } else {
            counts[x][y]++;
        }
    }

    public final void drawCell(Renderer g, int col, int row) {
        int drawX = cellX(col);
        int drawY = cellY(row);
        int value = getValue(col, row);
        int count;

        // Mine and wrong-flag cells draw nothing here, since isRevealable is false for them.
        if (!isRevealable(col, row)) {
            return;
        } else
            switch (states[col][row]) {
                case CELL_EMPTY: {
                    g.drawTileRowOffset(tileSheet, 0, value, drawX, drawY, 3);
                    return;
                }

                case CELL_FLAGGED: {
                    g.drawTileRowOffset(tileSheet, frameCounter % 3, value, drawX, drawY, 3);
                    g.drawTileRow(markerSheet, 2, drawX, drawY, 3);
                    break;
                }

                case CELL_COUNT: {
                    // Counts of 8 draw no number image; negative counts fall back to the plain
                    // cell frame.
                    if ((count = getCount(col, row)) >= 0) {
                        if (count < 8)
                            g.drawTileRow(numberImages, count, drawX, drawY, 3);
                    } else {
                        g.drawTileRowOffset(tileSheet, 0, value, drawX, drawY, 3);
                        break;
                    }

                }
            }
    }

    /**
     * Writes 3 bytes per cell, row by row, 243 bytes in all; load must read in exactly the same
     * order.
     */
    public final void save(DataOutputStream stream) throws IOException {
        int x;
        int y;

        for (y = 0; y < HEIGHT; y++) {
            for (x = 0; x < WIDTH; x++) {
                stream.writeByte(states[x][y]);
                stream.writeByte(values[x][y]);
                stream.writeByte(counts[x][y]);
            }
        }
    }

    public final void load(DataInputStream stream) throws IOException {
        int x;
        int y;

        for (y = 0; y < HEIGHT; y++) {
            for (x = 0; x < WIDTH; x++) {
                states[x][y] = stream.readByte();
                values[x][y] = stream.readByte();
                counts[x][y] = stream.readByte();
            }
        }
    }

    /**
     * Only values move; states and counts stay with their positions. Returns false without
     * swapping if either cell is off the board.
     */
    public final boolean swapValues(int fromX, int fromY, int toX, int toY) {
        byte temp;

        if (inBounds(fromX, fromY) && inBounds(toX, toY)) {
            temp = values[fromX][fromY];
            values[fromX][fromY] = values[toX][toY];
            values[toX][toY] = temp;
            return true;
        }
        return false;
    }

    /**
     * Counts are not copied, so the target keeps its old count.
     */
    public final void copyCell(int fromX, int fromY, int toX, int toY) {
        states[toX][toY] = states[fromX][fromY];
        values[toX][toY] = values[fromX][fromY];
    }

    public final void placeMine(int col, int row) {
        setMine(col, row);
    }

    public final int cellX(int col) {
        return START_X + col * CELL_WIDTH;
    }

    public final int cellY(int row) {
        return START_Y + row * CELL_HEIGHT;
    }

    public final boolean inBounds(int col, int row) {
        if (col < 0 || col >= WIDTH || row < 0 || row >= HEIGHT)
            return false;
        return true;
    }
}
