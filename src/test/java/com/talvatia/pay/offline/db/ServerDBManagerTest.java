/*
 * Exercises ServerDBManager's table-task store and the table lock of ServerUtils. The first test
 * inserts three tasks, then reads, filters, updates and clears them, each step building on the
 * state the previous one left. The second holds table T7's lock on the test thread while a
 * pre-order runs on its own thread, and releases the lock only after checking that the pre-order
 * is still waiting. Both tests call init on the shared instance, so either can run first.
 */
package com.talvatia.pay.offline.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.offline.controller.MealOrderController;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.server.model.TableTaskModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The offline server's database (offline mode, and the table tasks): tasks stored, queried, updated and
 * removed through ServerDBManager, on the ObjectBox stand-in; a table's lock held by one request keeps a pre-order
 * waiting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerDBManagerTest {

    @BeforeClass
    public static void initLog() {
        // XLog is initialized once, before any code under test logs.
        XLog.init(LogLevel.ALL);
    }

    private static TableTaskModel task(String taskId, String table, String state, long crtTm) {
        TableTaskModel model = new TableTaskModel();
        model.setTaskId(taskId);
        model.setTargetTableTalvatiaId(table);
        model.setState(state);
        model.setCrtTm(crtTm);
        return model;
    }

    @Test
    public void tableTasksAreStoredQueriedUpdatedAndCleared() {
        ServerDBManager db = ServerDBManager.getInstance();
        db.init(RuntimeEnvironment.getApplication(), false);
        assertTrue(db.isInit());

        assertTrue(db.insertTableTaskIfAbsent(task("t1", "T9", "01", 1000)));
        assertFalse("a task id is stored once", db.insertTableTaskIfAbsent(task("t1", "T9", "01", 1000)));
        assertTrue(db.insertTableTaskIfAbsent(task("t2", "T9", "01", 3000)));
        assertTrue(db.insertTableTaskIfAbsent(task("t3", "T8", "01", 3000)));

        TableTaskModel stored = db.findTableTask("t1");
        stored.setState("changed but not put");
        assertEquals("the store keeps its own copy", "01", db.findTableTask("t1").getState());

        // Of table T9 in state 01, only tasks created after 2000 count: t2 at 3000 does, t1 at
        // 1000 does not, and t3 belongs to T8.
        assertEquals(Arrays.asList("t2"), db.findTableTaskIds("T9", "01", 2000));

        db.updateTableTaskState("t2", "02", "printer offline", "");
        TableTaskModel updated = db.findTableTask("t2");
        assertEquals("02", updated.getState());
        assertEquals("printer offline", updated.getFailReason());
        assertEquals("an empty target leaves the stored one", "T9", updated.getTargetTableTalvatiaId());
        // With the time at 0 every age counts, yet t2 has left state 01, so only t1 is found.
        assertEquals(Arrays.asList("t1"), db.findTableTaskIds("T9", "01", 0));

        // Clears tasks older than 2000: t1 at 1000 goes, while t2 at 3000 stays with its updated
        // state.
        db.clearTableTask(2000);
        assertNull(db.findTableTask("t1"));
        assertEquals("02", db.findTableTask("t2").getState());
    }

    @Test
    public void aPreOrderWaitsWhileAnotherRequestHoldsTheTable() throws Exception {
        ServerDBManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
        OrderCreateReqData req = new OrderCreateReqData();
        req.setTableTalvatiaId("T7");
        ServerUtils.addLockOrder("T7");
        // The call blocks while the table is locked, so it runs on its own thread and the test can
        // watch it.
        Thread preOrder = new Thread(() -> new MealOrderController().preAddHeavyMealOrder(req));
        preOrder.start();
        // the holder's lock lasts 4 s; the pre-order checks it every 800 ms and leaves it to its holder
        preOrder.join(2_000);
        assertTrue(preOrder.isAlive());
        assertTrue(ServerUtils.isLockOrder("T7"));
        // Releasing the lock lets the waiting pre-order go on; the join gives it up to 10 s to
        // finish.
        ServerUtils.unLockOrder("T7", false);
        preOrder.join(10_000);
    }
}
