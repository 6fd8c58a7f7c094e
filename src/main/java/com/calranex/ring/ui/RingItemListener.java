/*
 * Callbacks that RingHolder fires for title taps and download taps, passing itself.
 */
package com.calranex.ring.ui;

public interface RingItemListener {

    void onDownloadClick(RingHolder holder);

    void onItemClick(RingHolder holder);
}
