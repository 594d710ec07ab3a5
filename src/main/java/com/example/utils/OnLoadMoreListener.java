/*
 * Declares one no-argument callback, onLoadMore, for listeners to implement.
 */
package com.example.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
