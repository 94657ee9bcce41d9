/*
 * Answer of ShipperApi.login; MyApplication holds one as the global user.
 */
package com.draletia.gczj.bean;

public class UserBean extends BaseBean {
    public User user;

    public static class User {
        public String id;
        public String phone;
        public String name;
    }
}
