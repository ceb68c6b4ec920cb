package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Context;
import android.widget.SimpleAdapter;

import com.dialer.ayatel.R;

import java.util.List;
import java.util.Map;

/** Voice rate rows: each key of a row's map is shown in the view of the same index. */
final class RateAdapter extends SimpleAdapter {

    RateAdapter(Context context, Activity activity, List<? extends Map<String, ?>> rows, String[] keys, int[] viewIds) {
        super(context, rows, R.layout.rate_item, keys, viewIds);
    }
}
