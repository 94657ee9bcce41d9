/*
 * Answer of ShipperApi.getBills. It holds a list of Bill records, each with source and
 * destination, up to three car models, length, weight and volume ranges, price and contact.
 */
package com.draletia.gczj.bean;

import java.io.Serializable;
import java.util.List;

public class BillBean extends BaseBean {
    public List<Bill> list;

    /**
     * Serializable, so BillDetailFragment can pass it through its Bundle arguments.
     */
    public static class Bill implements Serializable {
        public String id;
        public String srcProvinceId, srcCityId, srcDistrictId, srcAddress, srcAddress2;
        public String destProvinceId, destCityId, destDistrictId, destAddress, destAddress2;
        public String modelId1, modelId2, modelId3;
        public String modelTitle1, modelTitle2, modelTitle3;
        public double minLen, maxLen, minWeight, maxWeight, minVolume, maxVolume;
        public String goodsType;
        public String amount;
        public String remark;
        public String contactId;
        public String phone;
        public int noSame;
        public int reSend;
        public int contactTimes;
    }
}
