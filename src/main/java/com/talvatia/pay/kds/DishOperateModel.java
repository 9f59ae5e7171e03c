package com.talvatia.pay.kds;

public class DishOperateModel {
}
