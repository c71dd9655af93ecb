// Stand-in for NCalendar (com.necer is not served on Maven Central): only the members this app calls.
package com.necer.enumeration;

/** What caused a date change: the initial date, a tap on a date, a page turn, or a call such as jumpDate. */
public enum DateChangeBehavior {
    INITIALIZE, CLICK, PAGE, API
}
