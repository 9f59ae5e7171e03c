package com.talvatia.pay.offline.db;

import com.talvatia.pay.saas.calc.AppCalcManager;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BackupRestoreManager {
    public AppCalcManager instance;
}
