package com.calranex.ring.ui;

/**
 * Receives ActionButtonsView clicks, one method for each of its four buttons.
 */
public interface ActionListener {
    public void onFirstAction();

    public void onSecondAction();

    public void onThirdAction();

    public void onFourthAction();
}
