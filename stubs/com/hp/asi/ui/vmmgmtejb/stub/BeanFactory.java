// Part of a plain in-memory stand-in for the management server (test sources only, never in the war).
package com.hp.asi.ui.vmmgmtejb.stub;

import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * Naming object factory of the stand-in server: builds a new bean (MgmtQuery, MgmtSetup or
 * MgmtProvision) for each lookup of a name that {@link NamingBinder} bound.
 */
public class BeanFactory implements ObjectFactory {

    /** Address type of the reference that holds the bean's class name. */
    static final String BEAN_CLASS = "beanClass";

    @Override
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment)
            throws Exception {
        if (!(obj instanceof Reference)) {
            return null;
        }
        RefAddr addr = ((Reference) obj).get(BEAN_CLASS);
        if (addr == null) {
            return null;
        }
        Class<?> beanClass = Class.forName((String) addr.getContent(), true, BeanFactory.class.getClassLoader());
        return beanClass.getDeclaredConstructor().newInstance();
    }
}
