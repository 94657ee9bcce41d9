/*
 * Answer of ShipperApi.checkVersion: three strings alongside code and msg.
 */
package com.draletia.gczj.bean;

public class VersionBean extends BaseBean {
    public String versionOwner;
    public String versionOwnerRemark;
    public String versionOwnerName;
}
