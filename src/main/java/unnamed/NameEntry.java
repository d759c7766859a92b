/*
 * Multi-tap name editor over a fixed-length char buffer. Each digit press writes the next letter
 * of that key at the cursor. Pressing a different digit first moves the cursor right.
 * commitPending moves it right once the same key has been idle for more than a second. readName
 * puts PLAYER in place of an all-blank name.
 */
package unnamed;

public final class NameEntry {
    /**
     * One row per digit; for example, pressing 2 repeatedly writes A, B, C, 2, then wraps back to
     * A in the same slot.
     */
    private static final char[][] KEY_CHARS = { { '0' }, { ' ', '1' }, { 'A', 'B', 'C', '2' }, { 'D', 'E', 'F', '3' },
            { 'G', 'H', 'I', '4' }, { 'J', 'K', 'L', '5' }, { 'M', 'N', 'O', '6' }, { 'P', 'Q', 'R', 'S', '7' },
            { 'T', 'U', 'V', '8' }, { 'W', 'X', 'Y', 'Z', '9' } };

    public char[] name;
    public int cursor;

    private char[] keyChars;
    private int charIndex;
    private long lastKeyTime;

    public NameEntry(int length) {
        name = new char[length];
        keyChars = null;
    }

    public final boolean handleKey(KeyState key) {
        char[] previousKeyChars;

        previousKeyChars = keyChars;
        if (key.isDigit()) {
            keyChars = KEY_CHARS[key.getDigit()];
            // moveRight resets charIndex, so a new key starts from its first letter.
            if (previousKeyChars != null && keyChars != previousKeyChars) {
                moveRight();
            }

            name[cursor] = keyChars[charIndex];
            lastKeyTime = System.currentTimeMillis();
            charIndex = (charIndex + 1) % keyChars.length;
        } else if (key.keyCode == -3) {
            moveLeft();
        } else if (key.keyCode == -4) {
            moveRight();
        } else {
            return false;
        }

        return true;
    }

    private void moveRight() {
        charIndex = 0;
        cursor++;
        // The cursor is clamped at the last slot, so further letters overwrite that slot.
        if (cursor >= name.length) {
            cursor = name.length - 1;
        }
    }

    private void moveLeft() {
        charIndex = 0;
        cursor--;
        if (cursor < 0) {
            cursor = 0;
        }
    }

    public final void commitPending() {
        // Acts only when a multi-tap key is pending and more than 1000 ms have passed since its
        // last press.
        if (keyChars == null || System.currentTimeMillis() - lastKeyTime <= 1000L) {
            return;
        }
        moveRight();
        keyChars = null;
    }

    public final void setName(String name) {
        for (int i = 0; i < this.name.length; i++) {
            // Shorter names are padded with spaces, and longer ones are cut to the buffer length.
            this.name[i] = (i < name.length() ? name.charAt(i) : ' ');
        }
    }

    public final void readName(char[] out) {
        boolean defaultName;

        defaultName = true;
        for (int i = 0; i < name.length; i++) {
            if (name[i] != ' ') {
                defaultName = false;
                break;
            }
        }

        if (defaultName) {
            // setName writes PLAYER into the buffer itself, so the default remains after this
            // call.
            setName("PLAYER");
        }

        // out is filled up to its own length, which must not exceed the buffer's.
        for (int i = 0; i < out.length; i++) {
            out[i] = name[i];
        }
    }

    public final void loadName(char[] data) {
        // data must not be longer than the buffer.
        for (int i = 0; i < data.length; i++) {
            name[i] = data[i];
        }
    }

    public final void clear() {
        for (int i = 0; i < name.length; i++) {
            name[i] = ' ';
        }
        cursor = 0;
    }

    public final boolean isBlank() {
        for (int i = 0; i < name.length; i++) {
            if (name[i] != ' ') {
                return false;
            }
        }
        return true;
    }
}
