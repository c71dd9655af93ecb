package app.base.common.util;

import java.util.Locale;

/** Formats coordinates as Chinese degree-minute text, e.g. 120.5 → "东经120°30′". */
public class LngLatUtil {

    private static final LngLatUtil INSTANCE = new LngLatUtil();

    public static LngLatUtil getInstance() {
        return INSTANCE;
    }

    /** Longitude alone: 东经 for east (and 0), 西经 for west. */
    public String format(double longitude) {
        return (longitude < 0 ? "西经" : "东经") + degreesMinutes(longitude);
    }

    /** Longitude then latitude, e.g. "东经120°30′ 北纬30°15′". */
    public String formatLngLat(double latitude, double longitude) {
        String lat = (latitude < 0 ? "南纬" : "北纬") + degreesMinutes(latitude);
        return format(longitude) + " " + lat;
    }

    private String degreesMinutes(double value) {
        long totalMinutes = Math.round(Math.abs(value) * 60);
        return String.format(Locale.CHINA, "%d°%d′", totalMinutes / 60, totalMinutes % 60);
    }
}
