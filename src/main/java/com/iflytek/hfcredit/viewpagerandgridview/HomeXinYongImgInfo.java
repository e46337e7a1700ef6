/*
 * Holds one picture's path, which the grid adapter reads when loading images.
 */
package com.iflytek.hfcredit.viewpagerandgridview;

/**
 * One 守信激励 picture.
 */
public class HomeXinYongImgInfo {

    private String path;

    public String getPath() {
        return path;
    }
}
