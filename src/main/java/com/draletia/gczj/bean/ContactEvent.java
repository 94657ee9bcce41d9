/*
 * EventBus message carrying one chosen ContactBean.Contacts entry.
 */
package com.draletia.gczj.bean;

public class ContactEvent {
    public ContactBean.Contacts contacts;

    public ContactEvent(ContactBean.Contacts contacts) {
        this.contacts = contacts;
    }
}
