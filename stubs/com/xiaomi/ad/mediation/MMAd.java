/*
 * Stand-in for the ad SDK that MiSdk wraps (an ad service, not rebuilt here): what its ads share.
 * An ad loads unless its id is blank, shows as a plain word on a solid colour, closes on a tap.
 * Compiled with the library for its tests, left out of its jar.
 */
package com.xiaomi.ad.mediation;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class MMAd {
    private final String adId;
    private View view;

    protected MMAd(String adId) {
        this.adId = adId;
    }

    /** @return null when loaded, else the error */
    public MMAdError load() {
        return adId == null || adId.trim().isEmpty() ? new MMAdError("blank ad id") : null;
    }

    protected void addView(ViewGroup parent, String word, int colour, Runnable onClose) {
        TextView text = new TextView(parent.getContext());
        text.setText(word);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(colour);
        text.setGravity(Gravity.CENTER);
        text.setPadding(24, 24, 24, 24);
        text.setOnClickListener(v -> {
            destroy();
            onClose.run();
        });
        parent.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view = text;
    }

    public void destroy() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }
}
