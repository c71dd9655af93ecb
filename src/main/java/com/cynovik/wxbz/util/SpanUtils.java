package com.cynovik.wxbz.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;

/**
 * Builds styled text one segment at a time: each append starts a segment, and the setters that
 * follow style that segment, until the next append (or a line break, endSpan or the final build).
 */
public final class SpanUtils {

    private static final String LINE_SEPARATOR = "\n";

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private CharSequence segment;
    private boolean hasForegroundColor;
    private int foregroundColor;
    private boolean hasBackgroundColor;
    private int backgroundColor;
    private int backgroundRadius = -1;
    private int fontSize = -1;
    private boolean fontSizeIsDp;
    private ClickableSpan clickSpan;

    public SpanUtils() {
    }

    public SpanUtils append(CharSequence text) {
        applySegment();
        segment = text == null ? "" : text;
        return this;
    }

    /** Line break as its own segment. */
    public SpanUtils appendLine() {
        return append(LINE_SEPARATOR);
    }

    public SpanUtils appendNewLine() {
        return appendLine();
    }

    public SpanUtils newLine() {
        return appendLine();
    }

    public SpanUtils paragraphBreak() {
        return appendLine();
    }

    public SpanUtils appendSeparator() {
        return appendLine();
    }

    public SpanUtils reset() {
        return appendLine();
    }

    public SpanUtils commit() {
        return appendLine();
    }

    public SpanUtils pFUaw8ĄpFUaw8നĄ() {
        return appendLine();
    }

    public SpanUtils appendSpace() {
        return append(" ");
    }

    public SpanUtils setForegroundColor(int color) {
        hasForegroundColor = true;
        foregroundColor = color;
        return this;
    }

    public SpanUtils setColor(int color) {
        return setForegroundColor(color);
    }

    public SpanUtils setBackgroundColor(int color) {
        hasBackgroundColor = true;
        backgroundColor = color;
        backgroundRadius = -1;
        return this;
    }

    /** Background drawn as a rectangle with corners of radiusPx pixels. */
    public SpanUtils setBackground(int color, int radiusPx) {
        hasBackgroundColor = true;
        backgroundColor = color;
        backgroundRadius = Math.max(radiusPx, 0);
        return this;
    }

    public SpanUtils ORxjimĔORxjimǀĔ(int color, int radiusPx) {
        return setBackground(color, radiusPx);
    }

    /** Absolute text size; isSp true reads the size in density-independent units, false in pixels. */
    public SpanUtils setFontSize(int size, boolean isSp) {
        fontSize = size;
        fontSizeIsDp = isSp;
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan span) {
        clickSpan = span;
        return this;
    }

    public SpanUtils appendClickSpan(ClickableSpan span) {
        return setClickSpan(span);
    }

    public SpanUtils appendClickableSpan(ClickableSpan span) {
        return setClickSpan(span);
    }

    /** Closes the current segment; setters after this style nothing until the next append. */
    public SpanUtils endSpan() {
        applySegment();
        return this;
    }

    public SpannableStringBuilder create() {
        applySegment();
        return builder;
    }

    public SpannableStringBuilder build() {
        return create();
    }

    public SpannableStringBuilder toSpannable() {
        return create();
    }

    public SpannableStringBuilder Jw9vcĉJw9vcൗĉ() {
        return create();
    }

    private void applySegment() {
        if (segment != null && segment.length() > 0) {
            int start = builder.length();
            builder.append(segment);
            int end = builder.length();
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (hasForegroundColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
            }
            if (fontSize != -1) {
                builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag);
            }
            if (hasBackgroundColor) {
                if (backgroundRadius >= 0) {
                    builder.setSpan(new RoundedBackgroundSpan(backgroundColor, backgroundRadius,
                            hasForegroundColor, foregroundColor), start, end, flag);
                } else {
                    builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flag);
                }
            }
            if (clickSpan != null) {
                builder.setSpan(clickSpan, start, end, flag);
            }
        }
        segment = null;
        hasForegroundColor = false;
        hasBackgroundColor = false;
        backgroundRadius = -1;
        fontSize = -1;
        fontSizeIsDp = false;
        clickSpan = null;
    }

    /** Draws the segment on a rounded rectangle, padded on each side by the corner radius. */
    private static final class RoundedBackgroundSpan extends ReplacementSpan {
        private final int color;
        private final int radius;
        private final boolean hasTextColor;
        private final int textColor;

        RoundedBackgroundSpan(int color, int radius, boolean hasTextColor, int textColor) {
            this.color = color;
            this.radius = radius;
            this.hasTextColor = hasTextColor;
            this.textColor = textColor;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                fm.ascent = metrics.ascent;
                fm.descent = metrics.descent;
                fm.top = metrics.top;
                fm.bottom = metrics.bottom;
            }
            return Math.round(paint.measureText(text, start, end)) + radius * 2;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            int oldColor = paint.getColor();
            float width = paint.measureText(text, start, end) + radius * 2;
            paint.setColor(color);
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
            paint.setColor(hasTextColor ? textColor : oldColor);
            canvas.drawText(text, start, end, x + radius, y, paint);
            paint.setColor(oldColor);
        }
    }
}
