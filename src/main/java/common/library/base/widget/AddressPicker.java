package common.library.base.widget;

import java.util.Locale;

/** Types produced by the address picker. */
public final class AddressPicker {

    private AddressPicker() {
    }

    /** A picked place's coordinates. */
    public static final class Coordinates {
        private final double longitude;
        private final double latitude;

        public Coordinates(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        /** "longitude,latitude", six decimals each, e.g. "120.155070,30.274084". */
        public String getValue() {
            return String.format(Locale.US, "%.6f,%.6f", longitude, latitude);
        }
    }
}
