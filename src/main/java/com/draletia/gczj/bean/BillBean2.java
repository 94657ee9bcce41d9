package com.draletia.gczj.bean;

/**
 * The answer to editBill.
 */
public class BillBean2 extends BaseBean {
}
