/*
 * Keeps the arrow icon in step with a SlidingDownPanelLayout on the Dealers screen. It shows an up
 * chevron when the panel opens and a down chevron when it closes, and ignores intermediate slide
 * offsets.
 */
package com.symevio.regulator.dealers

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.symevio.regulator.R
import com.symevio.regulator.extra.widgetClasses.SlidingDownPanelLayout

class DealerPanelSlideListener(
    private val imgArrowDown: ImageView,
    private val dealers: Dealers
) : SlidingDownPanelLayout.PanelSlideListener {
    override fun onPanelOpened(panel: View) {
        imgArrowDown.setImageDrawable(ContextCompat.getDrawable(dealers, R.drawable.zzz_chevron_up))
    }

    override fun onPanelClosed(panel: View) {
        imgArrowDown.setImageDrawable(ContextCompat.getDrawable(dealers, R.drawable.zzz_chevron_down))
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {}
}
