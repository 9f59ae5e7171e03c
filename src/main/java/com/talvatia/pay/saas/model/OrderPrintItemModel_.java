package com.talvatia.pay.saas.model;

import java.io.Serializable;

public class OrderPrintItemModel_ implements Serializable {
}
