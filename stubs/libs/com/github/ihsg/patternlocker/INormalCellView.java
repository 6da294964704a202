// Stand-in for PatternLocker (com.github.ihsg:PatternLocker), which Maven Central does not serve;
// draws a cell that is not hit.
package com.github.ihsg.patternlocker;

import android.graphics.Canvas;

public interface INormalCellView {
    void draw(Canvas canvas, CellBean cellBean);
}
