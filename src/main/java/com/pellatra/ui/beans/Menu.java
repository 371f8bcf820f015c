package com.pellatra.ui.beans;

/**
 * One row of the account menu: icon, label, and the id naming the method the row calls.
 */
public class Menu {
    public int resourceId;
    public String name;
    public String id;

    public Menu(int resourceId, String name, String id) {
        this.resourceId = resourceId;
        this.name = name;
        this.id = id;
    }
}
