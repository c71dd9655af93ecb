// Stand-in for 7moor customer service's bundled jsoup (not served on Maven Central): delegates to org.jsoup.
package com.moor.imkf.lib.jsoup;

import com.moor.imkf.lib.jsoup.nodes.Element;

public final class Jsoup {

    private Jsoup() {
    }

    /** Parses an HTML document; the result is its document node. */
    public static Element parse(String html) {
        return new Element(org.jsoup.Jsoup.parse(html));
    }
}
