/*
 * Builds request paths that carry the current session's sid and st values as query parameters; the
 * upload tasks in this package use it.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.osgi.HostServiceManager;
import com.solnorix.uranus.plugincommon.auth.ResultSessionModel;

/**
 * 任务辅助工具类
 *
 * */
public final class HttpHelper {

    /**
     * Throwing here stops instantiation even through reflection.
     */
    private HttpHelper() {
        throw new AssertionError("can't be instance");
    }

    /**
     * 有会话时在api后拼接sid和st参数
     */
    static String getSidApi(String api) {
        // The session is read at call time, so the returned path keeps whatever sid and st were
        // current then.
        ResultSessionModel loginCache = HostServiceManager.getInstance().getSession();
        StringBuffer sb = new StringBuffer(api);
        if (null != loginCache) {
            // With a session, "/mobile/common/uploadFile" becomes
            // "/mobile/common/uploadFile?sid=<sid>&st=<st>". Without one, the path is returned
            // unchanged.
            sb.append("?sid=").append(loginCache.getSid())
                    .append("&st=").append(loginCache.getSt());
        }

        return sb.toString();
    }

}
