package com.elvalio.itelmobiledialer.dialer;

import androidx.recyclerview.widget.RecyclerView;

/** At the end of the voice rates, shows the next page while rates remain. */
final class RateDetailsScrollListener extends RecyclerView.OnScrollListener {
    final RateDetailsActivityOLD activity;

    RateDetailsScrollListener(RateDetailsActivityOLD activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!recyclerView.canScrollVertically(1) && activity.startIndex < activity.allRates.size()) {
            activity.showNextPage();
        }
    }
}
