/*
 * Serializable selectable tag with a code, a display name and an isChoose selection flag, plus two
 * declared tag code constants.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class TagInfo implements Serializable {

    public static final int TAG_SECOND_CONTACT_UNUSUAL = 1;
    public static final int TAG_SECOND_CONTACT = 2;

    public long tagCode;
    public String tagName;
    public boolean isChoose;
}
