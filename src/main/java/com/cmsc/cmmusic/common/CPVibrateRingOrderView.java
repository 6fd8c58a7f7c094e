/*
 * Builds the ring order body. addContentViews adds a standard and a high quality radio button plus
 * a monthly-package row whose button starts hidden. showOrderInfo scans the order's biz infos for
 * a price per quality and relabels or hides the buttons, and onConfirm hands the choice to
 * VibrateRingUrlFetcher on a worker thread. Prices are keyed by resource code: "000018" for the
 * standard button and "999992" for the high one. Clicks on the monthly button go to
 * VibrateRingClickListener, and nothing in this class makes that button visible.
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

/**
 * Ring order screen with two quality choices, whose prices come from the order's biz infos.
 */
final class CPVibrateRingOrderView extends MemberBaseView {

    public CPVibrateRingOrderView(Context context, Bundle args) {
        super(context, args);
        setSmsPrompt("点击“确认”将通过短信获取该来电铃声下载地址。\n\n资费不超过 2.0 元");
    }

    /**
     * Package-visible so VibrateRingUrlFetcher can read the checked id from its worker thread.
     */
    RadioGroup qualityGroup;
    /**
     * Set to the last biz info of type "11", "30" or "00" that showOrderInfo meets.
     */
    private BizInfo currentOrderItem;
    private LinearLayout monthlyRow;
    private Button monthlyButton;
    /**
     * Formatted prices with two trailing spaces, or null when no biz info matched that quality; a
     * null price hides that button.
     */
    private String normalPrice;
    private String highPrice;
    /**
     * Becomes true once any biz info of type "11" or "30" is seen, whatever its resource, and then
     * applies to both prices. Example: a "30" entry for "000018" plus a "00" entry for "999992"
     * gives both buttons a price suffix.
     */
    private boolean priceFound;

    @Override
    protected void addContentViews(LinearLayout root) {
        // Ids 100 and 101 are switched on in VibrateRingUrlFetcher, which maps them to "0" and
        // "1", so both places must change together.
        qualityGroup = new RadioGroup(activity);
        // The buttons use activity as their context, so MemberBaseView must have set it before
        // addContentViews runs.
        RadioButton normalQuality = new RadioButton(activity);
        normalQuality.setText("标清版（40kbps）");
        normalQuality.setId(100);
        // Standard quality is preselected, so the fetcher sees id 100 unless the user picks high
        // quality.
        normalQuality.setChecked(true);

        RadioButton highQuality = new RadioButton(activity);
        highQuality.setText("高清版（128kbps）");
        highQuality.setId(101);

        qualityGroup.addView(normalQuality);
        qualityGroup.addView(highQuality);

        root.addView(qualityGroup);

        root.addView(createMonthlyRow());
    }

    @Override
    protected void onConfirm() {
        Log.d("CPVibrateRingOrderView", "sure button clicked");
        // The bar is shown before the fetcher starts, so the fetcher's finally block always has a
        // bar to hide.
        activity.showProgressBar("请稍候...");
        // The fetch runs off the UI thread, and the fetcher hides this progress bar in its finally
        // block.
        new VibrateRingUrlFetcher(this).start();
    }

    /**
     * Must run after addContentViews, because it looks up ids 100 and 101 in qualityGroup, which
     * is null until then.
     */
    @Override
    protected void showOrderInfo() {
        setUserTip("点击“确认”直接下载来电铃声至手机");

        // getBizInfos may return null, and then no price is set. The prices and priceFound are
        // fields that are never reset here, so a second call keeps the values from the first; on a
        // first call with no prices, both buttons end up hidden.
        ArrayList<BizInfo> bizInfos = order.getBizInfos();
        if (null != bizInfos) {
            // Later entries overwrite earlier ones, so the last matching biz info wins for
            // currentOrderItem and each price.
            for (BizInfo bizInfo : bizInfos) {
                if (null != bizInfo) {
                    String bizType = bizInfo.getBizType();
                    Logger.logInfo("TAG", "bizType = " + bizType);
                    // Types "11" and "30" set priceFound, while "00" does not, so prices from "00"
                    // alone show labels without a price.
                    if ("11".equalsIgnoreCase(bizType)) {
                        // Every matching type replaces currentOrderItem, even one whose resource
                        // matches neither quality.
                        currentOrderItem = bizInfo;
                        String resource = bizInfo.getResource();
                        // The resource code picks which quality the price belongs to, and an
                        // unmatched code changes no price.
                        if ("000018".equals(resource)) {
                            // The appended spaces mean the string is never empty, so the label
                            // checks below trim it before testing its length.
                            normalPrice = CmmusicApi.formatPrice(bizInfo
                                    .getOriginalPrice()) + "  ";
                        } else if ("999992".equals(resource)) {
                            highPrice = CmmusicApi.formatPrice(bizInfo
                                    .getOriginalPrice()) + "  ";
                        }
                        // Set even when the resource matched neither code, so it can add a price
                        // suffix to labels whose price came from a type "00" entry.
                        priceFound = true;
                    } else if ("30".equalsIgnoreCase(bizType)) {
                        currentOrderItem = bizInfo;
                        String originalPrice = bizInfo.getOriginalPrice();
                        // Type "30" skips a blank original price but still sets priceFound.
                        if (null != originalPrice
                                && originalPrice.trim().length() > 0) {
                            String resource = bizInfo.getResource();
                            if ("000018".equals(resource)) {
                                normalPrice = CmmusicApi.formatPrice(bizInfo
                                        .getOriginalPrice()) + "  ";
                            } else if ("999992".equals(resource)) {
                                highPrice = CmmusicApi.formatPrice(bizInfo
                                        .getOriginalPrice()) + "  ";
                            }
                        }
                        priceFound = true;
                    } else if ("00".equalsIgnoreCase(bizType)) {
                        // Type "00" uses the sale price here, while "11" and "30" use the original
                        // price.
                        currentOrderItem = bizInfo;
                        String resource = bizInfo.getResource();
                        if ("000018".equals(resource)) {
                            normalPrice = CmmusicApi.formatPrice(bizInfo
                                    .getSalePrice()) + "  ";
                        } else if ("999992".equals(resource)) {
                            highPrice = CmmusicApi.formatPrice(bizInfo
                                    .getSalePrice()) + "  ";
                        }
                    }
                }
            }
        }

        // A null price hides that quality. A price with priceFound is appended after "/".
        // Otherwise the plain label is shown.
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
        // Follows the same four cases as the standard button. Example: one type "11" entry with
        // resource "999992" and formatted price P labels it "高清版（128kbps）/P  "; a lone type "00"
        // entry for it gives the plain label, and no entry at all hides it.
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
    }

    /**
     * The row stays visible, but its only button starts GONE, so nothing shows until the button is
     * made visible.
     */
    protected LinearLayout createMonthlyRow() {
        monthlyRow = new LinearLayout(activity);
        monthlyRow.setOrientation(LinearLayout.HORIZONTAL);
        monthlyRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        monthlyRow.setVisibility(View.VISIBLE);

        monthlyButton = new Button(activity);
        // Height is in pixels, not dp.
        monthlyButton.setHeight(30);
        monthlyButton.setText("开通包月");
        monthlyButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        monthlyButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        monthlyButton.setVisibility(View.GONE);
        monthlyButton.setOnClickListener(new VibrateRingClickListener(this));
        monthlyRow.addView(monthlyButton);
        // Returned to addContentViews, which adds it below the radio group; the fields keep
        // references to the row and button for later changes.
        return monthlyRow;
    }
}
