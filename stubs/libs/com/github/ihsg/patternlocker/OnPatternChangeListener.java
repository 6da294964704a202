// Stand-in for PatternLocker (com.github.ihsg:PatternLocker), which Maven Central does not serve;
// told when a pattern starts, grows, is completed (with the hit cell indexes 0-8 in order) and is cleared.
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}
