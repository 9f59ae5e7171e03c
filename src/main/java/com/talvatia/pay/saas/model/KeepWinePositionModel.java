package com.talvatia.pay.saas.model;

public class KeepWinePositionModel extends BaseModel {
}
