/*
 * Defines what a text renderer provides: support checks per char or code point, width, line-height
 * and kerning measures, and a drawable for text.
 */
package app.widget.text.render;

import android.graphics.drawable.Drawable;

public interface TextRenderer {
    boolean canRender(char c);

    boolean isSupported(int codePoint);

    int measureText(CharSequence text);

    int getGlyphWidth(char c);

    int getLineHeight(int baseline);

    Drawable getSpanDrawable(CharSequence text);

    int getKerning(int prevChar, int nextChar);

    int getMaxWidth();
}
