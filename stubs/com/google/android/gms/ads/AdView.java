// Stand-in for Google's ad SDK (an ad service is not rebuilt here): a plain banner view, as tall as
// a smart banner, that loads no ads; a click on it reports onAdOpened to its listener, as opening
// an ad does.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements View.OnClickListener {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AdSize.SMART_BANNER.getHeightInPixels(getContext()));
    }

    public void setAdListener(AdListener listener) { adListener = listener; }

    /**
     * Ignores the request and loads nothing, where the SDK's loadAd fetches an ad and reports
     * back.
     */
    public void loadAd(AdRequest request) {}

    public void pause() {}

    public void resume() {}

    public void destroy() { adListener = null; }

    @Override
    public void onClick(View view) {
        if (adListener != null) adListener.onAdOpened();
    }
}
