/*
 * Declares add, replace, remove, lookup and clear operations on a list of items, addressed either
 * by item or by index.
 */
package com.lanbezo.cinema.interfaces;

import java.util.List;

public interface IData<T> {
    void add(T item);
    void addAll(List<T> data);
    void set(T oldItem, T newItem);
    void set(int index, T item);
    void remove(T item);
    void remove(int index);
    void replaceAll(List<T> data);
    boolean contains(T item);
    void clear();
}
