package com.quanelio.kullo.ishangdai.fragment;

/**
 * Selection callback that can also pass the selected item's name.
 */
public interface NamedSelectionListener {
    void onSelected(int position);

    void onSelectedWithName(int position, String name);
}
