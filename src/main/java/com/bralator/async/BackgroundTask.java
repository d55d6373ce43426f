/*
 * Runs work off the UI thread while a modal progress dialog is shown, then turns the returned
 * SparseArray into a result code and a message. onPreExecute builds and shows the dialog from the
 * title, message, style and cancelable fields. doInBackground copies the raw params into a String
 * array and hands them to runInBackground. onPostExecute passes the returned value to
 * handleResult, which dismisses the dialog and stores the outcome in resultCode and errorMessage,
 * so the getters return null until that has run. The base runInBackground returns null, which
 * handleResult records as no response.
 */
package com.bralator.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.bralator.util.Logger;

import java.util.Arrays;

public class BackgroundTask extends AsyncTask {

	private FragmentActivity activity = null;
	private ProgressDialog progressDialog = null;
	private int progressStyle = ProgressDialog.STYLE_SPINNER;
	private boolean cancelable = false;
	private String title = null;
	private String message = null;
	private Integer resultCode;
	private String errorMessage;

	public BackgroundTask(FragmentActivity myActivity) {
		if (myActivity == null) {
			// A null activity is only logged; it is still stored and used when the dialog is built
			// in onPreExecute.
			Logger.error(getClass().getSimpleName(),
					"FragmentActivity cannot be null!");
		}
		this.activity = myActivity;
	}

	public int getProgressStyle() {
		return progressStyle;
	}

	protected SparseArray runInBackground(String... params) {
		return null;
	}

	protected void handleResult(SparseArray result) {

		// progressDialog is created in onPreExecute, so handleResult depends on onPreExecute
		// having run first on this task.
		progressDialog.dismiss();

		// Only the first entry is read. For example, {200: "ok"} gives resultCode 200 and
		// errorMessage "ok". The value is cast to String, so a non-String first value throws
		// ClassCastException. A null or empty array gives -1 and "No Response".
		if (result != null && result.size() >= 1) {
			setResultCode(result.keyAt(0));
			setErrorMessage((String) result.valueAt(0));
		} else {
			setResultCode(-1);
			setErrorMessage("No Response");
			Logger.error(getClass().getSimpleName(),
					"No Response!)");

		}
	}

	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public FragmentActivity getActivity() {
		return activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Arrays.copyOf with String[].class throws ArrayStoreException if any param is not a
		// String.
		return runInBackground(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((SparseArray) result);
	}

	@Override
	protected void onPreExecute() {
		if (activity == null) {
			Logger.error(getClass().getSimpleName(),
					"FragmentActivity cannot be null!");
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(getTitle());
		progressDialog.setMessage(getMessage());
		progressDialog.setProgressStyle(getProgressStyle());
		progressDialog.setCancelable(isCancelable());
		// The same flag controls both back-button and touch-outside cancelling.
		progressDialog.setCanceledOnTouchOutside(isCancelable());

		progressDialog.show();
	}

}
