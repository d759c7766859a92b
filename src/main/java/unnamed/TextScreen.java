package unnamed;

/**
 * A page of text under a title: lines are broken at '\n'. Back returns to the screen that
 * opened it.
 */
public final class TextScreen extends Screen {
    private String text;
    private Screen backScreen;

    public TextScreen(String title, String text, Screen backScreen) {
        this.title = title;
        this.text = text;
        this.backScreen = backScreen;
        this.leftLabel = "Back";
    }

    public final void onCancel() {
        backScreen.activate();
    }

    public final void render(Renderer r) {
        super.render(r);
        r.resetText();
        r.appendString(text);
        // The text is centred across the screen and sits 8 pixels below the middle of the
        // 149-pixel play area.
        r.drawWrappedText(3, 2, 0, centerX, areaTop + 149 / 2 + 8, 3);
    }
}
