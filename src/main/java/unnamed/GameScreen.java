/*
 * Runs a 120 second swap mode on board2. A move is tried by swapping the player's cell with its
 * neighbour, testing both cells for a line and swapping back, so the board stays unchanged until
 * the animations run. resetPointer scores a found line and removes it. clearReward then drops and
 * refills blocks and scores again while new lines appear; otherwise it moves the player and ends
 * the run when no move is left.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameScreen extends GameScreen2 {
    public HighScoreTable table;
    private CursorSelector cursor;
    private int targetX;
    private int targetY;

    public GameScreen() {
        table = new HighScoreTable(4);
        board2.setDifficulty(8);
        cursor = new CursorSelector(null, board2);
        cursor.animDuration = 4;
        controller.animDuration = 4;
    }

    public final void start() {
        super.start();
        clock.limitSeconds = 120;
        board2.resolveCascades();
        cursor.deselect();
    }

    public final void updateOnInput(KeyState input) {
        targetX = player.x + input.dx;
        targetY = player.y + input.dy;
        // The test runs only when swapValues reports success. The target is kept so that
        // clearReward can move the player there.
        if (board2.swapValues(player.x, player.y, targetX, targetY)) {
            boolean matched = false;
            if (board2.findLineAt(targetX, targetY) || board2.findLineAt(player.x, player.y)) {
                matched = true;
            }
            board2.swapValues(player.x, player.y, targetX, targetY);
            if (matched) {
                controller.animateTo(targetX, targetY);
                cursor.select(targetX, targetY);
                cursor.animateTo(player.x, player.y);
            }
        }
    }

    public final void resetPointer() {
        if (board2.lineLength == 4) {
            rewardStage = 1;
        } else if (board2.lineLength == 5) {
            rewardStage = 2;
        }
        initBoard();
    }

    private void initBoard() {
        // Score is the square of the line length, so a line of 4 gives 16.
        points = board2.lineLength * board2.lineLength;
        addScore(points);
        board2.removeLine();
    }

    public final void clearReward() {
        super.clearReward();
        points = 0;
        board2.fallColumns();
        board2.fillHoles();
        if (board2.hasLine()) {
            initBoard();
        } else {
            player.setPosition(targetX, targetY);
            if (!board2.hasMove()) {
                finishRun();
            }
        }
    }

    public final void onIdle() {
        // The time limit is checked only while the board is idle, so a running cascade finishes
        // first; elapsedSeconds is capped at clock.limitSeconds, which start sets to 120.
        if (!board2.isBusy()) {
            int elapsed = clock.elapsedSeconds();
            if (elapsed >= 120) {
                finishRun();
                Game.gameOverScreen.showMessage("TIME IS OUT");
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
        int remaining = 120 - clock.elapsedSeconds();
        r.drawTime(remaining, 1, leftLabelX, Game.statusY, 3);
        paintPoints(r);
        paintScore(r);
    }

    /**
     * load must read the same fields in this order.
     */
    public final void save(DataOutputStream out) throws IOException {
        super.save(out);
        table.save(out);
        controller.writeState(out);
        out.writeInt(targetX);
        out.writeInt(targetY);
    }

    public final void load(DataInputStream in) throws IOException {
        super.load(in);
        table.load(in);
        controller.readState(in);
        targetX = in.readInt();
        targetY = in.readInt();
    }
}
