/*
 * Holds three public strings in a Serializable object, readable by field name through
 * BaseBean.getValue.
 */
package com.pellatra.ui.beans;

import java.io.Serializable;

public class Area extends BaseBean implements Serializable {
    public String id;
    public String area;
    public String haddist;

}
