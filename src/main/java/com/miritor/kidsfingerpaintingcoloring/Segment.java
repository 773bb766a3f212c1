/*
 * Immutable horizontal run from startX to endX inclusive on row y, created only through create.
 * getRowAbove and getRowBelow return the same x range one row up or down and do not check that the
 * row exists.
 */
package com.miritor.kidsfingerpaintingcoloring;

public class Segment {
    private int startX;
    private int endX;
    private int y;

    private Segment() {
    }

    public static Segment create(int startX, int endX, int y) {
        Segment segment = new Segment();
        segment.startX = startX;
        segment.endX = endX;
        segment.y = y;
        return segment;
    }

    public int getStartX() {
        return this.startX;
    }

    public int getEndX() {
        return this.endX;
    }

    public int getY() {
        return this.y;
    }

    public Segment getRowAbove() {
        return Segment.create(this.startX, this.endX, this.y - 1);
    }

    public Segment getRowBelow() {
        return Segment.create(this.startX, this.endX, this.y + 1);
    }

    public String toString() {
        return "Start:" + this.startX + "," + this.y + " End:" + this.endX + "," + this.y;
    }
}
