/*
 * Posted by CarLengthFragment on confirm with the car types and lengths selected at that moment.
 * Either list may be empty.
 */
package com.draletia.gczj.bean;

import java.util.List;

public class CarTypeLengthEvent {
    public List<SelectorBean> types;
    public List<SelectorBean> lengths;

    public CarTypeLengthEvent(List<SelectorBean> types, List<SelectorBean> lengths) {
        this.types = types;
        this.lengths = lengths;
    }
}
