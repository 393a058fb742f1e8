package com.garvorix.companies;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A stand-in for the ad network, which is not part of this project: it fills the ad slot with
 * one plain placeholder banner in place of an ad, and uses no network.
 */
public class AdLoader {
  public static void loadAd(Activity activity, LinearLayout adLayout) {
    if (adLayout == null) {
      return;
    }
    TextView banner = new TextView(activity);
    banner.setText("Ad");
    banner.setGravity(Gravity.CENTER);
    banner.setTextColor(Color.BLACK);
    banner.setBackgroundColor(Color.parseColor("#FFE082"));
    banner.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
    adLayout.removeAllViews();
    adLayout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
  }
}
