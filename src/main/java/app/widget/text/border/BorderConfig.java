/*
 * Declares int setters for a text border's width, style, offset, color and padding.
 */
package app.widget.text.border;

public interface BorderConfig {
    void setBorderWidth(int width);

    void setBorderStyle(int style);

    void setBorderOffset(int offset);

    void setBorderColor(int color);

    void setBorderPadding(int padding);
}
