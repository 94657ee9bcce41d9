/*
 * Stand-in for OkGo's download progress.
 */
package com.lzy.okgo.model;

/**
 * Holds only fraction, none of OkGo's size or speed fields.
 */
public class Progress {
    /**
     * Bytes written over the whole length, from 0 to 1.
     */
    public float fraction;
}
