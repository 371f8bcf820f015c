/*
 * Favorite categories, each carrying the string code held in type.
 */
package com.pellatra.ui.constants;

public enum FavType{
    
    NEW("news"), //文章
    INFO("info"); //信息

    public String type;
    FavType(String type) {
        this.type = type;
    }
}
