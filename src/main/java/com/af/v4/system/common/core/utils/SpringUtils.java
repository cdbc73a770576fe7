/*
 * Lets objects that Spring does not create fetch beans: Spring hands this component its context
 * once, and the static field keeps it for static lookups.
 */
package com.af.v4.system.common.core.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * @description: 在非Spring管理的对象中获取Bean
 */
@Component
public class SpringUtils implements ApplicationContextAware {

    /**
     * Static so getBean needs no instance; it stays null until Spring calls setApplicationContext,
     * so lookups must wait for context startup.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }
}
