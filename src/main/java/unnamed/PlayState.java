/*
 * Base for the game screens: holds the running flag, clock, score, points, board and cursor, and
 * runs the shared lifecycle. init either resumes a running game's clock or starts a new game.
 * finishRun ends the game and shows the game-over screen. render draws the board, a subclass
 * overlay, the cursor while the board is not busy and the reward image while a check is pending.
 * save and load keep one field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class PlayState extends Screen {

    public boolean running;

    public GameTimer clock = new GameTimer();
    public int score;
    public int points;

    public Board board2 = new Board(this);
    public Cursor player = new Cursor(board2);
    /**
     * 0 for no reward; 1 to 3 choose the reward image and the tune played by advance.
     */
    public int rewardStage;

    /**
     * Score before the last addScore, used by paintScore to find changed digits.
     */
    public int previousScore;

    public void paint(Renderer screen) {
        super.paint(screen);
        screen.drawFilledBox(6488097, Game.areaLeft + 4, Game.areaTop + 2, 146, 145, 0);
    }

    public void updateSoftKeys() {
        this.textLayout = GameConstants.GAME_BAR;

        this.leftLabelX = getCenterX(2);
        this.rightLabelX = getCenterX(6);
        this.lastLabelX = getCenterX(10);
    }

    /**
     * Clearing running makes init call start, so activate begins a fresh game.
     */
    public void restart() {
        this.running = false;
        this.activate();
    }

    public void init() {
        if (this.running) clock.resume();
        else {
            start();
            // The level screen starts without the board flash.
            if (this != Game.levelScreen) board2.startFlash();
        }

        super.init();
    }

    public final void onHide() { clock.pause(); }

    public void start() {
        running = true;
        this.clock.reset();
        score = 0;

        points = 0;

        board2.reset();
        this.player.visible = false;
        this.player.setPosition(4, 4);
    }

    public void beginPlay() {
        this.clock.start();
        this.player.visible = true;
    }

    public void finishRun() {
        this.running = false;
        clock.touch();
        Game.gameOverScreen.activate();
    }

    public final void resume() { this.activate(); }

    public void onKey(KeyState keys) {
        if (board2.isBusy()) return;
        this.player.move(keys);
    }

    public final void onCancel() { Game.pauseMenu.activate(); }

    /**
     * Ends the run at once, but only while the cheat flag is set.
     */
    public final void onSelect() { if (Game.app.cheatActive) finishRun(); }

    public final void advance() {
        if (this.rewardStage == 0) Game.playMoveTune();
        else Game.playRewardTune();
    }

    public void clearReward() { this.rewardStage = 0; }

    public void onStart() { }

    public void onEnd() { }

    public void onIdle() { this.board2.update(); }

    public void render(Renderer screen) {
        super.render(screen);

        this.board2.render(screen);

        paintOverlay(screen);

        // The cursor is left out while the board reports busy.
        if (!this.board2.isBusy()) this.player.paint(screen);
        if (board2.pendingCheck) paintReward(screen);
    }

    public void paintOverlay(Renderer screen) { }

    public final void paintReward(Renderer screen) {
        if (rewardStage == 0) return;

        Image image = null;
        if (rewardStage == 1) image = Game.rewardImage1;
        else if (rewardStage == 2) image = Game.rewardImage2;
        else if (rewardStage == 3) image = Game.rewardImage3;

        if (image != null) screen.drawImageAnchored(image, Game.rewardX, Game.rewardY, 3);
    }

    public final void paintPoints(Renderer screen) {
        screen.resetText();
        screen.appendChar('-');
        screen.appendInt(this.points);
        screen.appendChar('-');

        screen.drawText(1, this.rightLabelX, Game.statusY, 3);
    }

    public final void paintScore(Renderer screen) {
        screen.resetText();
        screen.appendNumber(this.score, 4);

        // digits that changed since the last score blink between two glyphs
        if (this.board2.pendingCheck) {
            // Example: score 164 after 100 gives 0164 and 0100. Indices 2 and 3 differ, so they
            // show char codes 58 and 59, swapping each frame.
            screen.appendNumber(this.previousScore, 4);
            for (int i = 0; i < 4; i++)
                if (screen.textBuffer[i] != screen.textBuffer[4 + i]) screen.textBuffer[i] = (char)(58 + (i + Game.frameCounter) % 2);
            // Drops the appended previous score.
            screen.textLength = 4;
        }

        screen.drawText(3, this.lastLabelX, Game.statusY - 1, 3);
    }

    public final void addScore(int amount) {
        // Stored before the add so paintScore can compare old and new digits.
        this.previousScore = this.score;
        this.score += amount;
    }

    public final void hideCursor() { this.player.visible = false; }

    public final void showCursor() { this.player.visible = true; }

    /**
     * load reads in this exact order; previousScore is not stored.
     */
    public void save(DataOutputStream out) throws IOException {
        out.writeBoolean(this.running);
        this.clock.save(out);
        out.writeInt(this.score);
        out.writeInt(this.points);
        this.board2.writeState(out);
        this.player.save(out);
        out.writeInt(this.rewardStage);
    }

    public void load(DataInputStream in) throws IOException {
        this.running = in.readBoolean();
        this.clock.load(in);
        this.score = in.readInt();
        this.points = in.readInt();
        this.board2.readState(in);
        this.player.load(in);
        this.rewardStage = in.readInt();
    }


}
