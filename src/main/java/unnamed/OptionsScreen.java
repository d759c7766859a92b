/*
 * A two-item options menu: item 0 opens the credits page and item 1 toggles
 * MidiPlayer.musicEnabled, with its label rebuilt on each render.
 */
package unnamed;

public final class OptionsScreen extends Menu {

    public OptionsScreen() {
        super(new String[] { "Credits", "" });
        title = "Options";
        if (!MidiPlayer.soundEnabled) {
            // Without sound, the toggle item is marked through disabledIndex, and onRight then
            // ignores it.
            disabledIndex = 1;
        }
    }

    public final void choose() {
        switch (selected) {
            case 0:
                Game.creditsPage.activate();
                break;
            case 1:
                MidiPlayer.musicEnabled = !MidiPlayer.musicEnabled;
                break;
        }
    }

    public final void onBack() {
        Game.mainMenu.activate();
    }

    public final void onRight() {
        if (MidiPlayer.soundEnabled && selected == 1) {
            MidiPlayer.musicEnabled = !MidiPlayer.musicEnabled;
        }
    }

    public final void onLeft() {
        // Left and right both toggle the same flag.
        onRight();
    }

    public final void render(Renderer r) {
        items[1] = MidiPlayer.musicEnabled ? "Sound<On>" : "Sound<Off>";
        super.render(r);
    }
}
