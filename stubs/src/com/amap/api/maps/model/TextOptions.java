/* Stand-in for the AMap SDK (not available here): what a map text label is made from. */
package com.amap.api.maps.model;

public final class TextOptions {
    LatLng position;
    String text;
    /**
     * The stub Text keeps only position and text and ignores these styling fields, but AMap draws
     * labels with them.
     */
    int fontColor = 0xff000000;
    int backgroundColor = 0xffffffff;
    int fontSize = 20;
    int alignX;
    int alignY;
    float zIndex;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public TextOptions backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextOptions align(int alignX, int alignY) {
        this.alignX = alignX;
        this.alignY = alignY;
        return this;
    }

    public TextOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
