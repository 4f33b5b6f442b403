package com.welrano.utils;

/**
 * 标记接口：实现类在混淆时保持原名
 */
public interface PTNotProguard {
}
