/*
 * Answer of ShipperApi.getLatLngByKey; one address may return several geocodes.
 */
package com.draletia.gczj.bean;

import java.util.List;

public class GeoBean extends BaseBean {
    public List<Geocode> geocodes;

    public static class Geocode {
        /**
         * "lng,lat"
         */
        public String location;
    }
}
