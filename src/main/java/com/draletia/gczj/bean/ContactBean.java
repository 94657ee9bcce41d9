/*
 * Answer of ShipperApi.getContacts: a list of Contacts, which are Serializable so they can be put
 * in a Bundle.
 */
package com.draletia.gczj.bean;

import java.io.Serializable;
import java.util.List;

public class ContactBean extends BaseBean {
    public List<Contacts> list;

    public static class Contacts implements Serializable {
        public String id;
        public String contactor;
        public String phone;
        public int isDefault;
    }
}
