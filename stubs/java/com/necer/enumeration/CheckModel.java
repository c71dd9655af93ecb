// Stand-in for NCalendar (com.necer is not served on Maven Central): only the members this app calls.
package com.necer.enumeration;

/** Single selection; with DEFAULT_CHECKED a date is selected on every page, with DEFAULT_UNCHECKED only a tapped or jumped-to one. */
public enum CheckModel {
    SINGLE_DEFAULT_CHECKED, SINGLE_DEFAULT_UNCHECKED
}
