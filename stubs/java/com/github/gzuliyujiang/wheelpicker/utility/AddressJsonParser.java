// Stand-in for AndroidPicker (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.utility;

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JSON array of provinces into entities. The builder names the JSON field that holds each
 * level's code, name and child array. A code field holding an object or array keeps its JSON text.
 */
public class AddressJsonParser {
    private final Builder builder;

    private AddressJsonParser(Builder builder) {
        this.builder = builder;
    }

    public List<ProvinceEntity> parseData(String text) {
        List<ProvinceEntity> provinces = new ArrayList<>();
        JSONArray array;
        try {
            array = new JSONArray(text);
        } catch (JSONException e) {
            return provinces;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject provinceObject = array.optJSONObject(i);
            if (provinceObject == null) {
                continue;
            }
            ProvinceEntity province = new ProvinceEntity();
            province.setCode(readText(provinceObject, builder.provinceCodeField));
            province.setName(readText(provinceObject, builder.provinceNameField));
            List<CityEntity> cities = new ArrayList<>();
            JSONArray cityArray = childArray(provinceObject, builder.provinceChildField);
            for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                JSONObject cityObject = cityArray.optJSONObject(j);
                if (cityObject == null) {
                    continue;
                }
                CityEntity city = new CityEntity();
                city.setCode(readText(cityObject, builder.cityCodeField));
                city.setName(readText(cityObject, builder.cityNameField));
                List<CountyEntity> counties = new ArrayList<>();
                JSONArray countyArray = childArray(cityObject, builder.cityChildField);
                for (int k = 0; countyArray != null && k < countyArray.length(); k++) {
                    JSONObject countyObject = countyArray.optJSONObject(k);
                    if (countyObject == null) {
                        continue;
                    }
                    CountyEntity county = new CountyEntity();
                    county.setCode(readText(countyObject, builder.countyCodeField));
                    county.setName(readText(countyObject, builder.countyNameField));
                    counties.add(county);
                }
                city.setCountyList(counties);
                cities.add(city);
            }
            province.setCityList(cities);
            provinces.add(province);
        }
        return provinces;
    }

    private static String readText(JSONObject object, String field) {
        if (field == null || !object.has(field) || object.isNull(field)) {
            return "";
        }
        Object value = object.opt(field);
        return value.toString();
    }

    private static JSONArray childArray(JSONObject object, String field) {
        return field == null ? null : object.optJSONArray(field);
    }

    public static class Builder {
        private String provinceCodeField = "code";
        private String provinceNameField = "name";
        private String provinceChildField = "city";
        private String cityCodeField = "code";
        private String cityNameField = "name";
        private String cityChildField = "area";
        private String countyCodeField = "code";
        private String countyNameField = "name";

        public Builder provinceCodeField(String field) {
            provinceCodeField = field;
            return this;
        }

        public Builder provinceNameField(String field) {
            provinceNameField = field;
            return this;
        }

        public Builder provinceChildField(String field) {
            provinceChildField = field;
            return this;
        }

        public Builder cityCodeField(String field) {
            cityCodeField = field;
            return this;
        }

        public Builder cityNameField(String field) {
            cityNameField = field;
            return this;
        }

        public Builder cityChildField(String field) {
            cityChildField = field;
            return this;
        }

        public Builder countyCodeField(String field) {
            countyCodeField = field;
            return this;
        }

        public Builder countyNameField(String field) {
            countyNameField = field;
            return this;
        }

        public AddressJsonParser build() {
            return new AddressJsonParser(this);
        }
    }
}
