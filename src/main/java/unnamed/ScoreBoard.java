/*
 * A fixed-size array of scores in which 0 marks an empty slot and lower nonzero scores are better.
 * setScore ignores values of 0 or below, so only clear can empty a slot.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ScoreBoard {

	private int[] scores;

	public ScoreBoard(int size) {
		this.scores = new int[size];
		clear();
	}

	public final void setScore(int index, int score) {
		if (score > 0) {
			this.scores[index] = score;
		}
	}

	public final void clear() {
		for (int i = 0; i < this.scores.length; i++) {
			this.scores[i] = 0;
		}
	}

	public final boolean isEmpty() {
		for (int i = 0; i < this.scores.length; i++) {
			if (this.scores[i] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * With 120 stored, 90 replaces it and 150 is ignored; an empty slot takes any positive score.
	 */
	public final void setIfBetter(int index, int score) {
		if (this.scores[index] == 0 || score < this.scores[index]) {
			setScore(index, score);
		}
	}

	public final boolean hasScore(int index) {
		if (this.scores[index] != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An empty slot gives false here, unlike setIfBetter, which fills it.
	 */
	public final boolean isBetter(int index, int score) {
		if (this.scores[index] != 0 && score < this.scores[index]) {
			return true;
		} else {
			return false;
		}
	}

	public final int getScore(int index) {
		return this.scores[index];
	}

	public final void writeScores(DataOutputStream out) throws IOException {
		for (int i = 0; i < this.scores.length; i++) {
			out.writeInt(this.scores[i]);
		}
	}

	/**
	 * Reads one int per slot, so the array must have the size it had when written.
	 */
	public final void readScores(DataInputStream in) throws IOException {
		for (int i = 0; i < this.scores.length; i++) {
			this.scores[i] = in.readInt();
		}
	}

}
