package com.draletia.gczj.bean;

/**
 * Posted when the logged-in user's data changed.
 */
public class UserChangeEvent {
}
