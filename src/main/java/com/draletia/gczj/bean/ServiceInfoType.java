/*
 * One help category, as listed by ShipperApi.getHelpTypeData.
 */
package com.draletia.gczj.bean;

import java.io.Serializable;

public class ServiceInfoType implements Serializable {
    public String id;
    public String title;
}
