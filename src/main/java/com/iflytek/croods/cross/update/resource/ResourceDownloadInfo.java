package com.iflytek.croods.cross.update.resource;

import com.iflytek.croods.cross.update.vo.ResourceVO;

import java.util.List;

/**
 * What a ResourceHandler does: download the packages into resourceDir (a work folder, deleted
 * afterwards) and unpack them into destinationDir; lastUpdateTime comes back with DISPOSE_SUCCESS.
 */
public class ResourceDownloadInfo {

    private final List<ResourceVO> resVos;
    private final String resourceDir;
    private final String destinationDir;
    private final long lastUpdateTime;

    public ResourceDownloadInfo(List<ResourceVO> resVos, String resourceDir, String destinationDir, long lastUpdateTime) {
        this.resVos = resVos;
        this.resourceDir = resourceDir;
        this.destinationDir = destinationDir;
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<ResourceVO> getResVos() {
        return resVos;
    }

    public String getResourceDir() {
        return resourceDir;
    }

    public String getDestinationDir() {
        return destinationDir;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
