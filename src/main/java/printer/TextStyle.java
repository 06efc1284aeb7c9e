/*
 * Font settings that TextRenderer.applyStyle copies onto its paint; a null typeface means the
 * default.
 */
package printer;

import android.graphics.Typeface;

public final class TextStyle
{
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strikeThrough;
    public int textSize;
    public Typeface typeface;
}
