/*
 * Drives a group-clearing game on top of PlayState in one of three modes, with mode 2 also bounded
 * by a time limit. onIdle selects the group under the cursor and sets points to its size squared.
 * The select key then banks those points, picks a reward stage and taps the cell. clearReward
 * resets the stage and asks the board to drop its columns. The mode and the three score tables are
 * stored after PlayState's own fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameMode extends PlayState {

    /**
     * Seconds allowed in mode 2; it is not part of the saved state.
     */
    private int timeLimit;
    public int mode;
    /**
     * One table per mode, built with indices 0 to 2.
     */
    public HighScoreTable[] tables = new HighScoreTable[3];

    public GameMode() {

        this.timeLimit = 120;
        this.mode = 0;

        for(int i = 0; i < this.tables.length; i++ ) this.tables[i] = new HighScoreTable(i);

    }

    public final void start() {
        super.start();

        if (this.mode == 2) this.clock.limitSeconds = this.timeLimit;
    }

    public final void init() { super.init(); }

    public final void onKey(KeyState keys) {
        if (this.board2.isBusy()) return;

        this.player.move(keys);
        if (keys.isSelectKey()) {

            // Adds the current points to the score. onIdle sets points to the group size
            // squared.
            this.addScore(this.points);
            // Stages by points: 50–99 gives 1, 100–149 gives 2, and 150 and up gives 3. A group of
            // 8 cells (64 points) gives 1 and one of 13 (169) gives 3. Below 50 the stage is left
            // as it was.
            if (this.points >= 50)
                if (this.points < 100) rewardStage = 1; else
                    if (this.points < 150) rewardStage = 2; else
                        rewardStage = 3;

            this.board2.tapAt(this.player.x, this.player.y);

        }
    }

    public final void clearReward() {
        super.clearReward();

        board2.fallColumns();
        board2.requestGravity();
    }

    public final void onStart() {
        if ( this.mode == 0 ) {

            // normal mode: game over when no matches remain

            if (!this.board2.hasMatches()) { finishRun(); }

        } else if (this.mode == 1) {

            // extra mode: the board checks for a dead end itself

            this.board2.checkDeadEnd();

        } else if (this.mode == 2) {

            // time mode: fill the holes, then game over when no matches remain

            this.board2.fillHoles();
            if (!this.board2.hasMatches()) finishRun();

        }
    }

    public final void onEnd() {
        if (!this.board2.hasMatches()) finishRun();
    }

    public final void onIdle() {
        if (!this.board2.isBusy()) {

            this.board2.selectCell(this.player.x, this.player.y);
            this.points = this.board2.groupSize * this.board2.groupSize;

            // Only checked while the board is idle; super.onIdle below still updates the board
            // either way.
            if (this.mode == 2 && this.clock.elapsedSeconds() >= this.timeLimit) {
                finishRun();
                Game.gameOverScreen.showMessage("TIME IS OUT");

            }

        }
        super.onIdle();
    }

    public final void paintSoftKeys(Renderer screen) {
        screen.resetText();

        // Mode 2 shows the remaining time instead of a name, e.g. 120 - 45 elapsed = 75, drawn as
        // 1:15.
        if (this.mode == 0) { screen.appendString("Normal");
        } else if (this.mode == 1) {screen.appendString("Extra");
        } else if (this.mode == 2) {screen.appendTime(this.timeLimit - this.clock.elapsedSeconds());}

        screen.drawText(1, leftLabelX, Game.statusY, 3);

        super.paintPoints(screen);
        super.paintScore(screen);
    }

    public final void save(DataOutputStream out) throws IOException {
        super.save(out);
        out.writeInt(mode);

        for (int i = 0; i < tables.length; i++) tables[i].save(out);
    }

    public final void load(DataInputStream in) throws IOException {
        super.load(in);
        mode = in.readInt();

        for (int i = 0; i < tables.length; i++) tables[i].load(in);
    }

}
