/*
 * Keeps a grid position on a board and a visibility flag, moves it by the key deltas with
 * wrap-around, and draws a sprite at the matching board cell. save and load write and read x, y
 * and visible in the same order, so one stream round-trips the cursor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Cursor extends Game {
    private Board board3;
    public int x;
    public int y;
    public boolean visible;

    public Cursor( Board board3 ) {
        this.board3 = board3;
        visible = true;
    }



    /**
     * Placing the cursor also shows it again.
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.visible = true;
    }

    // steps in the key direction; if that is blocked, wraps back to the far edge
    public final void move( KeyState keys ) {
        if (visible)
        {
            if (board3.inBounds(x + keys.dx , y + keys.dy))
            {
             x += keys.dx;
             y += keys.dy;
             return;
            }

            // Walks opposite to the key until one more step would leave the board: at column 0,
            // pressing left (dx -1) ends on the last column inBounds accepts.
            while (board3.inBounds (x - keys.dx , y - keys.dy))
            {
                x -= keys.dx;
                y -= keys.dy;
            }

        }

        return;
    }

    public final void paint( Renderer screen ) {

        if (this.visible) {
            int screenX = this.board3.cellX(this.x);
            int screenY = this.board3.cellY(this.y) + 6;

            screen.drawTileRow(Game.cursorSprite, 0, screenX, screenY, 3);

        }
    }

    public final void save( DataOutputStream out ) throws IOException {
        out.writeInt(this.x);
        out.writeInt(this.y);
        out.writeBoolean(this.visible);
    }

    public final void load( DataInputStream in ) throws IOException {
        this.x = in.readInt();
        this.y = in.readInt();
        this.visible = in.readBoolean();
    }
}
