/*
 * Plain holder filled by ResourceDetectionToolManager.getStorageMemory, where the external sizes
 * stay 0 if there is no external files directory and a rate is "0%" when its total is zero.
 */
package com.talvatia.pay.baselibrary.bean;

/**
 * 存储空间与内存的使用情况，大小单位为字节，使用率如 "35.2%"
 */
public class StorageMemoryUseInfoBean {
    public long dataTotalSize;
    public long dataAvailableSize;
    public String dataUseRate;
    public long externalSDTotalSize;
    public long externalSDAvailableSize;
    public String sdUseRate;
    public long availMem;
    public long totalMem;
    public String ramUseRate;
    /**
     * 存储空间是否够用
     */
    public boolean isVaildStore;
}
