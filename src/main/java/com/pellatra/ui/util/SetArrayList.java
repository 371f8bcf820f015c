/*
 * An ArrayList whose get returns null past the end instead of throwing, and whose put sets an
 * existing index or adds otherwise.
 */
package com.pellatra.ui.util;

import java.util.ArrayList;

/**
 * 扩展List，插入元素时自动切换List.add/set
 */
public class SetArrayList<T> extends ArrayList<T> {
    @Override
    public T get(int index) {
        if(this.size() <= index) return null;
        else return super.get(index);
    }

    public void put(int index, T element) {
        if (this.size() <= index) {
            // add succeeds only when index equals size; a larger index throws
            // IndexOutOfBoundsException.
            this.add(index, element);
        } else {
            this.set(index, element);
        }
    }
}
