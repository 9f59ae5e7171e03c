package com.talvatia.pay.offline;

import com.talvatia.pay.offline.config.OfflineConfig;
import com.talvatia.pay.saas.calc.AppCalcManager;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OfflineServerManager {
    public OfflineConfig offlineConfig;
    public AppCalcManager instance;
}
