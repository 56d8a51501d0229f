package com.quanelio.kullo.ishangdai.fragment;

/**
 * A project row was tapped: open the project with this id.
 */
public interface TextCallback {
    void onProjectClick(String pid);
}
