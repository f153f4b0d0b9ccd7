/*
 * Serializable holder of reservation counts by audit, pass and reject state, plus a total.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class ReservationCountResult implements Serializable {
    public int auditCount;
    public int passCount;
    public int rejectCount;
    public int totalCount;
}
