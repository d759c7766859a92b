package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Peg jumping over 20 levels: a lifted peg jumps over a neighbouring peg into the hole beyond it,
 * and the jumped peg is removed. One peg left solves the level; the best time of each level is
 * kept, lower being better.
 */
public final class LevelScreen extends GameScreen2 {

    public int level;
    public ScoreBoard scoreBoard = new ScoreBoard(20);

    // The level game has no opening flash, so it starts the clock at once.
    public final void start() {
        super.start();
        board2.applyLevel(level);
        beginPlay();
    }

    public final void paint(Renderer r) {
        super.paint(r);
        board2.drawBoard(r, level);
    }

    public final void updateOnInput(KeyState key) {
        // The jumped peg is one step away and the landing hole two. Going right from (3, 4), (4,
        // 4) is removed and the peg lands on (5, 4).
        if (board2.canJump(player.x, player.y, key.dx, key.dy)) {
            board2.removeAt(player.x + key.dx, player.y + key.dy);
            controller.animateTo(player.x + 2 * key.dx, player.y + 2 * key.dy);
            player.setPosition(player.x + 2 * key.dx, player.y + 2 * key.dy);
        }
    }

    public final void clearReward() {
        super.clearReward();
        // One peg left saves the time before the run ends. More pegs with no jump left end the run
        // with no time kept.
        if (board2.countCells() == 1) {
            scoreBoard.setIfBetter(level, clock.elapsedSeconds());
            finishRun();
            Game.gameOverScreen.showMessage("LEVEL SOLVED");
        } else if (!board2.hasJump()) {
            finishRun();
        }
    }

    public final void paintSoftKeys(Renderer r) {
        r.resetText();
        r.appendString("Level ");
        // level counts from 0, but it is shown from 1.
        r.appendInt(level + 1);
        r.drawText(1, leftLabelX, Game.statusY, 3);
        r.drawTime(clock.elapsedSeconds(), 1, lastLabelX, Game.statusY, 3);
    }

    public final void save(DataOutputStream out) throws IOException {
        // load reads in this same order: the base state, the level, then the best times.
        super.save(out);
        out.writeInt(level);
        scoreBoard.writeScores(out);
    }

    public final void load(DataInputStream in) throws IOException {
        super.load(in);
        level = in.readInt();
        scoreBoard.readScores(in);
    }
}
