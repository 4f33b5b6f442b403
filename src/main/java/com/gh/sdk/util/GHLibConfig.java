package com.gh.sdk.util;

import com.hy.info.GHInfoCoreUtil;

/**
 * GHLib 的配置
 */
public class GHLibConfig {

    /**
     * 记录备份（外部存储）的目录，后接包名；与设备信息备份同一目录
     */
    public static String GAME_FILE_PATH = GHInfoCoreUtil.GAME_FILE_PATH;
}
