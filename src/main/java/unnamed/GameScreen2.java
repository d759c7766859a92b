/*
 * Base for puzzle play screens where the player first selects a cell and then acts on it with
 * direction keys. A CursorSelector built over board2 holds the selection. start clears it, and
 * onIdle advances it before the parent's idle step. Its state is saved and loaded after the
 * parent's own data, so both directions use the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class GameScreen2 extends PlayState {
    public CursorSelector controller;

    public GameScreen2() {
        this.controller = new CursorSelector(this, board2);
    }

    public void start() {
        super.start();
        controller.deselect();
    }

    public void onIdle() {
        controller.update();
        super.onIdle();
    }

    public void onKey(KeyState key) {
        // All input is dropped while the board or the selector is animating, so no move or
        // selection starts partway through an animation.
        if (isBusy()) {
            return;
        }

        player.move(key);

        if (key.isSelectKey()) {
            controller.select(player.x, player.y);
            // The pointer is hidden while a cell is selected and shown again when the select key
            // clears the selection.
            player.visible = !controller.selected;
        }
        if (controller.selected && key.isDirection()) {
            updateOnInput(key);
        }
    }

    public boolean isBusy() {
        if (board2.isBusy() || controller.animating) {
            return true;
        }
        return false;
    }

    public abstract void updateOnInput(KeyState key);

    public void resetPointer() {
        player.visible = true;
    }

    public void paintOverlay(Renderer g) {
        controller.draw(g);
    }

    public void save(DataOutputStream stream) throws IOException {
        super.save(stream);
        controller.writeState(stream);
    }

    public void load(DataInputStream stream) throws IOException {
        super.load(stream);
        controller.readState(stream);
    }
}
