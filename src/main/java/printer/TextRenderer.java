/*
 * Draws text into an offscreen white bitmap, line by line, so it can be printed as an image.
 * initCanvas must run first, because it creates the bitmap, canvas and paint that applyStyle and
 * drawWrapped use. drawWrapped moves the baseline yOffset down across calls and records in
 * contentHeight the lowest offset reached, which shows how much of the tall bitmap holds content.
 */
package printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextRenderer
{

    public Canvas canvas;
    public Paint paint;
    public Bitmap bitmap;
    public int lineWidth;
    public float yOffset;
    public boolean wordWrap;
    public boolean rightAligned;
    public float contentHeight;

    public TextRenderer()
    {
        contentHeight = 0.0F;
    }

    public final void drawWrapped(String s)
    {
        // Line height is the font's ascent-to-descent span rounded up, and each call first moves
        // one line below the previous offset.
        yOffset += (float)Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
        int width = lineWidth;
        do {
            float measured = paint.measureText(s);
            String part = s;
            int end;
            while(true)
            {
                if(measured > 0 && measured > width)
                {
                    // Cuts in proportion to the overshoot: 60 characters measuring 480 on a
                    // 384-wide line give end = 60 * 384 / 480 = 48, after which the piece is
                    // measured again.
                    end = (int)(part.length() * width / measured);
                    part = part.substring(0, end);
                    measured = paint.measureText(part);
                    // keep shortening until the piece fits the line
                    if(!(measured <= width))
                        continue;
                    // With wordWrap, the break moves to the last space only when that space is
                    // past index 0, and the space then starts the remainder.
                    if(wordWrap && part.lastIndexOf(" ") > 0)
                        end = part.lastIndexOf(" ");
                } else
                {
                    end = part.length();
                }
                break;
            }

            // Stops on an empty remainder.
            if(end > 0)
            {
                final String prefix = s.substring(0, end);
                if(rightAligned)
                {
                    float prefixWidth = paint.measureText(prefix);
                    // Right alignment sets x to the line width minus the piece's measured width.
                    canvas.drawText(prefix, width - prefixWidth, yOffset, paint);
                } else
                {
                    canvas.drawText(prefix, 0.0F, yOffset, paint);
                }
                s = s.substring(end, s.length());
                // The offset also advances after the last piece, so contentHeight ends one line
                // below the last baseline and the next call's first baseline is two lines further
                // down.
                yOffset += (float)Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
            } else
            {
                if(contentHeight < yOffset)
                    contentHeight = yOffset;
                return;
            }
        } while(true);
    }

    public final void initCanvas(int paperSize)
    {
        // Paper size 4 gives 576 dots, 2 gives 240, and any other value 384. The bitmap is five
        // line widths tall, so 1920 rows at 384.
        if(paperSize == 4)
            lineWidth = 576;
        else if(paperSize == 2)
            lineWidth = 240;
        else
            lineWidth = 384;
        bitmap = Bitmap.createBitmap(lineWidth , lineWidth * 5, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        // The background is white (-1), the only pixel value that PrinterDriver.printBitmap and
        // printRaster leave blank.
        canvas.drawColor(Color.WHITE);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Gray text and its anti-aliased edges are not exactly white, so PrinterDriver prints them
        // as dots.
        paint.setColor(Color.GRAY);
    }

    /**
     * Must follow initCanvas. Every flag is set explicitly, so nothing from the previous style
     * carries over.
     */
    public final void applyStyle(TextStyle textstyle)
    {
        Typeface typeface = textstyle.typeface;
        if(typeface != null)
            try
            {
                paint.setTypeface(typeface);
            }
            catch(Exception exception)
            {
                paint.setTypeface(Typeface.DEFAULT);
            }
        else
            paint.setTypeface(Typeface.DEFAULT);
        if(textstyle.bold)
            paint.setFakeBoldText(true);
        else
            paint.setFakeBoldText(false);
        // The negative skew slants the glyphs to the right, giving the italic look.
        if(textstyle.italic)
            paint.setTextSkewX(-0.5F);
        else
            paint.setTextSkewX(0.0F);
        if(textstyle.underline)
            paint.setUnderlineText(true);
        else
            paint.setUnderlineText(false);
        if(textstyle.strikeThrough)
            paint.setStrikeThruText(true);
        else
            paint.setStrikeThruText(false);
        paint.setTextSize(textstyle.textSize);
    }
}
