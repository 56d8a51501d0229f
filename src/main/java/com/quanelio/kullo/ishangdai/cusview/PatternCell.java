/*
 * Immutable grid position; the package-private constructor means only cusview code, such as
 * LockPatternView, creates cells.
 */
package com.quanelio.kullo.ishangdai.cusview;

/**
 * 九宫格中的一个点，行列均为0..2
 */
public class PatternCell {

    private final int row;
    private final int column;

    PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
