package com.gh.ghinfo.utils;

/**
 * 设备信息模块的 MD5（机器码），与 com.gh.platform.util.MD5 相同
 */
public class MD5 extends com.gh.platform.util.MD5 {
}
