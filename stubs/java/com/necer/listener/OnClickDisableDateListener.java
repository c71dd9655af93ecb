// Stand-in for NCalendar (com.necer is not served on Maven Central): only the members this app calls.
package com.necer.listener;

import org.threeten.bp.LocalDate;

/** A date outside the date interval was tapped. */
public interface OnClickDisableDateListener {
    void onClickDisableDate(LocalDate localDate);
}
