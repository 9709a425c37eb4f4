/*
 * Runs one HTTP GET off the main thread and hands the body to an ApiResponse callback on the main
 * thread. execute() takes the URL as its first argument. doInBackground reads the reply line by
 * line, and onPostExecute passes on the result, or null after an I/O failure.
 */
package com.valsatro.Common;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiCallGET extends AsyncTask<String, Integer, String> {
    private static final String REQUEST_METHOD = "GET";
    /**
     * 15000 ms: the connection and each read may wait up to 15 seconds.
     */
    private static final int READ_TIMEOUT = 15000;
    private static final int CONNECTION_TIMEOUT = 15000;

    Context context;
    ApiResponse apiResponse;

    public ApiCallGET(Context context, ApiResponse apiResponse) {
        this.context = context;
        this.apiResponse = apiResponse;
    }

    @Override
    protected String doInBackground(String... params) {
        String stringUrl = params[0];
        String result;
        String inputLine;
        try {
            URL myUrl = new URL(stringUrl);
            HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
            connection.setRequestMethod(REQUEST_METHOD);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setConnectTimeout(CONNECTION_TIMEOUT);
            // HttpURLConnection's getInputStream throws IOException for error statuses such as
            // 404, so those also end in a null result.
            connection.connect();

            InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuilder stringBuilder = new StringBuilder();
            while ((inputLine = reader.readLine()) != null) {
                // readLine drops line breaks, so a multi-line body is joined into one line without
                // newlines.
                stringBuilder.append(inputLine);
            }
            reader.close();
            streamReader.close();
            result = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // A null result means the request failed, so the callback must check for it before
            // parsing.
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        apiResponse.response(result);
    }
}
