package w0A0kou10aw0A0kouc99u10a.Bie5hu10cBie5hu186u10c.pFUaw8u104pFUaw8ud28u104.pFUaw8u104pFUaw8ud28u104.pFUaw8u104pFUaw8ud28u104;

import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;

/**
 * Date wheel texts of the calendar pickers: the year, month and day with their Chinese units,
 * "2024年", "03月", "05日".
 */
public class w0A0kou10aw0A0kouc99u10a_2 extends UnitDateFormatter {
}
