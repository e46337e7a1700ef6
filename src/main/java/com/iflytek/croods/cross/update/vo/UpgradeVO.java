package com.iflytek.croods.cross.update.vo;

import java.util.List;

/** Answer of SYS0001: the resource packages changed since the asked time, and the newest change time. */
public class UpgradeVO {

    private long updateTime;
    private List<ResourceVO> resVos;

    public long getUpdateTime() {
        return updateTime;
    }

    public List<ResourceVO> getResVos() {
        return resVos;
    }
}
