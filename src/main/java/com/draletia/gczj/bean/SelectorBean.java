/*
 * Every picker grid uses this same bean. isSelected is client-side state that CarLengthFragment
 * toggles on taps and sets when preselecting.
 */
package com.draletia.gczj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One choice of a picker grid: a car type or length, a goods type or a place.
 */
public class SelectorBean implements Serializable {
    public String id;
    public String title;
    public boolean isSelected;

    /**
     * Wraps the list returned by getAreas and getSelectors.
     */
    public static class Data extends BaseBean {
        public List<SelectorBean> list;
    }
}
