/*
 * Serializable system configuration entry: a typed key/value pair with a description, a deletion
 * flag and a creation timestamp.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

/**
 * 系统配置信息bean类
 */
public class SysConfig implements Serializable {

    public int id;
    public String type;
    public String key;
    public String value;
    public String description;
    public int isDelete;
    public long createTime;
}
