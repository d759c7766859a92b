/*
 * Base for vertical list menus: up and down move selected with wrap-around, skipping the one entry
 * at disabledIndex, and fire or select call choose. paintItems places the entries centred around
 * the y that layoutStart returns. Subclasses change the look and spacing by overriding paintItem,
 * paintCursor, itemHeight and itemSpacing.
 */
package unnamed;

public abstract class Menu extends Screen {
    
    public String [] items;
    public int selected;
    public int itemCount;
    /**
     * -1 means no entry is disabled.
     */
    public int disabledIndex=-1;

    public Menu( String [] items )
    {
        this.items = items;
        this.itemCount = items.length;

            this.leftLabel =  "Back";
            this.rightLabel = "Select";
    }


    public void onUp() {
        this.selected = Game.previousIndex(this.selected, this.itemCount);
        // One extra step is enough because at most one index is disabled.
        if (this.selected == this.disabledIndex)
            this.selected = Game.previousIndex(this.selected, this.itemCount);
    }

    public void onDown() {
        this.selected = Game.nextIndex(this.selected, this.itemCount);
        if (this.selected == this.disabledIndex)
            this.selected = Game.nextIndex(this.selected, this.itemCount);
    }

    public final void onFire() { this.choose(); }

    public final void onSelect() { this.choose(); }

    public void onCancel() {
        this.onBack();
    }

    public void onBack() {   }

    public void choose() {   }

    public void render( Renderer screen ) {
        super.render(screen);

        paintItems(screen);
    }

    public final void paintItems(Renderer screen) {

        int y = layoutStart();
        for (int i = 0; i < this.items.length; i++) {
            if (i != this.disabledIndex) {
                int isSelected = i != this.selected ? 0:1;

                paintItem(screen, i, isSelected, y);

                if (i == this.selected) this.paintCursor(screen, i, y);
                // y is the centre of each entry, so the step is half of this entry's height plus
                // half of the next one's plus the spacing; with the defaults it is 9 + 9 = 18.
                y += (itemHeight(i) + itemHeight(i + 1)) / 2 + itemSpacing(i);
            }
        }
    }

    // y of the first item so that the list is centred vertically
    public final int layoutStart() {
        int total = 0;
        for (int i = 0; i < this.items.length; i++) {
            if (i != this.disabledIndex) {
                total += itemHeight(i);
                if (i != this.items.length - 1) total += itemSpacing(i);
            }
        }
        // With five entries of 9 and spacing 9, total is 45 + 36 = 81, giving areaTop + (149 -
        // 81)/2 + 4 = areaTop + 38 as the first centre.
        return Game.areaTop + (149 - total) / 2 + itemHeight(0) / 2;
    }

    public int itemSpacing(int i) { return 9; }

    public int itemHeight(int i) { return 9; }

    public void paintItem( Renderer screen , int index , int enabled , int y )
    {
        screen.drawString(this.items[index] , enabled , Game.centerX , y , 3);
    }

    public void paintCursor(Renderer screen , int i , int y) {
        screen.drawAnchoredRect(Game.cursorColors[Game.frameCounter % Game.cursorColors.length], Game.centerX - 1, y - 1, 87, 13, 3);
    }
}
