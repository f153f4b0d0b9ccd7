/*
 * Serializable holder for three session values (tk, sid, st), reachable both through public fields
 * and through getters and setters.
 */
package com.solnorix.uranus.plugincommon.auth;

import java.io.Serializable;

public class ResultSessionModel implements Serializable {

    /**
     * 备用
     */
    public String tk;

    /**
     * 会话ID
     */
    public long sid;

    /**
     * 请求参数
     */
    public String st;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }
}
