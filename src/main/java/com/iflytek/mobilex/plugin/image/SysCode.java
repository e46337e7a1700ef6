package com.iflytek.mobilex.plugin.image;

import com.iflytek.mobilex.hybrid.constants.CrossConstants;

/**
 * 系统常量代码
 *
 */
public class SysCode {

    /**
     * 超过图片选择个数
     */
    public static final int IMAGE_COUNT_OVERSTEP = 70051;

    /**
     * 默认格式化格式
     */
    public static final String DEAFULT_FORMAT = "yyyyMMddHHmmss";

    /**
     * 选择图片文件夹
     */
    public static final String DEFAULT_IMAGE_DIR = CrossConstants.ROOT_PATH + "image/";

    /**
     * 图片后缀
     */
    public static final String IMAGE_FORMAT = ".jpg";

}
