package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Nine rows of an 8-character name and a score, best score first. The number only tells the
 * callers' tables apart.
 */
public final class HighScoreTable {

    private static final int ROWS = 9;

    public int count;
    private char[][] names = new char[ROWS][8];
    private int[] scores = new int[ROWS];

    public HighScoreTable(int number) {
    }

    public final char[] getName(int row) {
        return names[row];
    }

    public final int getScore(int row) {
        return scores[row];
    }

    public final void clear() {
        count = 0;
    }

    // A positive score that a full table's last row does not hold already.
    public final boolean qualifiesForScore(int score) {
        return score > 0 && (count < ROWS || score > scores[ROWS - 1]);
    }

    /**
     * Puts the entry below the scores that are as good, moving the rest down; a full table drops
     * its last row. Returns the entry's row.
     */
    public final int insert(char[] name, int score) {
        int row = 0;
        // The test is >=, so an equal score goes below the ones already held: a second 50 lands
        // after the first.
        while (row < count && scores[row] >= score) {
            row++;
        }
        if (count < ROWS) {
            // A full table keeps its count, and the shift below writes over its last row, which
            // drops it.
            count++;
        }
        for (int i = count - 1; i > row; i--) {
            // This moves the row arrays themselves, not their contents. That is why the entry gets
            // a new array below; otherwise two rows would share one.
            names[i] = names[i - 1];
            scores[i] = scores[i - 1];
        }
        names[row] = new char[8];
        // The name needs at least 8 chars, and only the first 8 are kept.
        System.arraycopy(name, 0, names[row], 0, 8);
        scores[row] = score;
        return row;
    }

    /**
     * Each row is 8 chars of 2 bytes plus a 4-byte score, 20 bytes after the 4-byte count. load
     * reads the same order.
     */
    public final void save(DataOutputStream out) throws IOException {
        out.writeInt(count);
        for (int row = 0; row < count; row++) {
            for (int i = 0; i < 8; i++) {
                out.writeChar(names[row][i]);
            }
            out.writeInt(scores[row]);
        }
    }

    public final void load(DataInputStream in) throws IOException {
        count = in.readInt();
        for (int row = 0; row < count; row++) {
            for (int i = 0; i < 8; i++) {
                names[row][i] = in.readChar();
            }
            scores[row] = in.readInt();
        }
    }
}
