/*
 * Implements TextRenderer as a do-nothing renderer. It claims no character or code point, measures
 * every width, height, kerning and maximum as zero, and supplies no span drawable.
 */
package app.widget.text.render;

import android.graphics.drawable.Drawable;

public class NoOpTextRenderer implements TextRenderer {
    // No-op implementation
    @Override
    public boolean canRender(char c) {
        return false;
    }

    @Override
    public boolean isSupported(int codePoint) {
        return false;
    }

    @Override
    public int measureText(CharSequence text) {
        return 0;
    }

    @Override
    public int getGlyphWidth(char c) {
        return 0;
    }

    @Override
    public int getLineHeight(int baseline) {
        return 0;
    }

    @Override
    public Drawable getSpanDrawable(CharSequence text) {
        // Always null, so callers that draw the result must check for it.
        return null;
    }

    @Override
    public int getKerning(int prevChar, int nextChar) {
        return 0;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }
}
