package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Game board: a 9x9 grid of colored blocks. Handles selecting and removing
// groups of equal blocks, lines of three or more, blocks falling down,
// shifting of emptied columns, and saving of its own state.
public final class Board extends Grid {

    public boolean animating;
    public boolean pendingCheck;
    public boolean skipCheck;
    
    private int selectedX;
    private int selectedY;

    public int groupSize;
    public int lineStartX;
    public int lineStartY;
    public int lineEndX;
    public int lineEndY;
    public int lineLength;
    private int animFrame;
    
    private boolean needsGravity;
    private boolean needsRefill;
    private int refillStep;
    
    /**
     * True when the neighbour in direction (dx, dy) passes hasBlock and the cell one step
     * beyond it passes isHole.
     */
    public final boolean canJump(int x, int y, int dx, int dy) {
        int tx = x + dx;
        int ty = y + dy;
        boolean match = false;
        if (hasBlock(tx, ty)) {
            if (isHole(tx + dx, ty + dy)) {
                match = true;
            }
        }
        return match;
    }
    
    /**
     * The engine is handed to Grid, and every pause, resume and callback below goes through it.
     */
    public Board(PlayState engine) {
        super(engine);
    }
    
    public final void setDifficulty(int d) {
        valueCount = d;
    }
    
    public final void reset() {
        resetSelection();
        clearCells();
        pendingCheck = false;
        animating = false;
        needsGravity = false;
        needsRefill = false;
    }
    
    private void resetSelection() {
        selectedX = -1;
        selectedY = -1;
        groupSize = 0;
    }
    
