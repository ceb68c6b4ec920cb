/*
 * Lists countries with their flag and dialing code in a ListView, drawn as alphabetic sections by
 * each name's first letter. onCreate picks the data source and attaches the adapter and the click,
 * touch and search-text listeners. It also registers a local broadcast receiver for dialer status,
 * which onDestroy unregisters. Status text and the registration icon are applied by posting
 * runnables to a Handler created on the main thread, so those updates can be requested from any
 * thread.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.CountryData;

import java.util.ArrayList;
import java.util.Locale;

public class RateListActivity extends Activity {

	private CountryListAdapter listAdapter;
	/**
	 * countryNames, countryCodes and flagResIds are parallel arrays indexed by list position.
	 */
	private String[] countryNames;
	private String[] countryCodes;
	private int[] flagResIds;

	String username;
	String countryName;
	String countryCode;
	ImageView flagImage;
	EditText rateEdit;
	EditText countryNameEdit;
	EditText searchEdit;
	ListView countryList;

	private SharedPreferences prefs;
	private Handler handler;
	String logTag = "RateListActivity";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_list);
		prefs = this.getSharedPreferences("MobileDialer", MODE_PRIVATE);
		username = prefs.getString("username", "");
		flagImage = findViewById(R.id.flag);
		rateEdit = findViewById(R.id.call_rate);
		countryNameEdit = findViewById(R.id.country_name);
		searchEdit = findViewById(R.id.country_search_edittext);
		countryList = findViewById(R.id.country_list);
		countryList.setOnTouchListener(new RateListRootClickListener(this));

		// When countryNames holds entries, a flag is looked up for each code into a new flagResIds
		// array of the same length; otherwise the adapter is built from the CountryData lists.
		if (countryNames != null && countryNames.length != 0) {

			flagResIds = new int[countryNames.length];
			for (int i = 0; i < countryNames.length; i++) {
				flagResIds[i] = CountryData.getFlag(countryCodes[i]);
			}

			listAdapter = new CountryListAdapter(countryNames, flagResIds, countryCodes);
		} else {
			listAdapter = new CountryListAdapter(CountryData.names, CountryData.flags, CountryData.codes);

		}

		countryList.setAdapter(listAdapter);
		countryList.setOnItemClickListener(new RateListItemClickListener(this));
		searchEdit.addTextChangedListener(new RateListSearchWatcher(this));
		// handler must exist before showTitle and setActiveIcon run, because both post through it.
		handler = new Handler();
		showTitle(ITelMobileDialerGUI.statusText);
		setActiveIcon(SIPProvider.registered);
		// Registered here and removed in onDestroy, so status broadcasts are received only while
		// the activity exists.
		LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
        View back = findViewById(R.id.back_button);
        back.setOnClickListener(new BackClickListener(this));
		View view = findViewById(R.id.main_layout);
		view.setOnClickListener(new RateListRootClickListener(this));

		TextView titleView = findViewById(R.id.info);
		titleView.setText(ITelMobileDialerGUI.statusText);
    }

	public void onResume() {
		super.onResume();

	}

	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		super.onDestroy();
	}

	/**
	 * Created in the field initializer, before onCreate runs, so the same instance is registered
	 * and later unregistered.
	 */
	BroadcastReceiver statusReceiver = new DialpadReceiver(this);


    public final void showTitle(String title) {
		// Posting runs the update on the looper of the thread that created handler, which is the
		// main thread in onCreate.
		handler.post(new SetStatusTextRunnable(this, title));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("rate-debug","age");
        if(requestCode==1)
        {
            Log.d("rate-debug","majhe");
            if(resultCode== Activity.RESULT_OK)
            {
                Log.d("rate-debug","majhe");
                data.getStringExtra("switch");
            }
        }
    }


	public final void setActiveIcon(boolean isActive) {
        int activeImage = isActive ? R.drawable.active : R.drawable.inactive;
        handler.post(new SetStatusIconRunnable(this, activeImage));
    }

	final class CountryListAdapter extends BaseAdapter {
		private String[] names;
		private int[] flagResIds;
		private String[] codes;

		public CountryListAdapter(String[] names, int[] flagResIds, String[] codes) {
			super();
			this.names = names;
			this.flagResIds = flagResIds;
			this.codes = codes;
		}

		/**
		 * Copies the lists into arrays. The loop runs to names.size() and indexes the other two
		 * lists with the same i, so they need at least as many entries as names.
		 */
		public CountryListAdapter(ArrayList<String> names, ArrayList<Integer> flagResIds, ArrayList<String> codes) {
			this.names = new String[names.size()];
			this.flagResIds = new int[flagResIds.size()];
			this.codes = new String[codes.size()];
			for (int i = 0; i < names.size(); i++) {
				this.names[i] = names.get(i);
				this.flagResIds[i] = flagResIds.get(i);
				this.codes[i] = codes.get(i);
			}

		}

		public int getCount() {
			return names.length;
		}

		public Object getItem(int position) {
			return names[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled: a new row is inflated, and its views cached in a CountryRowHolder
		 * tag, only when no view is passed in. Every call then rebinds all fields from position.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			CountryRowHolder holder = null;
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.rate_country_list_row_layout, null);
				holder = new CountryRowHolder();
				holder.nameView = view.findViewById(R.id.country_name_textview);
				holder.flagView = view.findViewById(R.id.country_flag_imageview);
				holder.codeView = view.findViewById(R.id.country_code_textview);
				view.setTag(holder);
				holder.headerText = view.findViewById(R.id.header);
				holder.headerLayout = view.findViewById(R.id.head);
				holder.bottomBar = view.findViewById(R.id.bottom_bar);
				holder.normalBar = view.findViewById(R.id.normal_bar);
			}

			holder = ((CountryRowHolder) view.getTag());

			// A row starts a new section unless it shares its initial with the previous row
			boolean ifHeader = true;
			// The first row always starts a section. An empty previous name leaves the row as a
			// section start, and a name beginning with a non-letter never starts one otherwise.
			if(position!=0){
				String name = names[position];

				String previousName = names[position - 1];
				if (!previousName.equalsIgnoreCase("")) {
					String upperName = name.toUpperCase(Locale.ENGLISH);
					char firstChar = upperName.charAt(0);
					if (!Character.isLetter(firstChar)
							|| upperName.substring(0, 1).equalsIgnoreCase(previousName.toUpperCase(Locale.ENGLISH).substring(0, 1))){
						ifHeader = false;
					}
				}
			}
			// The computed flag is stored on the holder, while the header text and layout are
			// hidden below for every row.
			holder.showHeader=ifHeader;

			String name = names[position];
			holder.nameView.setText(name);
			int flagResId = flagResIds[position];
			holder.flagView.setImageResource(flagResId);
			String code = codes[position];
			// Codes are kept without the plus sign, which is added for display, so "44" shows as
			// "+44".
			holder.codeView.setText("+" + code);

            holder.headerText.setVisibility(View.GONE);
            holder.headerLayout.setVisibility(View.GONE);

			// A row ends its section unless the next row shares its initial
			boolean ifBottom = true;
			// The last row always ends a section. Example: "Chad" followed by "Chile" keeps the
			// normal bar, while "Cuba" followed by "Denmark" gets the bottom bar. A name starting
			// with a non-letter ends a section only when the next name is empty.
			if(position!=names.length-1){
				String nextName = names[position+1];
				if (!nextName.equalsIgnoreCase("")) {
					String upperName = name.toUpperCase(Locale.ENGLISH);
					char firstChar = upperName.charAt(0);
					if (!Character.isLetter(firstChar)
							|| upperName.substring(0, 1).equalsIgnoreCase(nextName.toUpperCase(Locale.ENGLISH).substring(0, 1))){
						ifBottom = false;
					}
				}
			}

			// Exactly one of the two bars is visible. Both are set each time because the row view
			// may be reused from another position.
			if(ifBottom){
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.normalBar.setVisibility(View.GONE);
            }else{
                holder.normalBar.setVisibility(View.VISIBLE);
                holder.bottomBar.setVisibility(View.GONE);
            }

			return view;
		}

	}

	/**
	 * Cached views of one row, stored as the row view's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	private static final class CountryRowHolder {
		public TextView nameView;
		public ImageView flagView;
		public TextView codeView;
		TextView headerText;
		LinearLayout headerLayout;
		boolean showHeader;
		View bottomBar, normalBar;
	}
}
