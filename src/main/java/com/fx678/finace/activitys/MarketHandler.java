package com.fx678.finace.activitys;

import android.os.Handler;
import android.os.Message;

/**
 * 111: shows the list that MarketSync cached, or the bundled marketJson while the cache is still
 * empty (the download failed or has not finished), then hides the progress bar.
 */
public class MarketHandler extends Handler {
    private final WenMarketA activity;

    public MarketHandler(WenMarketA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 111) {
            String data = activity.prefs.getString("sp_key_wen_market", "");
            activity.parseMarkets(data.equals("") ? activity.marketJson : data);
            activity.showError("");
        }
    }
}
