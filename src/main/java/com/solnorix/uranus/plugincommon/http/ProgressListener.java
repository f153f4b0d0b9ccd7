package com.solnorix.uranus.plugincommon.http;

/**
 * Shows a task's progress: started before the request is sent, ended when its result arrives.
 */
public interface ProgressListener {

    void onTaskStart(BasePluginTask task);

    /**
     * @param msg the failure or error text, null on success
     */
    void onTaskEnd(BasePluginTask task, String msg);
}