    private void clearCells() {
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                fillRandom(x, y);
            }
        }
    }
    
    /**
     * Order per tick: column shift, refill, the drop check, then the flash. A move sets skipCheck,
     * so its drop check waits one tick.
     */
    public final void update() {
        if (needsGravity) {
            shiftColumns();
        }
        if (needsRefill) {
            stepRefill();
        }
        // beginMove sets both flags, so the first dropBlocks runs on the tick after the move.
        if (skipCheck) {
            skipCheck = false;
        } else if (pendingCheck) {
            dropBlocks();
        }
        if (animating) {
            stepFlash();
        }
    }
    
    public final void startFlash() {
        animating = true;
        animFrame = 0;
        engine.hideCursor();
    }
    
    /**
     * After 13 frames the flash ends and the engine shows its cursor and begins play; render uses
     * the same counter.
     */
    public final void stepFlash() {
        animFrame++;
        if (animFrame == 13) {
            animating = false;
            engine.showCursor();
            engine.beginPlay();
        }
    }
    
    /**
     * Ignored unless selectCell left a group of two or more cells selected.
     */
    public final void tapAt(int x, int y) {
        if (groupSize == 0) {
            return;
        }
        beginMove();
        removeGroup(x, y, 0);
    }
    
    public final void removeAt(int x, int y) {
        beginMove();
        vanish(x, y);
    }
    
    /**
     * Flood fill over equal values in four directions. Each cell stores minus its recursion depth,
     * so the start cell gets 0 and its neighbours -1, -2 and so on. The isVanishing test keeps the
     * fill from visiting a cell twice.
     */
    private void removeGroup(int x, int y, int depth) {
        int val = getValue(x, y);
        setVanishing(x, y, -depth);
        for (int d = 0; d < 4; d++) {
            int nx = x + dirX[d];
            int ny = y + dirY[d];
            if (hasBlock(nx, ny) && !isVanishing(nx, ny) && getValue(nx, ny) == val) {
                removeGroup(nx, ny, depth + 1);
            }
        }
    }
    
    /**
     * Runs once per tick until no cell is vanishing. On that tick the selection
     * is reset and the engine gets showCursor and clearReward.
     */
    public final void dropBlocks() {
        pendingCheck = false;
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                if (!isHole(x, y) && isVanishing(x, y)) {
                    advanceVanish(x, y);
                    pendingCheck = true;
                }
            }
        }
        if (!pendingCheck) {
            resetSelection();
            engine.showCursor();
            engine.clearReward();
        }
    }
    
    /**
     * True while any of the flash, drop check, column shift or refill is still running.
     */
    public final boolean isBusy() {
        boolean busy;
        if (!animating && !pendingCheck && !needsGravity && !needsRefill) {
            busy = false;
        } else {
            busy = true;
        }
        return busy;
    }
    
    /**
     * Picking the same cell again changes nothing. Otherwise the old group is unmarked and the new
     * one is marked. A lone cell is unmarked again and groupSize goes back to 0, so tapAt ignores
     * it.
     */
    public final void selectCell(int x, int y) {
        if (x == selectedX && y == selectedY) {
            return;
        }
        if (groupSize != 0) {
            markGroup(selectedX, selectedY, false);
        }
        groupSize = 0;
        selectedX = x;
        selectedY = y;
        if (!hasBlock(x, y)) {
            return;
        }
        markGroup(x, y, true);
        if (groupSize == 1) {
            setMarked(x, y, false);
            groupSize = 0;
        }
    }
    
    /**
     * groupSize counts every cell visited. Comparing isMarked against val lets the same fill both
     * mark and unmark a group.
     */
    public final void markGroup(int x, int y, boolean val) {
        int color = getValue(x, y);
        setMarked(x, y, val);
        groupSize++;
        for (int d = 0; d < 4; d++) {
            int nx = x + dirX[d];
            int ny = y + dirY[d];
            if (hasBlock(nx, ny) && isMarked(nx, ny) != val && getValue(nx, ny) == color) {
                markGroup(nx, ny, val);
            }
        }
    }
    
    /**
     * Packs each column's cells toward y = 8, top to bottom order kept. The source is set to a hole
     * before the value is written, so a cell that stays in place keeps its value.
     */
    public final void fallColumns() {
        for (int x = 0; x < 9; x++) {
            int dest = 8;
            for (int y = 8; y >= 0; y--) {
                if (hasBlock(x, y)) {
                    int c = getValue(x, y);
                    setHole(x, y);
                    setValue(x, dest, c);
                    dest--;
                }
            }
        }
    }
    
    /**
     * Same packing as fallColumns, but each row is packed toward x = 8.
     */
    public final void slideRows() {
        for (int y = 0; y < 9; y++) {
            int dest = 8;
            for (int x = 8; x >= 0; x--) {
                if (hasBlock(x, y)) {
                    int c = getValue(x, y);
                    setHole(x, y);
                    setValue(dest, y, c);
                    dest--;
                }
            }
        }
    }
    
    public final void requestGravity() {
        needsGravity = true;
    }
    
    /**
     * Moves one column per call. Scanning from x = 8 leftward, left is the first column that is
     * all holes and right is the next non-empty column beyond it. right is copied into left and
     * then filled with holes. needsGravity stays set while another non-empty column lies further
     * left, so update repeats the move on later ticks.
     */
    public final void shiftColumns() {
        int left = -1;
        int right = -1;
        int x = 8;
        while (x >= 0) {
            if (isColumnEmpty(x)) {
                left = x;
                break;
            }
            x--;
        }
        boolean more = false;
        if (left != -1) {
            while (x >= 0) {
                if (!isColumnEmpty(x)) {
                    right = x;
                    break;
                }
                x--;
            }
            if (right != -1) {
                for (int y = 0; y < 9; y++) {
                    copyCell(right, y, left, y);
                    setHole(right, y);
                }
                while (x >= 0) {
                    if (!isColumnEmpty(x)) {
                        more = true;
                        break;
                    }
                    x--;
                }
            }
        }
        if (!more) {
            needsGravity = false;
            engine.showCursor();
            engine.onStart();
        }
    }
    
    private boolean isColumnEmpty(int x) {
        boolean full = true;
        for (int y = 0; y < 9; y++) {
            if (!isHole(x, y)) {
                full = false;
                break;
            }
        }
        return full;
    }
    
    /**
     * Only the right and down neighbours are checked, which still covers every adjacent pair once.
     * The break leaves only the inner loop, but found stays true.
     */
    public final boolean hasMatches() {
        boolean found = false;
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (hasBlock(x, y)) {
                    int c = getValue(x, y);
                    if (hasBlock(x + 1, y) && getValue(x + 1, y) == c) {
                        found = true;
                        break;
                    }
                    if (hasBlock(x, y + 1) && getValue(x, y + 1) == c) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }
    
    /**
     * If any column was all holes it gets refilled and stepRefill finishes the work over later
     * ticks. Otherwise rows are slid now and onEnd runs at once.
     */
    public final void checkDeadEnd() {
        if (refillEmptyColumns()) {
            needsRefill = true;
            refillStep = 0;
            return;
        }
        needsRefill = false;
        slideRows();
        engine.onEnd();
    }
    
    /**
     * Each column that is all holes gets rows limit..8 refilled, with limit from 1 + randomInt(8).
     * So at least row 0 stays empty.
     */
    private boolean refillEmptyColumns() {
        boolean any = false;
        for (int x = 8; x >= 0; x--) {
            if (isColumnEmpty(x)) {
                any = true;
                int limit = 1 + Game.randomInt(8);
                for (int y = 8; y >= limit; y--) {
                    fillRandom(x, y);
                }
            }
        }
        return any;
    }
    
    /**
     * Step 0 does nothing, step 1 slides rows, and step 2 ends the refill. The whole refill takes
     * three ticks.
     */
    public final void stepRefill() {
        if (refillStep == 1) {
            slideRows();
        } else if (refillStep == 2) {
            needsRefill = false;
            engine.showCursor();
            engine.onEnd();
        }
        refillStep++;
    }
    
    public final void fillHoles() {
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                if (isHole(x, y)) {
                    fillRandom(x, y);
                }
            }
        }
    }
    
    /**
     * Each run counts (x, y) itself, so 1 is taken off when two runs are joined. Example: left 2
     * and right 3 give hLen 4. A horizontal line wins only when it is strictly longer, so a tie
     * goes to the vertical one.
     */
    public final boolean findLineAt(int x, int y) {
        int left  = countRun(x, y, -1, 0);
        int right = countRun(x, y,  1, 0);
        int up    = countRun(x, y,  0, -1);
        int down  = countRun(x, y,  0,  1);
        
        int hLen = left + right - 1;
        int vLen = up   + down  - 1;
        
        if (hLen > vLen && hLen >= 3) {
            lineStartX = x - (left - 1);
            lineEndX   = x + (right - 1);
            lineStartY = y;
            lineEndY   = y;
            lineLength = hLen;
            return true;
        }
        if (vLen >= 3) {
            lineStartX = x;
            lineEndX   = x;
            lineStartY = y - (up - 1);
            lineEndY   = y + (down - 1);
            lineLength = vLen;
            return true;
        }
        return false;
    }
    
    // Length of the run of equal values that starts at (x, y) and goes in direction (dx, dy).
    private int countRun(int x, int y, int dx, int dy) {
        int color = getValue(x, y);
        int run = 1;
        x += dx;
        y += dy;
        // The loop stops at the first cell where isOffBoard is true, even before the value test.
        while (!isOffBoard(x, y)) {
            if (hasBlock(x, y) && getValue(x, y) == color) {
                run++;
                x += dx;
                y += dy;
            } else {
                break;
            }
        }
        return run;
    }
    
    public final void removeLine() {
        if (lineStartY == lineEndY) {
            for (int x = lineStartX; x <= lineEndX; x++) {
                vanish(x, lineStartY);
            }
        } else {
            for (int y = lineStartY; y <= lineEndY; y++) {
                vanish(lineStartX, y);
            }
        }
        beginMove();
    }
    
    private void beginMove() {
        pendingCheck = true;
        skipCheck = true;
        engine.hideCursor();
        engine.advance();
    }
    
    // Tries every swap with a neighbour and swaps back; true if one of them makes a line.
    public final boolean hasMove() {
        boolean found = false;
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                for (int d = 0; d < 4; d++) {
                    int nx = x + dirX[d];
                    int ny = y + dirY[d];
                    if (inBounds(nx, ny)) {
                        swapValues(x, y, nx, ny);
                        boolean matched = false;
                        if (findLineAt(x, y) || findLineAt(nx, ny)) {
                            matched = true;
                        }
                        swapValues(x, y, nx, ny);
                        if (matched) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }
    
    public final boolean hasLine() {
        int i = 0;
        while (i < 9) {
            if (hasRowLine(i)) {
                return true;
            }
            i++;
        }
        for (i = 0; i < 9; i++) {
            if (hasColumnLine(i)) {
                return true;
            }
        }
        return false;
    }
    
    private boolean hasRowLine(int y) {
        return findLine(0, y, 1, 0);
    }

    private boolean hasColumnLine(int x) {
        return findLine(x, 0, 0, 1);
    }

    /**
     * Walks whole runs: after a run shorter than 3 it jumps past the whole run, since no later
     * start inside that run can give a longer one.
     */
    private boolean findLine(int sx, int sy, int dx, int dy) {
        int x = sx;
        int y = sy;
        while (!isOffBoard(x, y)) {
            int run = countRun(x, y, dx, dy);
            if (run >= 3) {
                lineLength = run;
                lineStartX = x;
                lineStartY = y;
                lineEndX   = x + (run - 1) * dx;
                lineEndY   = y + (run - 1) * dy;
                return true;
            }
            x += run * dx;
            y += run * dy;
        }
        return false;
    }
    
    /**
     * Clears lines until none are left and a move exists. A board with no line and no move is
     * filled anew.
     */
    public final void resolveCascades() {
        while (true) {
            if (hasLine()) {
                if (lineStartY == lineEndY) {
                    for (int x = lineStartX; x <= lineEndX; x++) {
                        fillRandom(x, lineStartY);
                    }
                } else {
                    for (int y = lineStartY; y <= lineEndY; y++) {
                        fillRandom(lineStartX, y);
                    }
                }
            } else if (hasMove()) {
                break;
            } else {
                clearCells();
            }
        }
    }
    
    /**
     * A 0 cell gets level % valueCount. Example: level 10 with difficulty 8 gives value 2.
     * Returns the number of cells that hold a block.
     */
    public final int applyLevel(int level) {
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                int cell = cellAt(level, x, y);
                if (cell == 0) {
                    setValue(x, y, level % valueCount);
                } else if (cell == -1) {
                    setHole(x, y);
                } else if (cell == -2 || cell == -3) {
                    setOffBoard(x, y);
                }
            }
        }
        return countCells();
    }
    
    // Level data holds 81 bytes per level, row by row.
    public final byte cellAt(int level, int x, int y) {
        return Game.cellData[level * 81 + y * 9 + x];
    }
    
    public final void drawBoard(Renderer r, int level) {
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                byte cell = cellAt(level, x, y);
                int sprIdx = -1;
                if (cell == 0 || cell == -1) {
                    sprIdx = 1;
                } else if (cell == -3) {
                    sprIdx = 0;
                }
                if (sprIdx != -1) {
                    r.drawTileRowOffset(Game.blockSprites, sprIdx, 0, cellX(x) + 1, cellY(y) + 1, 3);
                }
            }
        }
    }
    
    public final boolean hasJump() {
        boolean found = false;
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                if (hasBlock(x, y)) {
                    for (int d = 0; d < 4; d++) {
                        int nx = x + dirX[d];
                        int ny = y + dirY[d];
                        if (hasBlock(nx, ny) && isHole(nx + dirX[d], ny + dirY[d])) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }
    
    public final int countCells() {
        int count = 0;
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                if (hasBlock(x, y)) {
                    count++;
                }
            }
        }
        return count;
    }
    
    public final void render(Renderer r) {
        r.saveClip();
        int x;
        int y;
        if (animating) {
            // The flash starts at the bottom row and moves up one row per frame.
            for (y = 0; y < 9; y++) {
                for (x = 0; x < 9; x++) {
                    // Row y starts its flash 8 - y frames late. Frames 0-3 show the flash sprite,
                    // and later frames show the explode sprite. Row 0 reaches frame 4 on animFrame
                    // 12.
                    int fr = animFrame - (8 - y);
                    if (fr >= 0) {
                        int px = cellX(x);
                        int py = cellY(y);
                        if (fr < 4) {
                            r.drawTileRow(Game.flashSprites, fr, px, py, 3);
                        } else {
                            r.drawTileRowOffset(Game.tileSheet, 0, getValue(x, y), px, py, 3);
                        }
                    }
                }
            }
        } else {
            for (y = 0; y < 9; y++) {
                for (x = 0; x < 9; x++) {
                    drawCell(r, x, y);
                }
            }
        }
        r.restoreClip();
    }
    
    /**
     * The field order must match readState exactly. animFrame and the gravity and refill flags are
     * not saved.
     */
    public final void writeState(DataOutputStream out) throws IOException {
        out.writeBoolean(animating);
        out.writeBoolean(pendingCheck);
        out.writeBoolean(skipCheck);
        out.writeInt(selectedX);
        out.writeInt(selectedY);
        out.writeInt(groupSize);
        out.writeInt(lineStartX);
        out.writeInt(lineStartY);
        out.writeInt(lineEndX);
        out.writeInt(lineEndY);
        out.writeInt(lineLength);
        save(out);
    }
    
    public final void readState(DataInputStream in) throws IOException {
        animating = in.readBoolean();
        pendingCheck = in.readBoolean();
        skipCheck = in.readBoolean();
        selectedX = in.readInt();
        selectedY = in.readInt();
        groupSize = in.readInt();
        lineStartX = in.readInt();
        lineStartY = in.readInt();
        lineEndX = in.readInt();
        lineEndY = in.readInt();
        lineLength = in.readInt();
        load(in);
    }
    
    public final void drawGrid(Renderer r) {
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                r.drawTileRow(Game.blockSprites, 3, cellX(x) + 1, cellY(y) + 1, 3);
            }
        }
    }
}
