/*
 * Call order per gesture: cleared, start, progress for each added cell, then complete or cleared.
 */
package com.quanelio.kullo.ishangdai.cusview;

import java.util.List;

/**
 * 手势密码绘制回调
 */
public interface PatternListener {

    void onPatternStart();

    void onPatternCleared();

    void onPatternProgress(List<PatternCell> pattern);

    void onPatternComplete(List<PatternCell> pattern);
}
