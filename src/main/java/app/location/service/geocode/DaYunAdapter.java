package app.location.service.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.common.base.util.AssetUtil;
import com.cynovik.wxbz.App;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Address geocoder shared by the chart forms: turns the picked birth address (province + city +
 * county names run together) into coordinates, and names its province and city. A place of the
 * app's province/city/county asset (json_data/china_address.json, the one the address picker
 * shows, whose cities and counties carry their longitude and latitude) is answered from the
 * asset; any other address goes through android.location.Geocoder, which blocks, so callers run
 * lookups off the main thread.
 */
public class DaYunAdapter {

    private static final String CHINA_ADDRESS_ASSET = "json_data/china_address.json";

    private static volatile DaYunAdapter instance;

    private List<ProvinceEntity> provinces;

    public static DaYunAdapter getInstance() {
        if (instance == null) {
            synchronized (DaYunAdapter.class) {
                if (instance == null) {
                    instance = new DaYunAdapter();
                }
            }
        }
        return instance;
    }

    /** Coordinates of a place, in degrees. */
    public static class LatLng {
        private final double latitude;
        private final double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /** Province and city names of an address, e.g. "广东省", "广州市". */
    public static class AddressInfo {
        private final String province;
        private final String city;

        public AddressInfo(String province, String city) {
            this.province = province;
            this.city = city;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }

    /**
     * Coordinates of the address: the asset's, for a place the address picker offers; else the
     * geocoder's for the whole address or, failing that, for its province and city; null when
     * none knows it.
     */
    public LatLng geocode(String address) {
        LatLng known = assetCoordinates(address);
        if (known != null) {
            return known;
        }
        Address found = lookup(address);
        if (found == null) {
            AddressInfo info = matchAssetNames(address);
            if (info != null) {
                found = lookup(info.getProvince() + info.getCity());
            }
        }
        if (found == null) {
            return null;
        }
        return new LatLng(found.getLatitude(), found.getLongitude());
    }

    /**
     * Province and city of the address: the asset's province and city that the address begins
     * with, else the geocoder's admin area and locality (for a municipality, whose locality may be
     * empty, the sub-admin area or the province again); null when neither knows it.
     */
    public AddressInfo getAddressInfo(String address) {
        AddressInfo known = matchAssetNames(address);
        if (known != null) {
            return known;
        }
        Address found = lookup(address);
        if (found != null && !TextUtils.isEmpty(found.getAdminArea())) {
            String city = found.getLocality();
            if (TextUtils.isEmpty(city)) {
                city = found.getSubAdminArea();
            }
            if (TextUtils.isEmpty(city)) {
                city = found.getAdminArea();
            }
            return new AddressInfo(found.getAdminArea(), city);
        }
        return null;
    }

    /** The geocoder's first match that has coordinates, or null. */
    private Address lookup(String address) {
        if (TextUtils.isEmpty(address) || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> result = new Geocoder(App.getInstance(), Locale.CHINA).getFromLocationName(address, 1);
            if (result != null) {
                for (Address item : result) {
                    if (item.hasLatitude() && item.hasLongitude()) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The asset's province and city that the address starts with, or null. */
    private AddressInfo matchAssetNames(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        for (ProvinceEntity province : loadProvinces()) {
            String provinceName = province.getName();
            if (TextUtils.isEmpty(provinceName) || !address.startsWith(provinceName)) {
                continue;
            }
            String rest = address.substring(provinceName.length());
            for (CityEntity city : province.getCityList()) {
                String cityName = city.getName();
                if (!TextUtils.isEmpty(cityName) && rest.startsWith(cityName)) {
                    return new AddressInfo(provinceName, cityName);
                }
            }
        }
        return null;
    }

    /**
     * The asset's coordinates of the county the address names, else of its city; null when the
     * address does not begin with one of the asset's provinces and cities.
     */
    private LatLng assetCoordinates(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        try {
            JSONArray provinceArray = new JSONArray(AssetUtil.readAssetText(CHINA_ADDRESS_ASSET));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject province = provinceArray.getJSONObject(i);
                if (!address.startsWith(province.optString("name"))) {
                    continue;
                }
                String rest = address.substring(province.optString("name").length());
                JSONArray cityArray = province.optJSONArray("cityList");
                for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                    JSONObject city = cityArray.getJSONObject(j);
                    if (TextUtils.isEmpty(city.optString("name")) || !rest.startsWith(city.optString("name"))) {
                        continue;
                    }
                    String countyName = rest.substring(city.optString("name").length());
                    JSONArray areaArray = city.optJSONArray("areaList");
                    for (int k = 0; areaArray != null && k < areaArray.length(); k++) {
                        JSONObject county = areaArray.getJSONObject(k);
                        if (!countyName.isEmpty() && countyName.equals(county.optString("name"))) {
                            return new LatLng(county.getDouble("latitude"), county.getDouble("longitude"));
                        }
                    }
                    return new LatLng(city.getDouble("latitude"), city.getDouble("longitude"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private synchronized List<ProvinceEntity> loadProvinces() {
        if (provinces == null) {
            String text = AssetUtil.readAssetText(CHINA_ADDRESS_ASSET);
            if (TextUtils.isEmpty(text)) {
                provinces = new ArrayList<>();
            } else {
                provinces = new AddressJsonParser.Builder()
                        .provinceCodeField("code")
                        .provinceNameField("name")
                        .provinceChildField("cityList")
                        .cityCodeField("code")
                        .cityNameField("name")
                        .cityChildField("areaList")
                        .countyCodeField("code")
                        .countyNameField("name")
                        .build().parseData(text);
            }
        }
        return provinces;
    }
}
