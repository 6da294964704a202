// Stand-in for PatternLocker (com.github.ihsg:PatternLocker), which Maven Central does not serve;
// one of the 3x3 cells: index 0-8, centre, radius, and whether the finger has hit it.
package com.github.ihsg.patternlocker;

public class CellBean {
    public final int id;
    public final float x;
    public final float y;
    public final float radius;
    public boolean isHit;

    public CellBean(int id, float x, float y, float radius) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    boolean contains(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
