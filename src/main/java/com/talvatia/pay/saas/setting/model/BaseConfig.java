package com.talvatia.pay.saas.setting.model;

import java.io.Serializable;

/**
 * Base of the settings groups that the settings screen stores by key.
 */
public class BaseConfig implements Serializable {
}
