/*
 * Receives RbtRingItemView taps on a row's body or action button.
 */
package com.calranex.ring.ui;

public interface RbtRingItemListener {
    public void onItemClick(RbtRingItemView rbtRingItem);

    public void onActionClick(RbtRingItemView rbtRingItem);
}
