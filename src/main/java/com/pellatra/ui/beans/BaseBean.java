/*
 * Gives subclasses a reflective read of one of their own public fields by name.
 */
package com.pellatra.ui.beans;

public class BaseBean {
    /**
     * getDeclaredField searches only the runtime class's own fields, so an inherited field or an
     * unknown key throws NoSuchFieldException; primitive values come back boxed.
     */
    public Object getValue(String key) throws NoSuchFieldException,IllegalAccessException {
        return getClass().getDeclaredField(key).get(this);
    }
    

}
