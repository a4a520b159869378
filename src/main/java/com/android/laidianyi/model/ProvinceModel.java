package com.android.laidianyi.model;

import java.util.List;

/**
 * A province with its cities, each city with its regions, as the area chooser shows them.
 */
public class ProvinceModel {
    private String provinceCode;
    private String provinceName;
    private List<CityModel> cityList;

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public static class CityModel {
        private String cityCode;
        private String cityName;
        private List<RegionModel> regionList;

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public List<RegionModel> getRegionList() {
            return regionList;
        }
    }

    public static class RegionModel {
        private String regionCode;
        private String regionName;

        public String getRegionCode() {
            return regionCode;
        }

        public String getRegionName() {
            return regionName;
        }
    }
}
