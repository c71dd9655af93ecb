package w0A0kou10aw0A0kouc99u10a.H9SjYu118H9SjYu1eau118.TzBy6Eu100TzBy6Eua96u100;

/** A day's place in the BaZi (干支) calendar: its year (turning at 立春) and month (寅 = 1 … 丑 = 12). */
public class QxOSh2u107QxOSh2u814u107_2 {

    private final int year;
    private final int month;

    QxOSh2u107QxOSh2u814u107_2(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
