/*
 * Shows the voice and SMS call rates for one country passed in the launching intent's extras.
 * onCreate builds the checkRate request from the stored username and the country name. It then
 * wires two RecyclerViews to adapters over the activity's own lists and starts RateFetchTask. The
 * task downloads the response off the main thread and parses comma-separated rows into either the
 * SMS lists or allRates. Back on the main thread it shows empty-list messages, or refreshes the
 * SMS list and reveals the first page of voice rates. Later voice pages are copied from allRates
 * into visibleRates by showNextPage as the user scrolls.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class RateDetailsActivityOLD extends Activity {

    /**
     * Built once in onCreate as checkRateUrl plus the URL-encoded username, then "&country=" plus
     * the URL-encoded country name; fetchRates returns null without making a request while it is
     * null.
     */
    public String requestUrl = "";

    LinearLayout smsRateLayout;
    LinearLayout tableTitleLayout;

    String smsPrefix = "SMS";

    ArrayList<String> smsCountries = new ArrayList<String>();
    ArrayList<String> smsIsds = new ArrayList<String>();
    ArrayList<String> smsRates = new ArrayList<String>();
    /**
     * The three SMS lists used by SmsRateAdapter are parallel: parseResponse appends one entry to
     * smsNames, smsCodes and smsRates for each SMS row, so index i in all three belongs to the
     * same row.
     */
    ArrayList<String> smsNames = new ArrayList<>();
    ArrayList<String> smsCodes = new ArrayList<>();
    ArrayList<String> smsPrices = new ArrayList<>();

    SmsRateAdapter smsAdapter;
    RateAdapter rateAdapter;

    private TextView emptyRatesText = null;
    private TextView emptySmsText = null;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private Handler handler;
    private RateFetchTask rateFetchTask;

    /**
     * allRates holds every parsed voice rate; visibleRates is the growing prefix that RateAdapter
     * shows, filled page by page from allRates.
     */
    ArrayList<RateItem> allRates;
    ArrayList<RateItem> visibleRates;

    LinearLayoutManager layoutManager;
    private RecyclerView rateRecycler;
    private RecyclerView smsRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_details_activity_new_update);
        allRates = new ArrayList<>();
        visibleRates = new ArrayList<>();

        prefs = this.getSharedPreferences("MobileDialer", MODE_PRIVATE);
        userName = prefs.getString("username", "");
        handler = new Handler();

        emptyRatesText = findViewById(R.id.emptyListText);
        emptySmsText = findViewById(R.id.emptyListTextSMS);
        emptyRatesText.setVisibility(View.GONE);
        emptySmsText.setVisibility(View.GONE);
        smsRateLayout = findViewById(R.id.smsRateDetails);
        tableTitleLayout = findViewById(R.id.tableTitleSMS);

        // The launching intent must carry extras with countryName and countryCode; names longer
        // than 24 characters get an 18sp title.
        countryName = getIntent().getExtras().getString("countryName");
        countryCode = getIntent().getExtras().getString("countryCode");
        countryNameView = findViewById(R.id.country_name);
        countryNameView.setText(countryName);
         if(countryName.length()>24)
    	    countryNameView.setTextSize(18.0f);

        // Example: username "u1" and country "United Kingdom" give checkRateUrl +
        // "u1&country=United%20Kingdom", since Uri.encode turns the space into %20.
        requestUrl = checkRateUrl + Uri.encode(userName) + "&country=" + Uri.encode(countryName);
        // Escape typographic apostrophes in the country name (encoded %E2%80%99) as \'
        requestUrl = requestUrl.replaceAll("%E2%80%99", "%5C%27");

        System.out.println(requestUrl);

        rateRecycler = findViewById(R.id.rates);
        smsRecycler = findViewById(R.id.rates_sms);

        layoutManager = new LinearLayoutManager(this);
        rateRecycler.setLayoutManager(layoutManager);
        rateRecycler.addOnScrollListener(scrollListener);
        smsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off on both lists, so neither takes part in a scrolling parent's
        // nested-scroll handling.
        rateRecycler.setNestedScrollingEnabled(false);
        smsRecycler.setNestedScrollingEnabled(false);

        // The adapters keep references to visibleRates and the SMS lists themselves, not copies,
        // so later additions to those lists appear once the adapter is notified.
        rateAdapter = new RateAdapter(visibleRates);
        rateRecycler.setAdapter(rateAdapter);

        smsAdapter = new SmsRateAdapter(smsNames, smsCodes, smsRates);
        smsRecycler.setAdapter(smsAdapter);

        View view = findViewById(R.id.main_layout);
        view.setOnClickListener(new RateListRootClickListener(this));

        // The task starts only after both adapters are set, because its onPostExecute notifies
        // them and calls showNextPage.
        rateFetchTask = new RateFetchTask();
        rateFetchTask.execute();



        View button = findViewById(R.id.back_button);
        button.setOnClickListener(new BackClickListener(this));

        TextView titleView = findViewById(R.id.info);
        titleView.setText(ITelMobileDialerGUI.statusText);
    }

    @Override
    public void onDestroy() {
        // Cancelling the task means AsyncTask calls onCancelled instead of onPostExecute, so no
        // views of the destroyed activity are touched. The dialog is dismissed so it does not
        // outlive the window.
        rateFetchTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    RecyclerView.OnScrollListener scrollListener = new RateDetailsScrollListener(this);

    /**
     * Static, so it is built once when the class is initialised, from whatever billing URL
     * SIPProvider holds at that moment.
     */
    static final String checkRateUrl = SIPProvider.getStunInfo().billingUrl.toString() + "api/checkRate.jsp?username=";

    private String userName = "";

    TextView countryNameView;
    private String countryName = "", countryCode = "";

    int startIndex = 0;
    int pageSize = 100;

    // Shows the next page of at most pageSize voice rates; the scroll listener calls it again at
    // the end of the list.
    final void showNextPage() {
        Log.d("RateDetailsFragment", "callRateStartingIndex: " + startIndex);
        Log.d("RateDetailsFragment", "callRatePerSize: " + pageSize);
        Log.d("RateDetailsFragment", "allRates.size(): " + allRates.size());


        // Example: with 250 parsed rates and pageSize 100, the first call copies indices 0 to 99
        // and the second 100 to 199. On the third, 200 + 100 is not below 250, so the else branch
        // copies the remaining 50. With exactly 100 rates, the first call already takes the else
        // branch and copies all of them.
        if (startIndex + pageSize < allRates.size()) {
            visibleRates.addAll(allRates.subList(startIndex, startIndex + pageSize));
            rateAdapter.notifyItemRangeChanged(startIndex, startIndex + pageSize);
            startIndex += pageSize;
        } else {
            visibleRates.addAll(allRates.subList(startIndex, allRates.size()));
            rateAdapter.notifyItemRangeChanged(startIndex, visibleRates.size());
            startIndex += visibleRates.size();
        }
    }

    /**
     * Runs fetchRates on a background thread and updates the views in onPostExecute on the main
     * thread. The result is only "success" or null; the parsed rows reach the UI through the
     * activity's lists, not through the return value.
     */
    final class RateFetchTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... uri) {
            return fetchRates();
        }

        @Override
        protected void onPostExecute(String string) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A null result means the request or the read failed; then both empty messages show
            // and neither list is touched.
            if (string == null || string.length() == 0) {
                emptyRatesText.setVisibility(View.VISIBLE);
                emptySmsText.setVisibility(View.VISIBLE);
            } else {
                // Only the first page is revealed here; the scroll listener asks for the rest.
                if (allRates.size() == 0) {
                        emptyRatesText.setVisibility(View.VISIBLE);
                } else {
                    showNextPage();
                }
                // With no SMS rows, the SMS table and its title row are hidden rather than left
                // empty.
                if (smsRates.size() == 0) {
                    smsRateLayout.setVisibility(View.GONE);
                    tableTitleLayout.setVisibility(View.GONE);
                    emptySmsText.setVisibility(View.VISIBLE);
                } else {
                    smsAdapter.notifyDataSetChanged();
                }

            }

        }

        @Override
        protected void onPreExecute() {
            // Cancelable, so the user can dismiss it with back while the download continues.
            progressDialog = ProgressDialog.show(RateDetailsActivityOLD.this, "",
                    "Wating for rate", true);
            progressDialog.setCancelable(true);
        }

        private String fetchRates() {


            if (requestUrl == null)
                return null;

            HttpURLConnection connection = null;
            try {
                URL url = new URL(requestUrl);
                connection = (HttpURLConnection) url.openConnection();
                // The body is read line by line and joined without line breaks, so row boundaries
                // come only from the "</br>" markers that parseResponse splits on.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));
                StringBuilder out = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.i("RateDetailsFragment", "line =" + line);
                    out.append(line);
                }
                reader.close();
                String response = out.toString();
                response = response.trim();
                parseResponse(response);
                // Any body that is read, even one yielding no rows, returns success, and
                // onPostExecute then decides from the list sizes. Any exception returns null, and
                // the finally block disconnects on both paths.
                return "success";
            } catch (Exception e) {
                Log.v("ERROR at doInBackground", e.getMessage(), e);
                return null;
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        }

        private void parseResponse(final String response) {

            Log.i("RateDetailsFragment", "response = " + response);

            String[] rows = response.split("</br>");

            try {
                for (String row : rows) {
                    Log.i("RateDetailsFragment", "row = " + row);
                    String[] fields = row.split(",");
                    // Rows with fewer than three comma-separated fields, such as an empty trailing
                    // row, are skipped; fields beyond the third are ignored.
                    if (fields.length < 3)
                        continue;

                    // Example: the row "SMS44,United Kingdom,0.05" goes to the SMS lists with code
                    // "SMS44", while "44,United Kingdom,0.10" becomes a RateItem built from fields
                    // 1, 0 and 2.
                    if (fields[0].startsWith(smsPrefix)) {
                        smsNames.add(fields[1]);
                        smsCodes.add(fields[0]);
                        smsRates.add(fields[2]);
                    } else {

                        RateItem rateItem = new RateItem(fields[1], fields[0], fields[2]);
                        allRates.add(rateItem);
                    }

                }

                Log.d("RateSize", "parseResponse: " + smsCountries.size());
            } catch (Exception xcp) {
                System.out.println("xcption At response processing "
                        + xcp.toString());
            }

        }

    }

    /**
     * Shared by both adapters, which inflate the same row layout with name, code and rate views.
     */
    private static final class RateViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView codeView;
        public TextView rateView;

        public RateViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.country_name);
            codeView = v.findViewById(R.id.country_code);
            rateView = v.findViewById(R.id.call_rate);
        }
    }

    /**
     * Its item count follows the size of the visibleRates list it wraps, so it shows only the
     * pages that showNextPage has copied.
     */
    private final class RateAdapter extends RecyclerView.Adapter {

        private ArrayList<RateItem> rateItems;

        public RateAdapter(ArrayList<RateItem> rateItems) {
            this.rateItems = rateItems;
        }

        @Override
        public int getItemCount() {
            return rateItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = getLayoutInflater().inflate(R.layout.rate_country_row_smart, parent, false);
            return new RateViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RateViewHolder viewHolder = (RateViewHolder) holder;
            RateItem rateItem = rateItems.get(position);

            String name = rateItem.getName();
            viewHolder.nameView.setText(name);

            String code = rateItem.getCode();
            // Strips the SMS prefix from the code for display, so "SMS44" would show as "44".
            viewHolder.codeView.setText(code.replace(smsPrefix, ""));

            String rate = rateItem.getRate();
            viewHolder.rateView.setText(rate);
        }
    }

    /**
     * Reads the three parallel SMS lists at the same position; the count comes from smsNames
     * alone, so the three lists must stay equal in length.
     */
    private final class SmsRateAdapter extends RecyclerView.Adapter {

        ArrayList<String> smsNames;
        ArrayList<String> smsCodes;
        ArrayList<String> smsRates;

        public SmsRateAdapter(ArrayList<String> smsNames, ArrayList<String> smsCodes, ArrayList<String> smsRates) {
            this.smsNames = smsNames;
            this.smsCodes = smsCodes;
            this.smsRates = smsRates;
        }

        @Override
        public int getItemCount() {
            return smsNames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = getLayoutInflater().inflate(R.layout.rate_country_row_smart, parent, false);
            return new RateViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RateViewHolder viewHolder = (RateViewHolder) holder;

            String name = smsNames.get(position);
            viewHolder.nameView.setText(name);

            String code = smsCodes.get(position);
            viewHolder.codeView.setText(code.replace(smsPrefix, ""));

            String rate = smsRates.get(position);
            viewHolder.rateView.setText(rate);
        }
    }

}
