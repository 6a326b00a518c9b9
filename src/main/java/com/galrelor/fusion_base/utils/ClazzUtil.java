/*
 * Wraps Java reflection. The three field readers return null when the class or field is missing or
 * access fails, so null can mean a missing field or a field holding null. newInstance instead lets
 * its exceptions reach the caller.
 */
package com.galrelor.fusion_base.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * 反射工具：读取字段失败时返回 null
 */
public class ClazzUtil {

    public static Object getStaticFieldObject(String className, String fieldName) {
        try {
            // Class.forName failures are caught too, so an unknown class name also yields null.
            return getStaticFieldObject(Class.forName(className), fieldName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取类自己声明的静态字段，私有字段也可以读取
     */
    public static Object getStaticFieldObject(Class<?> clazz, String fieldName) {
        try {
            // getDeclaredField sees only fields declared on this class, not inherited ones;
            // get(null) suits static fields only, so an instance field throws and yields null.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取公开的静态字段，包括继承来的
     */
    public static Object getFieldObject(String className, String fieldName) {
        try {
            return Class.forName(className).getField(fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 通过无参构造函数（私有的也可以）创建实例，失败时抛出异常
     */
    public static Object newInstance(String className) throws Exception {
        // Only a no-argument constructor is looked up; a class without one throws
        // NoSuchMethodException.
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
