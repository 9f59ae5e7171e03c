package com.talvatia.pay.saas.model;

import java.io.Serializable;

public class TableReserveModel_ implements Serializable {
}
