/*
 * Decodes a key code into direction flags, a dx/dy step and select or soft-key flags, and times
 * auto-repeat. setKey resets the repeat counters on each press, and tick runs once per frame.
 * isNewPress is true while heldFrames is 0: at the press, then 5 ticks later, then every 2 ticks.
 * Once repeating has begun, release clears the key at once; during the first delay it is deferred
 * until the next tick.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyState {
    public int keyCode;
    public boolean leftPressed;
    public boolean rightPressed;
    public boolean upPressed;
    public boolean downPressed;
    public boolean selectPressed;
    public boolean softLeftPressed;
    public boolean softRightPressed;
    public int dx;
    public int dy;
    private int heldFrames;
    private int repeatDelay;
    private int releasedKey;

    public final void setKey(int code) {
        keyCode = code;
        heldFrames = 0;
        repeatDelay = 5;
        leftPressed = false;
        rightPressed = false;
        upPressed = false;
        downPressed = false;
        selectPressed = false;
        softLeftPressed = false;
        softRightPressed = false;
        dx = 0;
        dy = 0;
        switch (code) {
            case Canvas.KEY_NUM2:
            // Negative codes -1, -3, -2 and -4 give the same moves as 2, 4, 8 and 6.
            case -1:
                upPressed = true;
                dy = -1;
                break;
            case Canvas.KEY_NUM1:
                // Diagonal keys 1, 3, 7 and 9 set only dx and dy, so isDirection is false for
                // them.
                dx = -1;
                dy = -1;
                break;
            case Canvas.KEY_NUM3:
                dx = 1;
                dy = -1;
                break;
            case Canvas.KEY_NUM7:
                dx = -1;
                dy = 1;
                break;
            case Canvas.KEY_NUM9:
                dx = 1;
                dy = 1;
                break;
            case Canvas.KEY_NUM4:
            case -3:
                leftPressed = true;
                dx = -1;
                break;
            case Canvas.KEY_NUM8:
            case -2:
                downPressed = true;
                dy = 1;
                break;
            case Canvas.KEY_NUM6:
            case -4:
                rightPressed = true;
                dx = 1;
                break;
            case Canvas.KEY_NUM5:
            case -5:
                selectPressed = true;
                break;
            case -6:
                softLeftPressed = true;
                break;
            case -7:
                softRightPressed = true;
                break;

        }
    }

    public final void tick() {
        if (releasedKey != 0) {
            keyCode = 0;
            releasedKey = 0;
        }

        ++heldFrames;
        if (heldFrames == repeatDelay) {
            heldFrames = 0;
            repeatDelay = 2;
        }
    }

    public final boolean isDirection() {
        if (!leftPressed && !rightPressed && !upPressed && !downPressed) {
            return false;
        }
        return true;
    }

    public final boolean isSelectKey() {
        // The right soft key also counts as select.
        if (!selectPressed && !softRightPressed) {
            return false;
        }
        return true;
    }

    public final boolean isDigit() {
        if (keyCode < Canvas.KEY_NUM0 || keyCode > Canvas.KEY_NUM9) {
            return false;
        }
        return true;
    }

    public final int getDigit() {
        // Meaningful only when isDigit holds; for example, KEY_NUM7 gives 7.
        return keyCode - Canvas.KEY_NUM0;
    }

    public final boolean isNewPress() {
        if (keyCode == 0 || heldFrames != 0) {
            return false;
        }
        return true;
    }

    public final void release(int code) {
        if (repeatDelay == 2) {
            keyCode = 0;
        } else {
            releasedKey = code;
        }
    }
}
