package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameScreen extends GameScreen2 {
    public HighScoreTable particles;
    private CursorSelector cursor;
    private int targetX;
    private int targetY;

    public GameScreen() {
        // Difficulty 8 feeds the % in applyLevel, so cells get values 0 to 7.
        particles = new HighScoreTable(4);
        board.setDifficulty(8);
        cursor = new CursorSelector(null, board);
        cursor.animDuration = 4;
        controller.animDuration = 4;
    }

    public final void start() {
        super.start();
        timer.limitSeconds = 120;
        board.resolveCascades();
        cursor.deselect();
    }

    /**
     * Tries the swap and swaps it back at once. The cursor only animates when the swap would form
     * a line.
     */
    public final void updateOnInput(KeyState input) {
        targetX = pointer.x + input.dx;
        targetY = pointer.y + input.dy;
        if (board.canSwap(pointer.x, pointer.y, targetX, targetY)) {
            boolean matched = false;
            if (board.findLineAt(targetX, targetY) || board.findLineAt(pointer.x, pointer.y)) {
                matched = true;
            }
            board.canSwap(pointer.x, pointer.y, targetX, targetY);
            if (matched) {
                controller.animateTo(targetX, targetY);
                cursor.select(targetX, targetY);
                cursor.animateTo(pointer.x, pointer.y);
            }
        }
    }

    /**
     * A line of 4 gives bonus level 1, a line of 5 gives 2, and any other length leaves it
     * unchanged.
     */
    public final void resetPointer() {
        if (board.lineLength == 4) {
            bonusLevel = 1;
        } else if (board.lineLength == 5) {
            bonusLevel = 2;
        }
        initBoard();
    }

    private void initBoard() {
        // The score is the square of the line length. Example: a line of 4 scores 16.
        score = board.lineLength * board.lineLength;
        addScore(score);
        board.removeLine();
    }

    /**
     * Called after the drop check ends. A new line starts another chained clear. Otherwise the
     * pointer moves to the swap target, and the run ends if no move is left.
     */
    public final void clearReward() {
        super.clearReward();
        score = 0;
        board.fallColumns();
        board.clearMarked();
        if (board.hasLine()) {
            initBoard();
        } else {
            pointer.moveTo(targetX, targetY);
            if (!board.hasMove()) {
                finishRun();
            }
        }
    }

    /**
     * The time limit is checked only when the board is idle, so a cascade is never cut off
     * halfway.
     */
    public final void onIdle() {
        if (!board.isBusy()) {
            int elapsed = timer.elapsedSeconds();
            if (elapsed >= 120) {
                finishRun();
                Game.introScreen.showMessage("TIME IS OUT");
            }
        }
        cursor.update();
        super.onIdle();
    }

    public final void paintOverlay(Renderer r) {
        cursor.draw(r);
        super.paintOverlay(r);
    }

    public final void paintSoftKeys(Renderer r) {
        int remaining = 120 - timer.elapsedSeconds();
        r.drawTime(remaining, 1, labelY, Game.timerAnchor, 3);
        paintMoves(r);
        paintScore(r);
    }

    public final void save(DataOutputStream out) throws IOException {
        super.save(out);
        particles.save(out);
        controller.writeState(out);
        out.writeInt(targetX);
        out.writeInt(targetY);
    }

    public final void load(DataInputStream in) throws IOException {
        super.load(in);
        particles.load(in);
        controller.readState(in);
        targetX = in.readInt();
        targetY = in.readInt();
    }
}
