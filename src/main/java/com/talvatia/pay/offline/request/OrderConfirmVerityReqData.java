package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OrderConfirmVerityReqData extends QueryOrderInfoReqData {
}
