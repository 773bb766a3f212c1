package com.miritor.kidsfingerpaintingcoloring;

/**
 * Selects how FingerPaintView responds to a touch.
 */
public enum ControlType {
    DRAW, //Normal pencil draw.
    FILL, //Flood fill.
    ERASE, //Pencil erase.
    ZOOM1X, //normal view
    ZOOM2X, //zoom in
    ZOOM4X, //zoom in more
    DOTDRAW; //draws circles where the finger touches and moves
}
