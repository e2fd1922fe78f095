/*
 * Lowers the underline paint's alpha by fadeStep on each run while fades is on, and posts itself
 * again every 30 ms.
 */
package com.dorvolio.indicator;

final class UnderlineFadeTask implements Runnable {
    final UnderlinePageIndicator indicator;

    UnderlineFadeTask(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    public final void run() {
        if (this.indicator.fades) {
            // Alpha is clamped at 0, so alpha 20 with a step of 51 gives 0 and the reposting
            // stops.
            int alpha = Math.max(this.indicator.paint.getAlpha() - this.indicator.fadeStep, 0);
            this.indicator.paint.setAlpha(alpha);
            this.indicator.invalidate();
            if (alpha > 0) {
                this.indicator.postDelayed(this, 30);
            }
        }
    }
}
