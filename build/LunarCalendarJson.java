import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Build step (exec-maven-plugin, before build/prepare.py links the assets): writes the lunar-date
 * wheel's json_data/lunar_calendar1.json with lunar-java, a lunar year, month and day for every day
 * of the date picker's range (DateTimeSelectDialog: 1924-01-02 to 2090-12-31), e.g.
 * [{"lunarValue":"2025年","children":[{"lunarValue":"正月","children":[{"lunarValue":"初一","time":"2025-01-29"},...]}]}].
 * Argument: the assets folder to write into.
 */
public class LunarCalendarJson {
    public static void main(String[] args) throws IOException {
        String first = "1924-01-02", last = "2090-12-31";
        StringBuilder out = new StringBuilder("[");
        int year = 0;
        for (LunarMonth month = LunarMonth.fromYm(1923, 11); Solar.fromJulianDay(month.getFirstJulianDay()).toYmd().compareTo(last) <= 0; month = month.next(1)) {
            out.append(month.getYear() == year ? "," : (year == 0 ? "" : "]},") + "{\"lunarValue\":\"" + month.getYear() + "年\",\"children\":[");
            out.append("{\"lunarValue\":\"").append(Lunar.fromYmd(month.getYear(), month.getMonth(), 1).getMonthInChinese()).append("月\",\"children\":[");
            String sep = "";
            for (int d = 1; d <= month.getDayCount(); d++) {
                String day = Solar.fromJulianDay(month.getFirstJulianDay() + d - 1).toYmd();
                if (day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
                    out.append(sep).append("{\"lunarValue\":\"").append(LunarUtil.DAY[d]).append("\",\"time\":\"").append(day).append("\"}");
                    sep = ",";
                }
            }
            out.append("]}");
            year = month.getYear();
        }
        Path file = Path.of(args[0], "json_data", "lunar_calendar1.json");
        Files.createDirectories(file.getParent());
        Files.write(file, out.append("]}]").toString().getBytes(StandardCharsets.UTF_8));
    }
}
