/*
 * Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library), not served by any
 * registry here: a row kind for lists with several row types.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
