package w0A0kou10aw0A0kouc99u10a.H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/** A solar (Gregorian) calendar day. */
public class Bie5hu10cBie5hu186u10c_2 {

    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

    private final Solar solar;

    private Bie5hu10cBie5hu186u10c_2(Solar solar) {
        this.solar = solar;
    }

    /** The day [year]-[month]-[day], month 1 being January. */
    public static Bie5hu10cBie5hu186u10c_2 QxOSh2ćQxOSh2ࠔć(int year, int month, int day) {
        return new Bie5hu10cBie5hu186u10c_2(Solar.fromYmd(year, month, day));
    }

    /**
     * This day in the BaZi (干支) calendar: the year turns at 立春 and the month at each 节, so
     * the 寅 month is month 1 and 丑 month 12. Days of the 子 and 丑 months that fall in January or
     * February still belong to the previous year.
     */
    public QxOSh2u107QxOSh2u814u107_2 EryTGđEryTGఎđ() {
        Lunar lunar = solar.getLunar();
        int branch = BRANCHES.indexOf(lunar.getMonthZhi());
        int month = (branch - 2 + 12) % 12 + 1;
        int year = solar.getYear();
        if (solar.getMonth() <= 2 && month >= 11) {
            year -= 1;
        }
        return new QxOSh2u107QxOSh2u814u107_2(year, month);
    }
}
