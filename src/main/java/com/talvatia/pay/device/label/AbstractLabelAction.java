/*
 * Base for label printers. Subclasses implement doPrint, open and close, and report through
 * notifyAction with result codes 0, 4, 5 or 6, which are logged and written to the saved print
 * record. getLabelList cuts one command stream into one byte chunk per label, where each chunk
 * ends after a line that starts a PRINT command.
 */
package com.talvatia.pay.device.label;

import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.DeviceTask;
import com.talvatia.pay.device.bean.LabelPrintBean;
import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签打印设备
 * <p>
 * 结果码：0 成功，4 标签机不存在，5 打印失败，6 指令错误
 */
public abstract class AbstractLabelAction implements DeviceTask.PrintAction<LabelPrintBean> {

    protected final String TAG = getClass().getSimpleName();

    @Override
    public abstract void doPrint(LabelPrintBean bean) throws DeviceException;

    /**
     * 文字标签的指令按 PRINT 分成每张标签一段
     */
    protected List<byte[]> getLabelList(LabelCmd labelCmd) {
        // A null command gives an empty list, and a command with no PRINT gives a single chunk
        // holding all of it.
        List<byte[]> list = new ArrayList<>();
        byte[] cmd = labelCmd.getCmdBytes();
        if (cmd == null) {
            return list;
        }
        int start = 0;
        // Looks for the bytes P,R,I,N,T. Each chunk runs from the previous cut to the newline
        // after that PRINT, or to the end of the buffer if no newline follows.
        for (int i = 0; i + 5 < cmd.length; i++) {
            if (cmd[i] == 'P' && cmd[i + 1] == 'R' && cmd[i + 2] == 'I' && cmd[i + 3] == 'N' && cmd[i + 4] == 'T') {
                int end = i;
                while (end < cmd.length && cmd[end] != '\n') {
                    end++;
                }
                end = Math.min(end + 1, cmd.length);
                byte[] part = new byte[end - start];
                System.arraycopy(cmd, start, part, 0, part.length);
                list.add(part);
                start = end;
                // Resumes the scan at the cut, since the loop's i++ moves it to end. For "A\nPRINT
                // 1\nB\nPRINT 1\n" this gives "A\nPRINT 1\n" and "B\nPRINT 1\n".
                i = end - 1;
            }
        }
        // Bytes after the last PRINT line become a final chunk of their own.
        if (start < cmd.length) {
            byte[] part = new byte[cmd.length - start];
            System.arraycopy(cmd, start, part, 0, part.length);
            list.add(part);
        }
        return list;
    }

    protected void notifyAction(int code, String msg, LabelPrintBean bean) {
        Log.i(TAG, "标签打印结果 code=" + code + " " + msg);
        if (bean != null) {
            // The record is updated only when a bean is given, so calls with null only log.
            PrintUtils.updatePrintRecord(code, msg, bean);
        }
    }

    protected void notifyOpen(boolean success, String msg) {
        Log.i(TAG, "连接" + (success ? "成功 " : "失败 ") + msg);
    }
}
