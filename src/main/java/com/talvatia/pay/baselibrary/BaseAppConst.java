package com.talvatia.pay.baselibrary;

/**
 * 基础常量
 */
public interface BaseAppConst {
}
