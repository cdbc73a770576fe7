/*
 * Classifies the running operating system from the JVM's os.name property into one of the
 * OSTypeEnum values.
 */
package com.af.v4.system.common.liuli.utils;

import com.af.v4.system.common.liuli.utils.enums.OSTypeEnum;

/**
 * @description: 应用运行环境工具
 */
public class ApplicationUtils {

    /**
     * 按 os.name 判断操作系统类型
     */
    public static OSTypeEnum getOSType() {
        // Lower-casing lets "Linux", "Windows 10" or "Mac OS X" match alike; the first match wins,
        // and any other name, such as "SunOS", falls to OTHER.
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.contains("linux")) {
            return OSTypeEnum.LINUX;
        } else if (osName.contains("windows")) {
            return OSTypeEnum.WINDOWS;
        } else if (osName.contains("mac")) {
            return OSTypeEnum.MAC;
        }
        return OSTypeEnum.OTHER;
    }
}
