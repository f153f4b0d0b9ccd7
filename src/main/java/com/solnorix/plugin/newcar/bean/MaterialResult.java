/*
 * Serializable material record holding an identifier, a url and a path.
 */
package com.solnorix.plugin.newcar.bean;

import java.io.Serializable;

public class MaterialResult implements Serializable {

    public String materialNo;
    public String url;
    public String path;
}
