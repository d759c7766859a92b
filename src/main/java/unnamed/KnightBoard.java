/*
 * A puzzle mode in which the player picks blocks that lie a knight's move from the knight, and
 * chains of equal values score. onKey checks a pick, scores it and removes the block. clearReward
 * then moves the knight onto that cell and ends the run when no block is reachable. Knight
 * position, chain value and chain length persist after the base state and the high-score table.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class KnightBoard extends PlayState {

	/**
	 * X position of the chain's tile in the status bar, set by updateSoftKeys.
	 */
	private int valueX;

	public HighScoreTable table = new HighScoreTable(5);

	// reward
	private int lastCell;
	/**
	 * Length of the current chain of equal picked values; 0 before the first pick.
	 */
	private int streak;

	// movement
	private int knightX;
	private int knightY;

	/**
	 * The eight knight offsets; knightDx and knightDy are read in parallel by index.
	 */
	private int[] knightDx = new int[]{2, 1, -1, -2, -2, -1, 1, 2};
	private int[] knightDy = new int[]{1, 2, 2, 1, -1, -2, -2, -1};

	public final void paint(Renderer r) {
		super.paint(r);
		this.board2.drawGrid(r);
	}

	public final void updateSoftKeys() {
		this.textLayout = GameConstants.KNIGHT_BAR;
		this.valueX = this.getCenterX(3);
		this.leftLabelX = this.getCharX(3);
		this.rightLabelX = this.getCharX(4);
		this.lastLabelX = this.getCenterX(8);
	}

	public final void start() {
		super.start();

		this.knightX = 4;
		this.knightY = 4;
		// lastCell -1 and streak 0 clear the chain, and with streak 0 the status bar hides the
		// chain readout.
		this.lastCell = -1;
		this.streak = 0;
	}

	public final void beginPlay() {
		super.beginPlay();
		this.board2.setHole(this.knightX, this.knightY);
	}

	public final void onKey(KeyState input) {
		// Keys are ignored while the board is busy, so no second pick can land during a removal.
		if (this.board2.isBusy()) {
			return;
		}

		this.player.move(input);
		if (input.isSelectKey() && this.isValidMove(this.player.x, this.player.y)) {
			int value = this.board2.getValue(this.player.x, this.player.y);
			// A repeated value extends the streak. A new value first banks the pending points via
			// addScore, then restarts at 1.
			if (value == this.lastCell) {
				this.streak++;
				this.previousScore = this.score;
			} else {
				this.addScore(this.points);
				this.lastCell = value;
				this.streak = 1;
			}
			// Picking value 5 three times in a row gives streak 1, 2, 3 and points 10, 40, 90; a
			// different value then banks the 90 and restarts at 10.
			this.points = 10 * this.streak * this.streak;
			// Only the exact counts 4, 6 and 9 raise the reward stage, so each stage is set once
			// per chain as the streak passes it.
			if (this.streak == 4) {
				this.rewardStage = 1;
			} else if (this.streak == 6) {
				this.rewardStage = 2;
			} else if (this.streak == 9) {
				this.rewardStage = 3;
			}
			this.board2.removeAt(this.player.x, this.player.y);
		}
	}

	public final void clearReward() {
		super.clearReward();

		// The knight moves only once the reward is cleared. The run ends when no knight
		// move remains from the new cell.
		this.knightX = this.player.x;
		this.knightY = this.player.y;
		if (!this.hasReachableCell()) {
			finishRun();
		}
	}

	private boolean hasReachableCell() {
		boolean reachable = false;
		for (int i = 0; i < this.knightDx.length; i++) {
			int nextX = this.knightX + this.knightDx[i];
			int nextY = this.knightY + this.knightDy[i];
			if (this.board2.hasBlock(nextX, nextY)) {
				reachable = true;
			}
		}
		return reachable;
	}

	/**
	 * Both deltas nonzero with a sum of 3 leaves only (1,2) and (2,1): with the knight at 4,4,
	 * cell 5,6 is valid, while 4,7 fails because dx is 0.
	 */
	private boolean isValidMove(int x, int y) {
		boolean valid = false;

		if (this.board2.hasBlock(x, y)) {
			int dx = this.absolute(x - this.knightX);
			int dy = this.absolute(y - this.knightY);
			valid = (dx != 0) && (dy != 0) && (dx + dy == 3);
		}

		return valid;
	}

	private int absolute(int value) {
		return value < 0 ? -value : value;
	}

	public final void paintOverlay(Renderer r) {
		if (!this.board2.animating) {

			r.drawTileRow(
				Game.markerSheet, 1,
				this.board2.cellX(this.knightX) + 0,
				this.board2.cellY(this.knightY),
				3);

			// mark the cells a knight's move away
			for (int i = 0; i < this.knightDx.length; i++) {
				int x = this.knightX + this.knightDx[i];
				int y = this.knightY + this.knightDy[i];
				// Only plain blocks get a target marker. When the cursor sits on one, its animated
				// tile is drawn first and the marker goes on top.
				if (!this.board2.isPlainBlock(x, y)) {
					continue;
				}
				int centerX = this.board2.cellX(x);
				int centerY = this.board2.cellY(y);
				if (x == this.player.x && y == this.player.y) {
					// Cycles the tile animation through frames 0, 1 and 2 with the global frame
					// counter.
					int player2Frame = Game.frameCounter % 3;
					int cellImage = this.board2.getValue(x, y);
					r.drawTileRowOffset(
						Game.tileSheet, player2Frame,
						cellImage, centerX, centerY,
						3);
				}
				r.drawTileRow(
					Game.markerSheet, 2,
					centerX, centerY,
					3);
			}
		}
	}

	public final void paintSoftKeys(Renderer r) {
		r.resetText();
		if (this.streak > 0) {
		
			// The readout is the count, "x", the chain's tile, "=", then the value.
			r.drawInt(this.streak, 1, this.leftLabelX - 8, Game.statusY, 10);
			r.drawChar('x', 1, this.leftLabelX, Game.statusY, 10);
			r.drawTileRowOffset(
				Game.tileSheet, Game.frameCounter % 3,
				this.lastCell, this.valueX, Game.statusY + 1,
				3);
			r.drawChar('=', 1, this.rightLabelX, Game.statusY, 6);
			// Same formula as points, so it shows what the next matching pick is worth.
			r.drawInt(10 * this.streak * this.streak, 1, this.rightLabelX + 9, Game.statusY, 6);
		}
		this.paintScore(r);
	}

	public final void save(DataOutputStream out) throws IOException {
		super.save(out);
		this.table.save(out);

		// Written after the table's data; load reads in the same order.
		out.writeInt(this.lastCell);
		out.writeInt(this.streak);
		out.writeInt(this.knightX);
		out.writeInt(this.knightY);
	}

	public final void load(DataInputStream in) throws IOException {
		super.load(in);
		this.table.load(in);

		this.lastCell = in.readInt();
		this.streak = in.readInt();
		this.knightX = in.readInt();
		this.knightY = in.readInt();
	}

}
