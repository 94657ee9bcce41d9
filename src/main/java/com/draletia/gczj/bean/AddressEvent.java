/*
 * Event that AddressFragment posts on EventBus with the picked province, city and county.
 */
package com.draletia.gczj.bean;

/**
 * The place picked in AddressFragment; type is the code the picker was opened with.
 */
public class AddressEvent {
    public int type;
    /**
     * After 全国, city and county are null. After 全省, county is null. The whole-area choices
     * themselves arrive as an Area with id "-1", or "01" for 全市.
     */
    public Area province, city, county;

    public AddressEvent(int type, Area province, Area city, Area county) {
        this.type = type;
        this.province = province;
        this.city = city;
        this.county = county;
    }

    public static class Area {
        public String id;
        public String name;

        public Area(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
