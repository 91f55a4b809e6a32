package com.renvazo.payment.util;

import com.renvazo.core.ECommerceException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationContext;

/**
 * The Class ReflectionUtils.
 * 
 */
public final class ReflectionUtils {

    /**
     * Gets the beans for a comma separated list of class names.
     *
     * @param <T>
     *            the generic type
     * @param context
     *            the application context
     * @param beanString
     *            the comma separated class names
     * @param type
     *            the expected bean type
     * @return the bean list
     */
    public static <T> List<T> getBeans(ApplicationContext context, String beanString, Class<T> type) {

        // Returned empty list is new and mutable on every call.
        List<T> beans = new ArrayList<T>();
        // Nothing configured, so there are no beans to return
        if (beanString == null || StringUtils.isEmpty(beanString)) {
            return beans;
        }
        try {
            // Names are trimmed, so "a.B, a.C" loads both classes.
            String[] beanArr = beanString.split(",");
            for (String bean : beanArr) {
                @SuppressWarnings ("unchecked")
                Class<T> clazz = (Class<T>) Class.forName(bean.trim());
                beans.add(context.getBean(clazz));
            }
        }
        catch (ClassNotFoundException e) {
            // The message names the expected type, not the class name that failed to load.
            throw new ECommerceException("CORE_1", "class not found " + type, e);
        }
        return beans;
    }

    /**
     * Prevents instantiation of this utility class.
     */
    private ReflectionUtils() {

        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
