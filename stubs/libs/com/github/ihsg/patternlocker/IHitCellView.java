// Stand-in for PatternLocker (com.github.ihsg:PatternLocker), which Maven Central does not serve;
// draws a hit cell, in the error style when the pattern was judged wrong.
package com.github.ihsg.patternlocker;

import android.graphics.Canvas;

public interface IHitCellView {
    void draw(Canvas canvas, CellBean cellBean, boolean isError);
}
