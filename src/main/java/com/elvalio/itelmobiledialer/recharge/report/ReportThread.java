/*
 * Fetches a month of recharge history in two authenticated HTTP requests on a worker thread, while
 * a loading dialog is shown on the handler's thread. The constructor posts the dialog's creation
 * and run() posts its show, so both reach the same handler in order before any dismissal. run()
 * first asks for a nonce with the user name alone and hashes nonce, user name and password with
 * md5Digest. It then sends the hash and the time window in a second request, and parsed records
 * are added to the caller's list. Each exit posts a dismissal and calls the listener directly on
 * the running thread with a result code.
 */
package com.elvalio.itelmobiledialer.recharge.report;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;

public final class ReportThread implements Runnable {
	Handler handler;
	Context context;
	ArrayList<RechargeRecord> records;
	ReportCallback listener;
	LoadingDialog progressDialog;
	String userName, password;
	int reportType;
	private int month, dayOfMonth, year;
	private String fromDate, toDate, currentTime;

	public ReportThread(Context context, Handler handler, int reportType, String userName, String password, ArrayList<RechargeRecord> records, ReportCallback listener) {
		this.records = records;
		this.listener = listener;
		this.userName = userName;
		this.password = password;
		this.handler = handler;
		this.context = context;
		this.reportType = reportType;
		CreateDialogTask createDialogTask = new CreateDialogTask(this, context);
		handler.post(createDialogTask);
	}

	/**
	 * Sets toDate and currentTime to the same formatted now, and fromDate to one calendar month
	 * before. Calendar clamps the day, so the 31st moves back to the last day of a 30-day month.
	 */
	private void setFromAndToTimeDate() {
		Log.d("ReportThread", "setFromAndToTimeDate: " + System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");

		Date date;
		date = calendar.getTime();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		toDate = formatter.format(date);
		currentTime = formatter.format(date);
		Log.d("ReportThread", "setFromAndToTimeDate: now " + toDate);

		calendar.add(Calendar.MONTH, -1);
		date = calendar.getTime();
		fromDate = formatter.format(date);
		Log.d("ReportThread", "setFromAndToTimeDate: one month ago " + fromDate);
	}

	/**
	 * Parses a string in the same pattern back into epoch milliseconds. The round trip keeps whole
	 * seconds only, and a parse failure returns an empty string that goes into the URL as it is.
	 */
	private static String toMillis(String formattedDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
		try {
			Date date = formatter.parse(formattedDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return String.valueOf(calendar.getTimeInMillis());
		} catch (ParseException e) {
		}
		return "";
	}

	@Override
	public final void run() {
		ShowDialogTask showDialog = new ShowDialogTask(this);
		handler.post(showDialog);
		setFromAndToTimeDate();
		String host = SIPProvider.getStunInfo().billingUrl.toString();
		String nonce = "";
		String urlPrefix = host + "api/rechargeHistoryAPINew.jsp?";
		// the nonce is asked for with the user alone: the password only goes as part of the hash
		String url = urlPrefix+"user="+Uri.encode(userName);
		Log.e("ReportThread", "first Url = " + url);
		DefaultHttpClient httpClient;
		InputStream aInputStream = null;
		HttpGet request;
		String response = "";
		String fromTime = toMillis(fromDate);
		String currentMillis = toMillis(currentTime);
		String toTime = toMillis(toDate);
		BasicHttpParams aHttpParams = new BasicHttpParams();
		// Both the connect and the read timeout are 10 seconds.
		HttpConnectionParams.setConnectionTimeout(aHttpParams, 10000);
		HttpConnectionParams.setSoTimeout(aHttpParams, 10000);
		httpClient = new DefaultHttpClient(aHttpParams);
		request = new HttpGet(url);
		try {
			aInputStream = httpClient.execute(request).getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(aInputStream));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, which is enough for the JSON that the
				// response is parsed as.
				response += line;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			dismissDialog();
			// A network failure here and a malformed or nonce-less first response both report 1,
			// after the client is shut down and the dismissal posted.
			listener.onResult(1);
			return;
		}
		JSONArray jarray = null;
		try {
			jarray = new JSONArray(response);
			nonce = jarray.getJSONObject(0).getString("nonce");
		} catch (JSONException ex) {
			nonce = "";
			ex.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			dismissDialog();
			listener.onResult(1);
			return;
		}
		Log.e("ReportThread", "Nonce= " + nonce);
		String md5 = md5Digest(nonce, userName, password);
		Log.e("ReportThread", "md5= " + md5);

		// The user name is URL-encoded, but the hash, nonce and millisecond values are appended as
		// they are.
		url = host + "api/rechargeHistoryAPINew.jsp?user=" + Uri.encode(userName) + "&password=" + md5 + "&nonce=" + nonce + "&fromTime=" + fromTime +
				"&toTime=" + toTime + "&currentTime=" + currentMillis + "&requestType=BOTH";
		Log.e("ReportThread", "second url is " + url);

		request = new HttpGet(url);
		String secondResponse = "";
		try {
			aInputStream = httpClient.execute(request).getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(aInputStream));
			String line;
			while ((line = reader.readLine()) != null) {
				secondResponse += line;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			dismissDialog();
			listener.onResult(2);
			return;
		}
		// The client is shut down here once both requests succeed; each early return above shuts
		// it down itself.
		httpClient.getConnectionManager().shutdown();

		Log.e("ReportThread", "second response is" + secondResponse);
		// parseRecords appends to the shared list on this worker thread. The dismissal is only
		// posted, so the listener may run before the dialog closes.
		if (RechargeRecord.parseRecords(secondResponse, records)) {
			dismissDialog();
			listener.onResult(4);
		} else {
			dismissDialog();
			listener.onResult(3);
		}
	}

	public static String md5Digest(String aNonce, String userName, String password) {
		String aStringToBeMd5 = aNonce + userName + password;
		// The log shows the hashed input with the password replaced by asterisks.
		Log.d("ReportThread", "String to be md5 " + aNonce + userName + "***");

		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(aStringToBeMd5.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each byte becomes two hex digits: 0x0A plus 0x100 is 0x10A, printed as "10a", and
		// dropping the first character gives "0a".
		byte[] digest = messageDigest.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// two lowercase hex digits per byte, keeping the leading zero
			sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
		}
		return sb.toString();
	}

	/**
	 * Posting, rather than calling dismiss directly, keeps the dialog work on the handler's
	 * thread.
	 */
	private void dismissDialog() {
		DismissDialogTask dismissDialog = new DismissDialogTask(this);
		handler.post(dismissDialog);
	}
}
