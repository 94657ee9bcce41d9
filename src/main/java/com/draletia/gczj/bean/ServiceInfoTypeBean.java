/*
 * Answer of ShipperApi.getHelpTypeData: the help types to list.
 */
package com.draletia.gczj.bean;

import java.util.List;

public class ServiceInfoTypeBean extends BaseBean {
    public List<ServiceInfoType> list;
}
