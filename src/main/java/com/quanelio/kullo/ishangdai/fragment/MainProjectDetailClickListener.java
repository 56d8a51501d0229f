/*
 * Opens the current project by reporting the id at currentPage to the home listener, so projects
 * must hold that index.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MainProjectDetailClickListener implements View.OnClickListener {

    final FragmentMainIndexNew4 fragment;

    MainProjectDetailClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onHomeProjectClick(fragment.projects.get(fragment.currentPage).getId());
    }
}
