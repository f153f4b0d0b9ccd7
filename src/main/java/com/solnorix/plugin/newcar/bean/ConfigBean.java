/*
 * Serializable configuration holding one boolean flag, manager.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {
    /**
     * 是否显示分公司合同维护入口
     */
    public boolean manager;
}
