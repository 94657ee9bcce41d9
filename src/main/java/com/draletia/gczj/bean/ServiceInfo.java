/*
 * One help question with its title and remark. Data is the raw getHelpInfoData answer, whose list
 * that method returns.
 */
package com.draletia.gczj.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceInfo implements Serializable {
    public String id;
    public String title;
    public String remark;

    public static class Data extends BaseBean {
        public List<ServiceInfo> list;
    }
}
