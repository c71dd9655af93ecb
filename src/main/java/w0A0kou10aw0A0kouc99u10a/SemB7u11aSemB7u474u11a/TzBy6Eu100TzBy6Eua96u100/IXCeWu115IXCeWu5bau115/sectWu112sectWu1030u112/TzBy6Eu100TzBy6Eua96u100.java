// A tab of the main screen's tab bar; holds QMUI 2.0.1's QMUITab.
package w0A0kou10aw0A0kouc99u10a.SemB7u11aSemB7u474u11a.TzBy6Eu100TzBy6Eua96u100.IXCeWu115IXCeWu5bau115.sectWu112sectWu1030u112;

import com.qmuiteam.qmui.widget.tab.QMUITab;

public class TzBy6Eu100TzBy6Eua96u100 {
    private final QMUITab tab;

    public TzBy6Eu100TzBy6Eua96u100(QMUITab tab) {
        this.tab = tab;
    }

    /** The QMUI tab to add to a tab segment. */
    public QMUITab getTab() {
        return tab;
    }
}
