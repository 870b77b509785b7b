/*
 * Base bean with an exposure flag that serialization leaves out.
 */
package com.selreria.shentucamp.bean.entity;

import java.io.Serializable;

public class ExposureBean implements Serializable {

    public transient  boolean isExposure = false;//广告是否已经曝光过
}
