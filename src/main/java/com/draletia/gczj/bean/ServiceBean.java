/*
 * Pairs a help type with its question list, the same list getHelpInfoData returns. It is
 * Serializable, and so are both parts.
 */
package com.draletia.gczj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A help type with its questions.
 */
public class ServiceBean implements Serializable {
    public ServiceInfoType type;
    public List<ServiceInfo> infos;

    public ServiceBean(ServiceInfoType type, List<ServiceInfo> infos) {
        this.type = type;
        this.infos = infos;
    }
}
