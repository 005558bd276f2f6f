package com.cybeto.gamewall.interfaces;

/**
 * Callers get each size once layout measures it and should keep it for later, not rely on it
 * mid-layout.
 */
public interface OnLayout {
    /**
     * This method is used by layout views to inform the width to an interested view or object when measured in onLayout method.
     * The width is safe to use after the layout is finished
     *
     * @param width the width of the view
     */
    public void onWidth(int width);

    /**
     * This method is used by layout views to inform the height to an interested view or object when measured in onLayout method.
     * The height is safe to use after the layout is finished
     *
     * @param height the height of the view
     */
    public void onHeight(int height);
}
