// Tab-item builder for the main screen's tab bar; delegates to QMUI 2.0.1's QMUITabBuilder.
package w0A0kou10aw0A0kouc99u10a.SemB7u11aSemB7u474u11a.TzBy6Eu100TzBy6Eua96u100.IXCeWu115IXCeWu5bau115.sectWu112sectWu1030u112;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

/**
 * Wraps the builder a tab segment hands out. Settings stay on the builder, so several tabs can be
 * built one after another with only their icons and text changed.
 */
public class jQGEMXu105jQGEMXuba4u105_2 {
    private final QMUITabBuilder builder;

    public jQGEMXu105jQGEMXuba4u105_2(QMUITabBuilder builder) {
        this.builder = builder;
    }

    /** Scale of the selected tab's icon (1 keeps it the normal size). */
    public jQGEMXu105jQGEMXuba4u105_2 Bie5hČBie5hƆČ(float scale) {
        builder.setSelectedIconScale(scale);
        return this;
    }

    /** Text size of a normal and of the selected tab, in pixels. */
    public jQGEMXu105jQGEMXuba4u105_2 EryTGđEryTGఎđ(int normalTextSize, int selectedTextSize) {
        builder.setTextSize(normalTextSize, selectedTextSize);
        return this;
    }

    /** Text colour of a normal and of the selected tab. */
    public jQGEMXu105jQGEMXuba4u105_2 pFUaw8ĄpFUaw8നĄ(int normalColor, int selectedColor) {
        builder.setColor(normalColor, selectedColor);
        return this;
    }

    /** Whether icons are tinted with the text colour; false keeps the given drawables as they are. */
    public jQGEMXu105jQGEMXuba4u105_2 jQGEMXąjQGEMXதą(boolean dynamicChangeIconColor) {
        builder.setDynamicChangeIconColor(dynamicChangeIconColor);
        return this;
    }

    /** Whether a skin change recolours the icons with the skin's tint. */
    public jQGEMXu105jQGEMXuba4u105_2 sectWĒsectWူĒ(boolean skinChangeWithTintColor) {
        builder.skinChangeWithTintColor(skinChangeWithTintColor);
        return this;
    }

    /** Icon of the tab when not selected. */
    public jQGEMXu105jQGEMXuba4u105_2 w0A0koĊw0A0koಙĊ(Drawable normalDrawable) {
        builder.setNormalDrawable(normalDrawable);
        return this;
    }

    /** Icon of the tab when selected. */
    public jQGEMXu105jQGEMXuba4u105_2 IgqkHċIgqkHൎċ(Drawable selectedDrawable) {
        builder.setSelectedDrawable(selectedDrawable);
        return this;
    }

    /** Text of the tab. */
    public jQGEMXu105jQGEMXuba4u105_2 zsjZyčzsjZyʮč(CharSequence text) {
        builder.setText(text);
        return this;
    }

    /** Builds a tab from the current settings. */
    public TzBy6Eu100TzBy6Eua96u100 TzBy6EĀTzBy6EખĀ(Context context) {
        return new TzBy6Eu100TzBy6Eua96u100(builder.build(context));
    }
}
