package com.galvito.postoperative.model;

import java.util.List;

/**
 * A province with its cities, or one city (cities then stays null), read from
 * assets/NewProvinceCity.json.
 */
public class Province {
    private String id;
    private String name;
    private List<Province> cities;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Province> getCities() {
        return cities;
    }

    public void setCities(List<Province> cities) {
        this.cities = cities;
    }
}
