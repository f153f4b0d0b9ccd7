package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.TodoResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.List;

public class GetTodoListTask extends BasePluginTask<List<TodoResult>> {

    private static final String API = "/mobile/task/listToDo";

    protected GetTodoListTask() {
        // The constructor takes no arguments and passes null as the parameter map.
        super(ApiHosts.MAIN_HOST, API, null, new TypeToken<List<TodoResult>>(){}.getType());
    }
}
