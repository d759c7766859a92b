/*
 * Measures the seconds since the first start, minus all paused spans; a timestamp of zero means it
 * is not set. Once touch has run, readings stay fixed at that moment until reset.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Elapsed-time tracker with pause support.
public final class GameTimer {

    private long startMillis;
    private long lastMark;
    private long pauseStart;
    private long pausedMillis;
    public int limitSeconds;

    public final void reset() {
        startMillis = 0L;
        limitSeconds = 0;
        pauseStart = 0L;
        pausedMillis = 0L;
        lastMark = 0L;
    }

    public final void start() {
        if (startMillis == 0L) {
            startMillis = System.currentTimeMillis();
        }
    }

    public final void touch() {
        lastMark = System.currentTimeMillis();
    }

    /**
     * Ignored before start and while already paused, so a second pause keeps the first pause's
     * start time.
     */
    public final void pause() {
        if (startMillis > 0L && pauseStart == 0L) {
            pauseStart = System.currentTimeMillis();
        }
    }

    public final void resume() {
        if (pauseStart != 0L) {
            // Adds the finished pause to pausedMillis so that elapsedSeconds subtracts it.
            pausedMillis += System.currentTimeMillis() - pauseStart;
            pauseStart = 0L;
        }
    }

    public final int elapsedSeconds() {
        if (startMillis == 0L) {
            return 0;
        }
        long ref;
        // The reference time is the touch mark, else the pause start, else now. Example: start
        // 10000, paused 3000, now 25500 gives (25500 - 10000 - 3000) / 1000 = 12.
        if (lastMark != 0L) {
            ref = lastMark;
        } else if (pauseStart != 0L) {
            ref = pauseStart;
        } else {
            ref = System.currentTimeMillis();
        }
        int seconds = (int) ((ref - startMillis - pausedMillis) / 1000L);
        // A limit of 0 means no cap.
        if (limitSeconds != 0 && seconds > limitSeconds) {
            seconds = limitSeconds;
        }
        return seconds;
    }

    /**
     * The field order must match load.
     */
    public final void save(DataOutputStream out) throws IOException {
        out.writeLong(startMillis);
        out.writeLong(lastMark);
        out.writeLong(pauseStart);
        out.writeLong(pausedMillis);
        out.writeInt(limitSeconds);
    }

    public final void load(DataInputStream in) throws IOException {
        startMillis = in.readLong();
        lastMark = in.readLong();
        pauseStart = in.readLong();
        pausedMillis = in.readLong();
        limitSeconds = in.readInt();
    }
}
