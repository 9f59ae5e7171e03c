/*
 * Turns ticket beans into cloud print records. Each bean yields raw printer bytes, which are
 * Base64-encoded into a PrintDataInfoModel together with its printer and job fields, and the list
 * method gathers those records into one JSON array. The first source that applies is used: a ready
 * cloud JSON, the bean's label command, a stored hex ESC command, or newly generated ESC commands.
 */
package com.talvatia.pay.device.cloud;

import android.text.TextUtils;
import android.util.Base64;

import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.utils.ByteUtil;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.WriteUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 小票转为云打印数据
 */
public class CloudPrintHelper {

    /**
     * 副机转来的任务用原来的数据，标签用标签指令，小票生成 ESC 指令
     */
    public static PrintDataInfoModel convertEscToCloud(TicketPrintBean bean) {
        // A bean that already carries cloud JSON is parsed and returned as it is, so none of the
        // fields below are refilled and the empty-bytes check is skipped.
        if (!TextUtils.isEmpty(bean.cloudJson)) {
            return ObjectJsonMapper.parseJsonObject(bean.cloudJson, PrintDataInfoModel.class);
        }
        byte[] bytes;
        if (bean.isLabelCmd()) {
            bytes = bean.getLabelCmd().getCmdBytes();
        } else if (bean.getDbTicketModel() != null && !TextUtils.isEmpty(bean.getDbTicketModel().getEscCmd())) {
            bytes = ByteUtil.hexStr2bytes(bean.getDbTicketModel().getEscCmd());
        } else {
            // The buzzer flag comes from the ticket config, and a null printer model is passed as
            // an empty string.
            ESCCommand command = ESCTicketHelps.print(bean, SSAppConfig.getTicketConfig().isBuzzerSwitch(),
                    bean.getTmModel() == null ? "" : bean.getTmModel(), null, false);
            bytes = WriteUtils.getBytes(command.getCommands(), command.getSize(), 1);
        }
        // The bean is logged and dropped here; the list overload then leaves it out of the array.
        if (bytes == null || bytes.length == 0) {
            Log.e("CloudPrintHelper", "打印指令为空 " + bean.getBeanId());
            return null;
        }
        PrintDataInfoModel model = new PrintDataInfoModel();
        model.uuid = bean.getBeanId();
        model.printAppSn = bean.getPrintId();
        model.printCount = bean.getPrintCount();
        model.tmProducer = bean.getProducer();
        model.tmModel = bean.getTmModel();
        model.ticketType = bean.isLabelCmd() ? "1" : "0";
        model.orderPrintType = bean.getPrintType();
        model.actionId = bean.getActionId();
        // NO_WRAP keeps the whole Base64 string on one line with no line breaks.
        model.content = Base64.encodeToString(bytes, Base64.NO_WRAP);
        return model;
    }

    /**
     * 一批小票的 json 数组，每张带上本机终端号；全部转换失败时为null
     */
    public static String convertEscToCloud(List<TicketPrintBean> beans, String termId) {
        List<PrintDataInfoModel> list = new ArrayList<>();
        for (TicketPrintBean bean : beans) {
            PrintDataInfoModel model = convertEscToCloud(bean);
            if (model != null) {
                // An empty termId adds nothing, and addTerim ignores a terminal that is already in
                // the list.
                if (!TextUtils.isEmpty(termId)) {
                    model.addTerim(termId);
                }
                list.add(model);
            }
        }
        // Null also comes back for an empty input list, never an empty JSON array.
        return list.isEmpty() ? null : ObjectJsonMapper.toJson(list);
    }
}
