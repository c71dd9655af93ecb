/*
 * Holds a primary and a secondary string, reachable both as public fields and through plain
 * getters and setters.
 */
package app.pay.core.model;

public class TextPair {
    public String primaryText;
    public String secondaryText;

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getPrimaryText() {
        return primaryText;
    }
}
