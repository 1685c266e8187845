/*
 * Keeps the ApplicationContext in a static field so code outside Spring can fetch beans by name.
 */
package com.brivitra.dddbase.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Static access to the beans of the running Spring context; filled when the context starts.
 */
@Component
public class SpringDomainRegistry implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        // Written when Spring builds this component; because the field is static, the last context
        // to create one is the one getBean uses.
        SpringDomainRegistry.applicationContext = context;
    }

    public static Object getBean(String name) {
        // Calls made before the context starts fail with a clear message rather than a
        // NullPointerException.
        if (applicationContext == null) {
            throw new IllegalStateException("the Spring context has not started");
        }
        return applicationContext.getBean(name);
    }
}
