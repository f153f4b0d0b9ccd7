/*
 * Serializable workbench to-do item with a description, amount, type and status; SANY_SURVEY names
 * type 10.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

/**
 * 工作台
 */
public class TodoResult implements Serializable {
    public static final int SANY_SURVEY = 10; //三一调查

    public String taskDesc;
    public int amount;
    public int type;
    public int status;
}
