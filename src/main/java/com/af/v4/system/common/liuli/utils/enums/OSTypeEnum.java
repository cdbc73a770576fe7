/*
 * Operating system kinds returned by ApplicationUtils.getOSType, with OTHER for any unmatched
 * name.
 */
package com.af.v4.system.common.liuli.utils.enums;

/**
 * @description: 操作系统类型
 */
public enum OSTypeEnum {
    LINUX, WINDOWS, MAC, OTHER
}
