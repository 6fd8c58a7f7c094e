package com.calranex.ring.ui;

/**
 * Receives row clicks; the passed row offers getPosition and getPlayUrl.
 */
public interface LocalRingItemListener {
    public void onItemClick(LocalRingItemView localRingItem);

    public void onPlayClick(LocalRingItemView localRingItem);
}
