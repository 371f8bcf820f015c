/*
 * Pairs an id with a typename; the no-argument constructor leaves both null.
 */
package com.pellatra.ui.beans;

public class Type  {
    public String id;
    public String typename;
    public Type() {
    }
    public Type(String id,String typename) {
        this.id = id;
        this.typename = typename;
    }
}
