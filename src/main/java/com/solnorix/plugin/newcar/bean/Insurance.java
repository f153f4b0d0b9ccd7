/*
 * Serializable holder for a single insurance rate value.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class Insurance implements Serializable{

    public double insuranceRate;
}
