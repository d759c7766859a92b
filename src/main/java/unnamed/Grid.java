package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A 9x9 board stored column-major as [x][y] in three parallel byte arrays: state code, tile value
 * and vanish step per cell.
 */
public class Grid extends Game {
    public static final int WIDTH = 9;
    public static final int HEIGHT = 9;

    /**
     * State codes are ordered: anything at CELL_HOLE or above holds no block for hasBlock.
     */
    public static final int CELL_BLOCK = 0;
    public static final int CELL_MARKED = 1;
    public static final int CELL_VANISHING = 2;
    public static final int CELL_HOLE = 10;
    public static final int CELL_OFF_BOARD = 11;

    /**
     * Board origin in screen pixels; cellX(col) is START_X + 16*col, so column 8 starts 128 pixels
     * right of START_X.
     */
    private static int START_X = boardCenterX - 64 - 1;
    private static int CELL_WIDTH = 16;
    private static int START_Y = headerHeight + 3 + 7;
    private static int CELL_HEIGHT = 16;

    public int valueCount = 5;

    /**
     * Four-neighbour offsets, indexed together: entry i is the step (dirX[i], dirY[i]).
     */
    public static final int[] dirX = { -1, 0, 1, 0 };
    public static final int[] dirY = { 0, -1, 0, 1 };

    public PlayState engine;
    public byte[][] states;
    public byte[][] values;
    public byte[][] vanishSteps;

    public Grid(PlayState ctx) {
        this.engine = ctx;
        this.states = new byte[WIDTH][HEIGHT];
        this.values = new byte[WIDTH][HEIGHT];
        this.vanishSteps = new byte[WIDTH][HEIGHT];
    }

    /**
     * Writing a value also clears the state back to CELL_BLOCK, dropping any mark, hole or
     * vanishing state.
     */
    public final void setValue(int x, int y, int val) {
        states[x][y] = CELL_BLOCK;
        values[x][y] = (byte) val;
    }

    public final void fillRandom(int x, int y) {
        setValue(x, y, randomInt(valueCount));
    }

    public final int getValue(int x, int y) {
        return values[x][y];
    }

    /**
     * Out-of-bounds coordinates return false here instead of throwing, so callers may probe
     * neighbours freely.
     */
    public final boolean hasBlock(int x, int y) {
        if (!inBounds(x, y) || states[x][y] >= CELL_HOLE)
            return false;
        return true;
    }

    public final boolean isPlainBlock(int x, int y) {
        if (!inBounds(x, y) || states[x][y] != CELL_BLOCK)
            return false;
        return true;
    }

    public final void setMarked(int x, int y, boolean flag) {
        states[x][y] = flag ? (byte) CELL_MARKED : (byte) CELL_BLOCK;
    }

    public final boolean isMarked(int x, int y) {
        if (states[x][y] != CELL_MARKED)
            return false;
        return true;
    }

    public final boolean isHole(int x, int y) {
        if (states[x][y] != CELL_HOLE)
            return false;
        return true;
    }

    public final void setHole(int x, int y) {
        states[x][y] = CELL_HOLE;
    }

    // true for cells outside the grid as well as for off-board cells
    public final boolean isOffBoard(int x, int y) {
        if (inBounds(x, y) && states[x][y] != CELL_OFF_BOARD)
            return false;
        return true;
    }

    public final void setOffBoard(int x, int y) {
        states[x][y] = CELL_OFF_BOARD;
    }

    public final void vanish(int x, int y) {
        setVanishing(x, y, 0);
    }

    public final void setVanishing(int x, int y, int count) {
        states[x][y] = CELL_VANISHING;
        vanishSteps[x][y] = (byte) count;
    }

    public final boolean isVanishing(int x, int y) {
        if (states[x][y] != CELL_VANISHING)
            return false;
        return true;
    }

    public final int getVanishStep(int x, int y) {
        return vanishSteps[x][y];
    }

    /**
     * Steps stop at 8; a ninth step turns the cell into CELL_HOLE instead, leaving the step at
     * 8.
     */
    public final void advanceVanish(int x, int y) {
        if (vanishSteps[x][y] == 8) {
            states[x][y] = CELL_HOLE;
        } else {
            vanishSteps[x][y]++;
        }
    }

    public final void drawCell(Renderer g, int col, int row) {
        int drawX = cellX(col);
        int drawY = cellY(row);
        int value = getValue(col, row);
        int count;

        // Holes and off-board cells draw nothing here, since hasBlock is false for them.
        if (!hasBlock(col, row)) {
            return;
        } else
            switch (states[col][row]) {
                case CELL_BLOCK: {
                    g.drawTileRowOffset(tileSheet, 0, value, drawX, drawY, 3);
                    return;
                }

                case CELL_MARKED: {
                    g.drawTileRowOffset(tileSheet, frameCounter % 3, value, drawX, drawY, 3);
                    g.drawTileRow(markerSheet, 2, drawX, drawY, 3);
                    break;
                }

                case CELL_VANISHING: {
                    // Step 8 draws no vanish frame; negative steps fall back to the plain
                    // cell frame.
                    if ((count = getVanishStep(col, row)) >= 0) {
                        if (count < 8)
                            g.drawTileRow(vanishSprite, count, drawX, drawY, 3);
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
                stream.writeByte(vanishSteps[x][y]);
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
                vanishSteps[x][y] = stream.readByte();
            }
        }
    }

    /**
     * Only values move; states and vanish steps stay with their positions. Returns false without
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
     * Vanish steps are not copied, so the target keeps its old step.
     */
    public final void copyCell(int fromX, int fromY, int toX, int toY) {
        states[toX][toY] = states[fromX][fromY];
        values[toX][toY] = values[fromX][fromY];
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
