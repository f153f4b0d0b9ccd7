/*
 * Serializable counselor info with an integer invitation flag and an expected arrival time.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class CounselorInfoResult implements Serializable {
    public int isInvitation;

    public long expectArrivedTime;

    /**
     * This returns true only when the integer flag is exactly 1.
     */
    public boolean isInvitation() {
        return this.isInvitation == 1;
    }
}
