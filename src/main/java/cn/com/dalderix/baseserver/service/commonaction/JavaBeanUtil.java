/*
 * Reads a bean's properties through java.beans introspection, stopping at ActionForm so that only
 * the subclass's own properties are seen. It returns either the names of writable properties of
 * one exact type or the setter of one named property.
 */
package cn.com.dalderix.baseserver.service.commonaction;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * JavaBean工具：按类型取form的属性名及属性的set方法
 */
public class JavaBeanUtil {

    /**
     * 类型为ArrayList的可写属性名
     */
    public static ArrayList getArrayListDomain(Object bean) {
        return getDomainByType(bean, ArrayList.class);
    }

    /**
     * 类型为String的可写属性名
     */
    public static ArrayList getStringDomain(Object bean) {
        return getDomainByType(bean, String.class);
    }

    /**
     * 属性的set方法，无此属性时为null
     */
    public static Method getSetMethodByDomain(Object bean, String domainName) {
        PropertyDescriptor[] pds = getProperties(bean);
        for (int i = 0; i < pds.length; i++) {
            // Names compare case-sensitively, and a read-only property also gives null.
            if (pds[i].getName().equals(domainName)) {
                return pds[i].getWriteMethod();
            }
        }
        return null;
    }

    private static ArrayList getDomainByType(Object bean, Class type) {
        ArrayList result = new ArrayList();
        PropertyDescriptor[] pds = getProperties(bean);
        for (int i = 0; i < pds.length; i++) {
            // Types must match exactly: a property declared as List or Object is not returned for
            // ArrayList or String, and read-only properties are skipped.
            if (pds[i].getPropertyType() == type && pds[i].getWriteMethod() != null) {
                result.add(pds[i].getName());
            }
        }
        return result;
    }

    private static PropertyDescriptor[] getProperties(Object bean) {
        try {
            // The bean's class must be a subclass of ActionForm, or getBeanInfo throws and the
            // error surfaces as an IllegalArgumentException with its message.
            return Introspector.getBeanInfo(bean.getClass(), ActionForm.class).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
