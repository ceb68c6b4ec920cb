/*
 * Shows voice rates for the country named in the launching intent's extras. onCreate builds a
 * checkRate URL from the billing URL, the stored username and the country name, then starts
 * RateFetchTask. The task shows a spinner, downloads the body on a worker thread, and on the main
 * thread splits it into rows at "</br>" and fields at commas. SMS rows go to smsRates, and other
 * rows go to rates, keeping one per service type. rates is then handed to RateAdapter; a network
 * error shows the no-net view, and an empty or null body shows the no-rate view.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class RateDetailsActivity extends AppCompatActivity
{
    /**
     * Counts every row in the response, SMS rows included; rateTable is sized from it.
     */
    public int rowCount;
    public String rateResponse;

    /**
     * rates holds one map per distinct service type, keyed DestinationCode, ServiceType and Rate;
     * smsRates uses the same fields with an SMS prefix plus a currency unit.
     */
    public ArrayList<HashMap<String, String>> rates;
    public ArrayList<HashMap<String, String>> smsRates;
    /**
     * Raw fields of the non-SMS rows, indexed by non-SMS row number and then field position.
     */
    public String[][] rateTable = null;

    private ListView ratesList;
    private TextView countryNameView, noRateView, noNetView;

    private ListAdapter adapter;

    private ImageView flagView;

    public String requestUrl;
    ProgressDialog progressDialog;

    /**
     * Set to "nonet" by fetchRates on any exception, and checked before the result in
     * onPostExecute.
     */
    private String networkError;
    private AsyncTask<String, Void, String> rateFetchTask;

    private String countryCode = "";
    private String countryName = "";

    private SharedPreferences prefs;

    private Handler handler;

    private BroadcastReceiver dialpadReceiver = new DialpadReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_details_activity);
        this.handler = new Handler();

        ratesList = findViewById(R.id.voice_rates);
        countryNameView = findViewById(R.id.country_name);
        noRateView = findViewById(R.id.no_rate_found);
        noNetView = findViewById(R.id.no_net_text);
        flagView = findViewById(R.id.country_flag_imageview);

        prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);
        String username = prefs.getString("username", "");

        // getExtras() must be non-null here, so the activity can only be started with these
        // extras.
        countryName = getIntent().getExtras().getString("countryName");
        countryCode = getIntent().getExtras().getString("countryCode");

        countryNameView.setText(countryName);

        // The values are encoded: "United States" becomes "United%20States", "&" becomes "%26".
        requestUrl =
                (SIPProvider.getStunInfo().billingUrl + "api/checkRate.jsp?username=" + Uri.encode(username) + "&country=" + Uri.encode(countryName));

        // rateResponse is still null at this point; onPostExecute assigns the activity's
        // rateResponse from the downloaded result.
        rateFetchTask = new RateFetchTask(rateResponse).execute(requestUrl);

        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));

        LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

        showMessage(ITelMobileDialerGUI.statusText);
        setStatusIcon(SIPProvider.registered);
    }

    @Override
    protected void onDestroy()
    {
        // cancel(true) interrupts the worker, and a cancelled AsyncTask calls onCancelled instead
        // of onPostExecute.
        rateFetchTask.cancel(true);
        // execute() runs onPreExecute synchronously in onCreate, so progressDialog has already
        // been assigned by the time onDestroy runs.
        progressDialog.dismiss();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
        super.onDestroy();
    }

    public final void showMessage(String message)
    {
        this.handler.post(new SetStatusTextRunnable(this, message));
    }

    public final void setStatusIcon(boolean flag)
    {
        this.handler.post(new SetStatusIconRunnable(this, flag ? R.drawable.active : R.drawable.inactive));
    }


    /**
     * The key array and the view-id array pair up by position: DestinationCode goes to
     * destination_code, ServiceType to service_type, and Rate to rates_per_operator. Only rates is
     * shown; smsRates is not.
     */
    public final void populateRates()
    {
        adapter =
                new RateAdapter(this, this, this.rates,
                        new String[]{"DestinationCode", "ServiceType", "Rate"},
                        new int[]{R.id.destination_code, R.id.service_type,
                                R.id.rates_per_operator});

        this.ratesList.setAdapter(adapter);
    }

    private final class RateFetchTask extends AsyncTask<String, Void, String>
    {
        String response;

        public RateFetchTask(String response)
        {
            this.response = response;
        }

        @Override
        protected final void onPreExecute()
        {
            RateDetailsActivity.this.progressDialog = new ProgressDialog(RateDetailsActivity.this);
            // A touch outside closes the dialog but does not cancel the task.
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMessage("Getting Rates...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show(); // Display Progress Dialog
        }

        @Override
        protected final String doInBackground(String... params)
        {
            return fetchRates(params);
        }

        @Override
        protected final void onPostExecute(String result)
        {
            Log.i("RateDetailsActivity", "onPostExecute " + result);

            ArrayList<String> serviceTypes = new ArrayList<String>();

            // fetchRates returns null on failure, so networkError must be checked first to tell a
            // failure apart from an empty reply.
            if (networkError != null)
            {
                progressDialog.dismiss();
                noNetView.setVisibility(View.VISIBLE);
                ratesList.setVisibility(View.GONE);

                return;
            } else if (result != null)
            {
                rateResponse = result;
                // Example: "1,Mobile,0.05</br>1,SMS,0.02" gives 2 rows. split drops trailing empty
                // strings, so a body that ends in "</br>" adds no row.
                rowCount = rateResponse.split("</br>").length;

                rateTable = new String[rowCount][3];
                rates = new ArrayList<HashMap<String, String>>();
                smsRates = new ArrayList<HashMap<String, String>>();

                int i = 0, j = 0;
                if (!rateResponse.equals(""))
                {
                    for (String rate : rateResponse.split("</br>"))
                    {
                        // Any row containing "SMS" anywhere goes to the SMS branch; for example,
                        // "1,SMS,0.02" matches.
                        if (rate.matches("(.*)SMS(.*)"))
                        {
                            HashMap<String, String> smsRateMap = new HashMap<String, String>();
                            j = 0;
                            for (String field : rate.split(","))
                            {
                                switch (j)
                                {
                                    case 0:
                                        smsRateMap.put("SMSDestinationCode", field);
                                        break;
                                    case 1:
                                        smsRateMap.put("SMSServiceType", field);
                                        break;
                                    case 2:
                                        // The pattern has no required integer digit, so 0.02
                                        // becomes ".0200" and is stored as "$.0200", while 1.5
                                        // becomes "1.5000".
                                        DecimalFormat df = new DecimalFormat(".0000");
                                        field = df.format(Double.parseDouble(field));
                                        smsRateMap.put("SMSRate", "$" + field);
                                        smsRateMap.put("SMSCurrencyUnit", "usd/min");
                                        break;

                                }
                                j++;
                            }
                            smsRates.add(smsRateMap);
                        } else
                        {
                            HashMap<String, String> rateMap = new HashMap<String, String>();
                            j = 0;
                            for (String field : rate.split(","))
                            {
                                // The field at position j of non-SMS row i; the switch then copies
                                // fields 0 to 2 into the map.
                                rateTable[i][j] = field;

                                switch (j)
                                {
                                    case 0:
                                        rateMap.put("DestinationCode", rateTable[i][j]);
                                        break;
                                    case 1:
                                        rateMap.put("ServiceType", rateTable[i][j]);
                                        break;
                                    case 2:
                                        rateMap.put("Rate", rateTable[i][j]);
                                        break;
                                }
                                j++;
                            }
                            // Only the first row for each service type is kept. With
                            // "1,Mobile,0.05</br>44,Mobile,0.07", only the row with code 1 reaches
                            // rates.
                            if (!serviceTypes.contains(rateMap.get("ServiceType")))
                            {
                                rates.add(rateMap);
                                serviceTypes.add(rateMap.get("ServiceType"));
                            }
                            // i advances only for non-SMS rows, so when SMS rows exist, the last
                            // rows of rateTable stay null.
                            i++;
                        }
                    }

                    progressDialog.dismiss();

                    populateRates();
                    return;
                } else
                {
                    progressDialog.dismiss();
                    noRateView.setVisibility(View.VISIBLE);
                    ratesList.setVisibility(View.GONE);

                    return;
                }
            } else
            {
                progressDialog.dismiss();
                noRateView.setVisibility(View.VISIBLE);
                ratesList.setVisibility(View.GONE);

                return;
            }
        }

        private String fetchRates(String... urls)
        {
            try
            {
                URL rateUrl = new URL(urls[0]);
                // onCreate has encoded the query's values, so the URL is taken as it is; a
                // character that a URI may not hold makes it fail here.
                URI uri = rateUrl.toURI();
                // Converts the checked URI back to a URL for opening the connection.
                rateUrl = uri.toURL();

                Log.v("rateUrl", String.valueOf(rateUrl));
                // For an http or https URL this returns an HttpURLConnection; a response status of
                // 400 or above makes getInputStream throw, which lands in the catch below.
                HttpURLConnection urlConnection = (HttpURLConnection) rateUrl.openConnection();
                try
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            urlConnection.getInputStream()));

                    StringBuilder output = new StringBuilder();
                    String line;
                    // readLine strips line endings, so lines are joined directly; rows are
                    // separated only by the "</br>" markers inside the text.
                    while ((line = reader.readLine()) != null)
                    {
                        output.append(line);
                    }
                    reader.close();

                    return output.toString();
                } finally
                {
                    // Runs both after a successful return and after a read failure.
                    urlConnection.disconnect();
                }
            } catch (Exception e)
            {
                // Every failure, from a malformed URL to a read error, is reported as "nonet", and
                // null is returned.
                networkError = "nonet";
            }

            return null;
        }

    }
}
