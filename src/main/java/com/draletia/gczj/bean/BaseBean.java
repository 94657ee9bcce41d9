/*
 * Base of every answer class; ShipperApi.post checks code before returning a bean.
 */
package com.draletia.gczj.bean;

/**
 * Every answer of the server: code 0 is success, any other code carries the message to show.
 */
public class BaseBean {
    public int code;
    public String msg;
}
