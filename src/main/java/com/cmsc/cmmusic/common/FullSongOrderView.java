/*
 * Builds the full-song order screen: three quality radio buttons (ids 100, 101, 102) above a row
 * holding a monthly button that starts hidden. showOrderInfo reads the order's bizInfos, keeps one
 * formatted price per resource code, then labels or hides each button from those prices. Confirm
 * shows a progress bar and starts FullSongUrlFetcher, which reads qualityGroup and memberType on
 * its own thread. The monthly button hands off to MonthlyClickListener, MonthlyOrderThread and
 * MonthlyOrderUiRunnable, which reach this view's activity, order and handler.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cmsc.cmmusic.common.model.BizInfo;

import java.util.ArrayList;

final class FullSongOrderView extends MemberBaseView {

    public FullSongOrderView(Context context, Bundle args) {
        super(context, args);
        setSmsPrompt("点击“确认”将通过短信获取该歌曲下载地址。\n\n资费不超过 2.0 元");
    }

    /**
     * Package-private so FullSongUrlFetcher can read the checked id from its own thread; it stays
     * null until addContentViews runs.
     */
    RadioGroup qualityGroup;
    /**
     * Ends up as the last bizInfo of type 11, 30 or 00 seen by showOrderInfo; entries of other
     * types never replace it.
     */
    private BizInfo currentOrderItem;
    private LinearLayout monthlyRow;
    private Button monthlyButton;
    /**
     * Each price holds formatPrice output plus two trailing spaces, or stays null when no matching
     * resource entry was seen; null makes showOrderInfo hide that quality's button.
     */
    private String normalPrice;
    private String highPrice;
    private String ultraPrice;
    /**
     * One flag shared by all three qualities: any type 11 or 30 entry sets it, type 00 never does,
     * and this class only ever sets it to true.
     */
    private boolean priceFound;

    @Override
    protected void addContentViews(LinearLayout root) {
        qualityGroup = new RadioGroup(activity);
        RadioButton normalQuality = new RadioButton(activity);
        normalQuality.setText("标清版（40kbps）");
        // FullSongUrlFetcher turns ids 100, 101 and 102 into dolby types "0", "1" and "2", and
        // showOrderInfo looks the buttons up by these ids, so they must stay in step.
        normalQuality.setId(100);
        // Checked by default, so a confirm with no user choice asks for dolby type "0".
        normalQuality.setChecked(true);

        RadioButton highQuality = new RadioButton(activity);
        highQuality.setText("高清版（128kbps）");
        highQuality.setId(101);

        RadioButton ultraQuality = new RadioButton(activity);
        ultraQuality.setText("杜比高清版");
        ultraQuality.setId(102);

        qualityGroup.addView(normalQuality);
        qualityGroup.addView(highQuality);
        qualityGroup.addView(ultraQuality);

        root.addView(qualityGroup);

        root.addView(createMonthlyRow());
    }

    @Override
    protected void onConfirm() {
        Log.d("CPFullSongView", "sure button clicked");
        // Shown here on the UI thread; FullSongUrlFetcher hides it in its finally block whatever
        // the outcome.
        activity.showProgressBar("请稍候...");
        new FullSongUrlFetcher(this).start();
    }

    @Override
    protected void showOrderInfo() {
        setUserTip("点击“确认”直接下载歌曲至手机");

        // Entries are walked in list order, so when two entries share a resource code the later
        // price overwrites the earlier one; a null list or null entries leave every price null.
        ArrayList<BizInfo> bizInfos = order.getBizInfos();
        if (null != bizInfos) {
            for (BizInfo bizInfo : bizInfos) {
                if (null != bizInfo) {
                    String bizType = bizInfo.getBizType();
                    Logger.logInfo("TAG", "bizType = " + bizType);
                    if ("11".equalsIgnoreCase(bizType)) {
                        currentOrderItem = bizInfo;
                        String resource = bizInfo.getResource();
                        // The resource code picks which price field is set; any other code sets no
                        // price, though the entry still becomes currentOrderItem.
                        if ("000009".equals(resource)) {
                            normalPrice = CmmusicApi.formatPrice(bizInfo
                                    .getOriginalPrice()) + "  ";
                        } else if ("020007".equals(resource)) {
                            highPrice = CmmusicApi.formatPrice(bizInfo
                                    .getOriginalPrice()) + "  ";
                        } else if ("020022".equals(resource)) {
                            ultraPrice = CmmusicApi.formatPrice(bizInfo
                                    .getOriginalPrice()) + "  ";
                        }
                        priceFound = true;
                    } else if ("30".equalsIgnoreCase(bizType)) {
                        currentOrderItem = bizInfo;
                        String originalPrice = bizInfo.getOriginalPrice();
                        // A price is stored only when originalPrice is non-blank, yet priceFound
                        // is still set: a type 30 entry with originalPrice "  " leaves prices
                        // unchanged but flips the flag for all buttons.
                        if (null != originalPrice
                                && originalPrice.trim().length() > 0) {
                            String resource = bizInfo.getResource();
                            if ("000009".equals(resource)) {
                                normalPrice = CmmusicApi.formatPrice(bizInfo
                                        .getOriginalPrice()) + "  ";
                            } else if ("020007".equals(resource)) {
                                highPrice = CmmusicApi.formatPrice(bizInfo
                                        .getOriginalPrice()) + "  ";
                            } else if ("020022".equals(resource)) {
                                ultraPrice = CmmusicApi.formatPrice(bizInfo
                                        .getOriginalPrice()) + "  ";
                            }
                        }
                        priceFound = true;
                    } else if ("00".equalsIgnoreCase(bizType)) {
                        currentOrderItem = bizInfo;
                        String resource = bizInfo.getResource();
                        if ("000009".equals(resource)) {
                            normalPrice = CmmusicApi.formatPrice(bizInfo
                                    .getOriginalPrice()) + "  ";
                        } else if ("020007".equals(resource)) {
                            highPrice = CmmusicApi.formatPrice(bizInfo
                                    .getOriginalPrice()) + "  ";
                        } else if ("020022".equals(resource)) {
                            ultraPrice = CmmusicApi.formatPrice(bizInfo
                                    .getOriginalPrice()) + "  ";
                        }
                    }
                }
            }
        }

        // Four cases per button: non-blank price other than "0" with priceFound shows label plus
        // price; a set price that is blank or "0" with priceFound shows label plus the price
        // passed through formatPrice again; a set price without priceFound shows the bare label; a
        // null price hides the button. Example: a single type 00 entry with resource 020007 sets
        // only highPrice and no flag, so button 101 shows its bare label while 100 and 102 are
        // hidden.
        if (null != normalPrice && normalPrice.trim().length() > 0
                && !normalPrice.equals("0") && priceFound) {
            ((RadioButton) qualityGroup.findViewById(100)).setText("标清版（40kbps）/"
                    + normalPrice);
        } else if (null != normalPrice && priceFound) {
            ((RadioButton) qualityGroup.findViewById(100)).setText("标清版（40kbps）/"
                    + CmmusicApi.formatPrice(normalPrice));
        } else if (null != normalPrice) {
            ((RadioButton) qualityGroup.findViewById(100)).setText("标清版（40kbps）");
        } else {
            ((RadioButton) qualityGroup.findViewById(100)).setVisibility(View.GONE);
        }
        // Same four cases, applied to highPrice and button 101.
        if (null != highPrice && highPrice.trim().length() > 0
                && !highPrice.equals("0") && priceFound) {
            ((RadioButton) qualityGroup.findViewById(101))
                    .setText("高清版（128kbps）/" + highPrice);
        } else if (null != highPrice && priceFound) {
            ((RadioButton) qualityGroup.findViewById(101))
                    .setText("高清版（128kbps）/" + CmmusicApi.formatPrice(highPrice));
        } else if (null != highPrice) {
            ((RadioButton) qualityGroup.findViewById(101)).setText("高清版（128kbps）");
        } else {
            ((RadioButton) qualityGroup.findViewById(101)).setVisibility(View.GONE);
        }
        // Same four cases, applied to ultraPrice and button 102.
        if (null != ultraPrice && ultraPrice.trim().length() > 0
                && !ultraPrice.equals("0") && priceFound) {
            ((RadioButton) qualityGroup.findViewById(102)).setText("杜比高清版 /"
                    + ultraPrice);
        } else if (null != ultraPrice && priceFound) {
            ((RadioButton) qualityGroup.findViewById(102)).setText("杜比高清版 /"
                    + CmmusicApi.formatPrice(ultraPrice));
        } else if (null != ultraPrice) {
            ((RadioButton) qualityGroup.findViewById(102)).setText("杜比高清版 ");
        } else {
            ((RadioButton) qualityGroup.findViewById(102)).setVisibility(View.GONE);
        }
    }

    protected LinearLayout createMonthlyRow() {
        monthlyRow = new LinearLayout(activity);
        monthlyRow.setOrientation(LinearLayout.HORIZONTAL);
        monthlyRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        monthlyRow.setVisibility(View.VISIBLE);

        monthlyButton = new Button(activity);
        // setHeight takes a pixel value, not density-independent units.
        monthlyButton.setHeight(30);
        monthlyButton.setText("开通包月");
        monthlyButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        monthlyButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // With the button GONE the row is visible but empty, and the button takes no space until
        // its visibility changes.
        monthlyButton.setVisibility(View.GONE);
        // The listener holds this view so the monthly query thread can reach its activity, order
        // and handler.
        monthlyButton.setOnClickListener(new MonthlyClickListener(this));
        monthlyRow.addView(monthlyButton);
        return monthlyRow;
    }
}
