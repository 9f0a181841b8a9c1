/*
 * Gson target for one entry of the province JSON: a name and its city names, which are null when
 * the entry has none.
 */
package com.zenrario.frbao.view.wheel.model;

import java.util.List;

/**
 * 省份及其下属城市
 */
public class ProvinceModel {
    private String name;
    private List<String> cityList;

    public String getName() {
        return name;
    }

    public List<String> getCityList() {
        return cityList;
    }
}
