// Stand-in for 7moor customer service's bundled jsoup (not served on Maven Central): delegates to org.jsoup.nodes.Element.
package com.moor.imkf.lib.jsoup.nodes;

import java.util.ArrayList;
import java.util.List;

public class Element {

    private final org.jsoup.nodes.Element element;

    public Element(org.jsoup.nodes.Element element) {
        this.element = element;
    }

    /** Every element below this one (and this one) with the tag, in document order. */
    public List<Element> getElementsByTag(String tagName) {
        List<Element> found = new ArrayList<>();
        for (org.jsoup.nodes.Element e : element.getElementsByTag(tagName)) {
            found.add(new Element(e));
        }
        return found;
    }

    public boolean hasAttr(String key) {
        return element.hasAttr(key);
    }

    public Element attr(String key, String value) {
        element.attr(key, value);
        return this;
    }

    public Element removeAttr(String key) {
        element.removeAttr(key);
        return this;
    }

    /** The inner HTML; for a document node, the whole document. */
    public String html() {
        return element.html();
    }
}
