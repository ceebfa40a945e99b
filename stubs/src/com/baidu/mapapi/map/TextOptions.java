/* Stand-in for the Baidu map SDK (not available here): map text settings. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * This stub drops font size, colour and alignment; the real SDK's text draws them.
 */
public final class TextOptions extends OverlayOptions {
    String text;
    LatLng position;
    int fontSize = 12;
    int fontColor = 0xFF000000;
    int alignX, alignY;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions align(int alignX, int alignY) {
        this.alignX = alignX;
        this.alignY = alignY;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Text(this);
    }
}
