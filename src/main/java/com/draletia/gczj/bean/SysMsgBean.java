/*
 * Answer of ShipperApi.getSystemMsg; sendTime is kept as the server's string.
 */
package com.draletia.gczj.bean;

import java.util.List;

public class SysMsgBean extends BaseBean {
    public List<Msg> list;

    public static class Msg {
        public String id;
        public String title;
        public String sendTime;
    }
}
