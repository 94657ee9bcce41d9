/*
 * EventBus message carrying one chosen goods type as a SelectorBean.
 */
package com.draletia.gczj.bean;

public class GoodsTypeEvent {
    public SelectorBean goodsType;

    public GoodsTypeEvent(SelectorBean goodsType) {
        this.goodsType = goodsType;
    }
}
