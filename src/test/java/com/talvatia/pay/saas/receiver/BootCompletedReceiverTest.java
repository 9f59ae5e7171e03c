/*
 * Checks that BootCompletedReceiver ignores a screen-on intent, and that a boot broadcast sent
 * through the application reaches it via the manifest and starts Main2024Activity with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.talvatia.pay.saas.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Boot start: the boot broadcast, through the manifest's receiver, opens the launcher activity in a new task. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootCompletedReceiverTest {

    @BeforeClass
    public static void initLog() {
        XLog.init(LogLevel.ALL);
    }

    @Test
    public void bootStartsTheLauncherActivityAndOtherActionsDoNot() {
        Application app = RuntimeEnvironment.getApplication();
        BootCompletedReceiver receiver = new BootCompletedReceiver();

        // Called directly with another action, the receiver starts nothing.
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The boot broadcast reaches the receiver through the manifest.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to the registered receiver before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.talvatia.pay.saas.activity.Main2024Activity", started.getComponent().getClassName());
        // An activity started from a receiver's context rather than from an activity needs the
        // new-task flag.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
