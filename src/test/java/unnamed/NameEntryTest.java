/*
 * Checks the multi-tap name entry directly, without the emulator. Repeated presses of one digit
 * key cycle the letter in the current slot, while another key or a pause of over a second moves
 * the cursor on. The left and right codes move the cursor, which stops at the last slot. A name
 * left blank reads back as "PLA" when copied into three chars.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NameEntryTest {

    /**
     * Wraps a raw key code in a KeyState, the form handleKey takes a key in.
     */
    private static KeyState key(int code) {
        KeyState key = new KeyState();
        key.setKey(code);
        return key;
    }

    @Test
    public void repeatedPressesCycleTheLettersOfOneKey() {
        NameEntry entry = new NameEntry(8);
        entry.clear();
        entry.handleKey(key(Canvas.KEY_NUM2));
        entry.handleKey(key(Canvas.KEY_NUM2));
        assertEquals('B', entry.name[0]);
        // Three more presses make five in all on the same key, and the slot is back at 'A'.
        for (int i = 0; i < 3; i++) {
            entry.handleKey(key(Canvas.KEY_NUM2));
        }
        assertEquals('A', entry.name[0]);
        // another key moves on
        entry.handleKey(key(Canvas.KEY_NUM9));
        assertEquals(1, entry.cursor);
        assertEquals('W', entry.name[1]);
        // -3 is the left code (Phone.LEFT), taking the cursor back to slot 0.
        entry.handleKey(key(-3));
        assertEquals(0, entry.cursor);
    }

    @Test
    public void aPauseConfirmsTheLetter() throws Exception {
        NameEntry entry = new NameEntry(8);
        entry.clear();
        entry.handleKey(key(Canvas.KEY_NUM5));
        // Straight after the press nothing is confirmed, so the cursor stays put until the sleep
        // below has passed.
        entry.commitPending();
        assertEquals(0, entry.cursor);
        Thread.sleep(1100);
        entry.commitPending();
        assertEquals(1, entry.cursor);
        entry.handleKey(key(Canvas.KEY_NUM5));
        // The second press of 5 starts a fresh letter in slot 1, and the six slots never typed in
        // stay spaces.
        assertEquals("JJ      ", new String(entry.name));
    }

    @Test
    public void theCursorStaysOnTheLastSlotAndABlankNameIsPlayer() {
        NameEntry entry = new NameEntry(3);
        entry.clear();
        // Five right presses (-4) on a three-slot name move the cursor no further than slot 2.
        for (int i = 0; i < 5; i++) {
            entry.handleKey(key(-4));
        }
        assertEquals(2, entry.cursor);
        char[] out = new char[3];
        entry.readName(out);
        assertEquals("PLA", new String(out));
    }
}
