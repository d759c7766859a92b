/*
 * A thin layer over a MIDP Graphics that resolves anchors itself. setAnchor turns an anchor point
 * into a top-left corner stored in cursorX and cursorY, which later draws use and the advance
 * methods move right. Text is built in textBuffer with the append methods and drawn through the
 * font by drawText, while the draw text helpers clear the buffer first. Tiled spans clip to their
 * width using one saved clip slot, restored afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Renderer
{

    // graphics context that all drawing goes to
    public Graphics       graphics;

    // screen dimensions
    private int           screenWidth;
    private int      screenHeight;

    //  current drawing position
    public int cursorX;
    public int cursorY;

    // saved clip region
    public int clipX      = 0;
    public int clipY      = 0;
    public int clipWidth  = 0;
    public int clipHeight = 0;

    // text buffer and length
    public char [] textBuffer = new char [100];
    public int      textLength;

    // current font
    public Font     font;

    /**
     * Takes only the size; graphics stays null here and must be assigned before any drawing.
     */
    public Renderer( GameCanvas canvas )
    {
        screenWidth = canvas.getWidth ();
        screenHeight = canvas.getHeight ();
    }

    /**
     * Drawing goes into the image rather than onto the display.
     */
    public Renderer (Image image)
    {
        screenWidth = image.getWidth ();
        screenHeight = image.getHeight ();
        graphics = image.getGraphics ();
    }

    // Graphics Primitives

    public final void setColor( int c )
    {
        graphics.setColor (c);
    }

    public final void drawLine( int c , int x1 , int y1 , int x2 , int y2 )
    {
        graphics.setColor (c);
        graphics.drawLine (x1 , y1 , x2 , y2);
    }

    public final void fillRect( int x , int y , int w , int h )
    {
        graphics.fillRect (x , y , w , h);
    }

    public final void drawRect( int x , int y , int w , int h )
    {
        graphics.drawRect (x , y , w , h);
    }

    public final void clearScreen( int c )
    {
        // Fills from 0,0 over the size taken at construction.
        graphics.setColor (c);
        graphics.fillRect (0 , 0 , screenWidth , screenHeight);
    }

    public final void drawFramedBox( int anchorX , int anchorY , int width , int height ,
                              int borderColor , int fillColor , int anchor )
    {
        setAnchor (anchorX , anchorY , width , height , anchor);
        graphics.setColor (borderColor);
        // The outline is drawn one pixel short so it covers exactly width by height. The fill is
        // inset one pixel, e.g. width 10 gives an 8-pixel fill from cursorX + 1.
        graphics.drawRect (cursorX , cursorY , width - 1 , height - 1);
        graphics.setColor (fillColor);
        graphics.fillRect (cursorX + 1 , cursorY + 1 , width - 2 , height - 2);
    }

    /**
     * Draws an outline one pixel smaller than w by h. The anchor bits are the same as in
     * setAnchor.
     */
    public final void drawAnchoredRect( int c , int x , int y , int w , int h ,
            int anchor )
    {
        // Unlike setAnchor, this leaves cursorX and cursorY unchanged.
        if (anchor != 0)
        {
            if ((anchor & Graphics.HCENTER) != 0)
                x -= w / 2;
            if ((anchor & Graphics.RIGHT) != 0)
                x -= w;
            if ((anchor & Graphics.VCENTER) != 0)
                y -= h / 2;
            if ((anchor & Graphics.BOTTOM) != 0)
                y -= h;
        }
        setColor (c);
        drawRect (x , y , w - 1 , h - 1);
    }

    public final void drawImageAnchored( Image bmp , int anchorX , int anchorY , int anchor )
    {
        setAnchor (anchorX , anchorY , bmp.getWidth () , bmp.getHeight () , anchor);
        // Anchor 0 is passed because the position is already the top-left corner.
        graphics.drawImage (bmp , cursorX , cursorY , 0);
    }

    public final void drawTileAdvance( Sprite sprite , int frame )
    {
        sprite.draw (this , cursorX , cursorY , frame , 0);
        // Successive calls lay frames side by side from the current cursor.
        cursorX += sprite.frameWidth (frame);
    }

    public final void drawTileRow( Sprite sprite , int frame , int x , int y , int anchor )
    {
        sprite.draw(this , x , y , frame , anchor);
    }

    public final void drawTileRowOffset( Sprite sprite , int col , int row , int x ,
                                int y , int anchor )
    {
        sprite.drawCell (this , x , y , col , row , anchor);
    }

    // left cap, repeated middle tiles and right cap, clipped to the given width
    public final void drawTileSpan( Sprite sprite , int left , int middle , int right ,
                             int cx , int cy , int totalWidth , int anchor )
    {
        anchorAndSaveClip (cx , cy , totalWidth , sprite.frameHeight (middle), anchor);
        // clipRect intersects with the current clip, which saveClip stored just before so
        // restoreClip can put it back.
        graphics.clipRect (cursorX , cursorY , totalWidth , sprite.frameHeight (middle));
        // Middle tiles repeat until the right cap's start position is reached. The last middle
        // tile can overrun that point; the clip cuts the span at totalWidth.
        int endX = cursorX + totalWidth - sprite.frameWidth (right);
        drawTileAdvance (sprite , left);
        while (cursorX < endX)
            drawTileAdvance (sprite , middle);

        // Example with caps 8 wide and a middle 10 wide, totalWidth 104 from 0: endX is 96 and the
        // middles end at 98. The right cap then covers 98–106 and the clip cuts it at 104.
        drawTileAdvance (sprite , right);
        restoreClip ();
    }

    public final void anchorAndSaveClip( int x , int y , int w , int h , int anchor )
    {
        setAnchor (x , y , w , h , anchor);
        saveClip ();
    }

    /**
     * Example: an inner width of 80 with caps 6 and 6 gives a span of 92.
     */
    public final void drawTileSpanPadded( Sprite sprite , int left , int middle ,
                                   int right , int cx , int cy , int totalInner , int anchor )
    {
        // The inner width is padded by the widths of the left and right frames.
        drawTileSpan (sprite , left , middle , right , cx , cy ,
                totalInner + sprite.frameWidth (left) + sprite.frameWidth (right) , anchor);
    }

    public final void drawImageRepeat( Image texture , int cx , int cy , int totalWidth ,
                                int anchor )
    {
        setAnchor (cx , cy , totalWidth , texture.getHeight () , anchor);
        // Copies repeat from the anchored start until totalWidth is reached, so the last one may
        // extend past it. Each copy goes through drawImageAdvance, which leaves the clip set to
        // the whole screen.
        for (int endX = cursorX + totalWidth; cursorX < endX; drawImageAdvance (texture));
    }

    public final void clearBlack()
    {
        clearScreen (0);
    }

    public final void drawFilledBox( int color , int x , int y , int w , int h , int anchor )
    {
        setAnchor (x , y , w , h , anchor);
        setColor (color);
        fillRect (cursorX , cursorY , w , h);
    }

    public final void resetText()
    {
        textLength = 0;
    }

    public final void appendChar( char ch )
    {
        // textBuffer holds 100 chars; writing past that throws ArrayIndexOutOfBoundsException.
        textBuffer[textLength++] = ch;
    }

    public final void appendChars( char[] chars )
    {
        for (int i = 0; i < chars.length; i++) appendChar (chars[i]);
    }
    public final void appendString( String s )
    {
        for (int i = 0; i < s.length (); i++)
            appendChar (s.charAt (i));
    }

    public final void appendInt( int num )
    {
        appendNumber (num, 0);
    }

    // appends num with at least digitCount digits, padded with leading zeros
    public final void appendNumber( int num , int digitCount )
    {
        int tempNum = num;
        int count = 0;
        // The do-while counts 0 as one digit.
        do
        {
            tempNum /= 10;
            count++;
        }
        while (tempNum != 0);

        int n = Math.max (count , digitCount);
        textLength += n;

        // For non-negative num, digits are written from the right end backwards, so shorter values
        // get leading zeros: 7 with 2 digits gives 07, and 123 with 2 gives 123.
        for (int i = 0; i < n; i++)
        {
            textBuffer[textLength - 1 - i] = (char) (48 + num % 10);
            num /= 10;
        }
    }

    public final void appendTime( int timeInSeconds )
    {
        // e.g. 65 seconds gives 1:05.
        appendInt (timeInSeconds / 60);
        appendChar (':');
        appendNumber (timeInSeconds % 60, 2);
    }

    public final void drawText( int color , int x , int y , int anchor )
    {
        // The colour index is set on the shared font and stays there for later draws.
        font.colorIndex = color;
        font.drawText (this , textBuffer , 0 , textLength , x , y , anchor);
    }

    public final void drawChar( char ch , int color , int x , int y , int anchor )
    {
        // These draw helpers reset textBuffer, discarding any text being built.
        resetText ();
        appendChar (ch);
        drawText (color , x , y , anchor);
    }

    public final void drawString( String text , int color , int x , int y , int anchor )
    {
        resetText ();
        appendString (text);
        drawText (color , x , y , anchor);
    }

    public final void drawInt( int num , int color , int x , int y , int anchor )
    {
        resetText ();
        appendInt (num);
        drawText (color , x , y , anchor);
    }

    public final void drawTime( int timeInSeconds , int color , int x , int y , int anchor )
    {
        resetText ();
        appendTime (timeInSeconds);
        drawText (color , x , y , anchor);
    }

    public final void drawWrappedText( int align , int lineGap , int boxWidth ,
                                int centerX , int centerY , int anchor )
    {
        int maxLineWidth = 0;
        int linePos = 0;
        int visibleLines = 0;

        // First pass: a line ends at each newline and at textLength, so the last line counts
        // without a trailing newline, and a trailing newline adds an empty line. The widest line
        // sets the block width.
        for (int i = 0; i <= this.textLength; i++)
        {
            if (i != this.textLength && this.textBuffer[i] != '\n') continue;

            int lineWidth;
            if ((lineWidth = font.measureChars (this.textBuffer , linePos , i - linePos)) > maxLineWidth)
                maxLineWidth = lineWidth;

            linePos = i + 1;
            visibleLines++;
        }

        // Example: 3 lines, font height 8 and line gap 2 give 8*3 + 2*2 = 28.
        int boxTotalHeight = font.height * visibleLines + lineGap * (visibleLines - 1);
        // The block is anchored as a whole; lines are then placed inside it.
        setAnchor (centerX , centerY , maxLineWidth , boxTotalHeight , anchor);

        int anchorX = cursorX;
        int y = cursorY;
        int paintAnchor = Graphics.TOP | Graphics.LEFT;

        // align chooses the horizontal alignment: 3 centres each line on centerX, and 8
        // right-aligns it to the block edge. Any other value keeps the left edge.
        if (align == 3)
        {
            anchorX = centerX;
            paintAnchor = Graphics.TOP | Graphics.HCENTER;
        }
        else if (align == 8)
        {
            anchorX = cursorX + maxLineWidth;
            paintAnchor = Graphics.TOP | Graphics.RIGHT;
        }

        linePos = 0;
        // The second pass draws each line at anchorX and moves down by the font height plus
        // lineGap.
        for (int i = 0; i <= this.textLength; i++)
        {
            if (i != this.textLength && this.textBuffer[i] != '\n') continue;

            font.drawText (this , this.textBuffer , linePos , i - linePos , anchorX , y , paintAnchor);

            linePos = i + 1;
            y += font.height + lineGap;
        }
    }

    public final void drawRegion( Image source, int srcX, int srcY, int width, int height,
                                  int transform,  int dstX, int dstY, int anchor)
    {
        // same anchor bits as setAnchor
        if (anchor != 0)
        {
            if ((anchor & Graphics.HCENTER) != 0) dstX -= width / 2;
            if ((anchor & Graphics.RIGHT) != 0) dstX -= width;
            if ((anchor & Graphics.VCENTER) != 0) dstY -= height / 2;
            if ((anchor & Graphics.BOTTOM) != 0) dstY -= height;
        }

        // Anchor bits are resolved above, and cursorX and cursorY are left unchanged.
        graphics.drawRegion (source, srcX, srcY, width, height, transform, dstX, dstY, 0);

    }

    public final void drawImageAdvance( Image source )
    {
        // Resets the clip to the whole screen before each copy.
        graphics.setClip (0 , 0 , screenWidth , screenHeight);
        graphics.drawImage (source , cursorX , cursorY , 0);
        cursorX += source.getWidth ();
    }

    public final void setAnchor( int x , int y , int w , int h , int anchor )
    {
        // Example: anchor 3 (HCENTER | VCENTER) at 88,100 for 104 by 20 gives 36,90; anchor 0
        // keeps the point as the top-left corner.
        if (anchor != 0)
        {
            if ((anchor & Graphics.HCENTER) != 0)
                x -= w / 2;
            if ((anchor & Graphics.RIGHT) != 0)
                x -= w;
            if ((anchor & Graphics.VCENTER) != 0)
                y -= h / 2;
            if ((anchor & Graphics.BOTTOM) != 0)
                y -= h;
        }
        this.cursorX = x;
        this.cursorY = y;
    }

    public final void saveClip()
    {
        // One slot only: a second saveClip before restoreClip overwrites the first.
        clipX = graphics.getClipX ();
        clipY = graphics.getClipY ();
        clipWidth = graphics.getClipWidth ();
        clipHeight = graphics.getClipHeight ();
    }

    public final void restoreClip()
    {
        graphics.setClip (clipX , clipY , clipWidth , clipHeight);
    }
}
