/*
 * Checks how a reply's status picks the callback of a plug-in task. Status 0 parses data into the
 * result type, 2 reads the business error from JSON held in msg, and 3 maps msg to a failure
 * status; any other status, or text that cannot be parsed, ends in a failure. Each case builds the
 * task's inner RequestTask and runs its parse and delivery steps directly on a JSON string. The
 * callback that fired is recorded in a shared field.
 */
package com.solnorix.host.client.http.wlqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.solnorix.plugin.newcar.bean.TodoResult;
import com.solnorix.plugin.newcar.httptask.ApprovalRejectTask;
import com.solnorix.plugin.newcar.httptask.GetTodoListTask;
import com.solnorix.uranus.plugincommon.AppBuildConfig;
import com.solnorix.utils.AppContextHolder;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * WlqqTask2's reply rules, fed to the parse path of real plug-in tasks (no host involved).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WlqqTaskReplyRulesTest {

    /**
     * Records the last callback: "success", "error <code> <msg>", or a failure status name. Set to
     * null before each reply.
     */
    private String outcome;
    private List<TodoResult> todos;

    @Before
    public void setUp() {
        // The application context is registered and the release host type chosen before each test
        // builds any task.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        new AppBuildConfig.Config().setHostType("release_hosts").build();
    }

    private GetTodoListTask todoTask() {
        return new GetTodoListTask() {
            @Override
            public void onSuccess(List<TodoResult> result) {
                outcome = "success";
                todos = result;
            }

            @Override
            public void onError(String code, String errorMsg) {
                outcome = "error " + code + " " + errorMsg;
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String msg) {
                outcome = status.name();
            }
        };
    }

    private <T> String reply(WlqqTask2<T> task, String json) {
        outcome = null;
        // Inner-class instance bound to this task; parseResponse turns the raw text into a result,
        // and deliverResult passes it to one of the task's callbacks.
        WlqqTask2<T>.RequestTask requestTask = task.new RequestTask();
        requestTask.deliverResult(requestTask.parseResponse(json));
        return outcome;
    }

    @Test
    public void status0ParsesDataIntoTheResultType() {
        GetTodoListTask task = todoTask();
        final String[] message = new String[1];
        task.setTaskMsgListener(new SuccessListener() {
            @Override
            public void onMessage(String msg) {
                message[0] = msg;
            }
        });
        // Here msg is itself JSON; the message listener receives it unchanged, and the task takes
        // its uuid from it.
        assertEquals("success", reply(task,
                "{\"status\":0,\"msg\":\"{\\\"uuid\\\":\\\"u-1\\\"}\",\"data\":\"[{\\\"type\\\":10,\\\"amount\\\":3}]\"}"));
        assertEquals(1, todos.size());
        assertEquals(TodoResult.SANY_SURVEY, todos.get(0).type);
        assertEquals(3, todos.get(0).amount);
        assertEquals("{\"uuid\":\"u-1\"}", message[0]);
        assertEquals("u-1", task.getUUID());
    }

    @Test
    public void status0OnVoidTaskSucceedsWithNull() {
        final Object[] result = {"unset"};
        ApprovalRejectTask task = new ApprovalRejectTask(null) {
            @Override
            public void onSuccess(Void r) {
                result[0] = r;
            }
        };
        // A Void task ignores data, so even text that is not JSON succeeds and delivers null.
        reply(task, "{\"status\":0,\"msg\":\"\",\"data\":\"not json\"}");
        assertNull(result[0]);
    }

    @Test
    public void status0WithoutDataIsJsonErrorOnNonVoidTask() {
        // Missing data, empty data, the JSON literal null and a non-JSON reply each end in
        // JSON_ERROR for a task that expects a list.
        assertEquals("JSON_ERROR", reply(todoTask(), "{\"status\":0,\"msg\":\"\"}"));
        assertEquals("JSON_ERROR", reply(todoTask(), "{\"status\":0,\"msg\":\"\",\"data\":\"\"}"));
        assertEquals("JSON_ERROR", reply(todoTask(), "{\"status\":0,\"msg\":\"\",\"data\":\"null\"}"));
        assertEquals("JSON_ERROR", reply(todoTask(), "not a reply"));
    }

    @Test
    public void status2IsBusinessErrorFromMsgJson() {
        assertEquals("error NTW100094 no places", reply(todoTask(),
                "{\"status\":2,\"msg\":\"{\\\"errorCode\\\":\\\"NTW100094\\\",\\\"errorMsg\\\":\\\"no places\\\"}\",\"data\":\"\"}"));
        // A plain-text msg cannot yield a code and message, so it fails as JSON_ERROR rather than
        // reaching onError.
        assertEquals("JSON_ERROR", reply(todoTask(), "{\"status\":2,\"msg\":\"plain text\",\"data\":\"\"}"));
    }

    @Test
    public void status3NamesTheFailureAndOtherStatusesAreUnknown() {
        assertEquals("TIMEOUT_ERROR", reply(todoTask(), "{\"status\":3,\"msg\":\"TIMEOUT_ERROR\",\"data\":\"\"}"));
        assertEquals("DNS_ERROR", reply(todoTask(), "{\"status\":3,\"msg\":\"DNS_ERROR\",\"data\":\"\"}"));
        // A failure name that matches no status becomes UNKNOWN_ERROR, as does status 1 even when
        // its data is valid.
        assertEquals("UNKNOWN_ERROR", reply(todoTask(), "{\"status\":3,\"msg\":\"NO_SUCH_ERROR\",\"data\":\"\"}"));
        assertEquals("UNKNOWN_ERROR", reply(todoTask(), "{\"status\":1,\"msg\":\"\",\"data\":\"[]\"}"));
    }
}
