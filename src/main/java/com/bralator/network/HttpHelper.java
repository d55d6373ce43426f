/*
 * Sends GET and POST requests through Apache HttpClient and reports the outcome as a SparseArray
 * holding one entry keyed by the HTTP status code. get appends URL-encoded parameters and post
 * attaches an entity. Both hand off to execute, which copies the header map onto the request, runs
 * it on a new client and then shuts that client's connection manager down. On status 200 the body
 * is read as UTF-8 text, or for the MEDIA format is decoded and saved as an image whose quoted
 * path becomes the value. Other statuses store the reason phrase, and a protocol or I/O failure
 * leaves the array empty.
 */
package com.bralator.network;

import android.util.SparseArray;

import com.bralator.util.ImageSaver;
import com.bralator.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpHelper {
    // Logging
    private static final String TAG = HttpHelper.class.getSimpleName();

    /**
     * Downloads an image by fixing the format to MEDIA, so on success the value under key 200 is
     * the quoted absolute path from ImageSaver.saveBitmap, or null if decoding or saving failed; a
     * null fileName lets ImageSaver build a date-based name.
     */
    public static SparseArray getMedia(String url, HashMap<String, String> headers,
                             String fileName, List<NameValuePair> params, File dir) {

        return get(url, headers, params, fileName, dir, "MEDIA");
    }

    public static SparseArray get(String url, HashMap<String, String> headers,
                             List<NameValuePair> params, String fileName, File dir, String format) {
        // params must not be null here, since toString is called on it before the URL is built.
        Logger.verbose(TAG, "URL Parameters: " + params.toString(), false);
        String formattedUrl = appendParams(url, params);
        HttpGet get = new HttpGet(formattedUrl);
        // A null format falls back to JSON, and the body is then read as text; every format other
        // than MEDIA is handled the same way.
        if (format == null) {
            format = "JSON";
        }
        return execute(get, headers, fileName, dir, format);
    }    

    public static SparseArray postJson(String url, HashMap<String, String> headers, HttpEntity params) {
        // Build request
        if (params != null) {
            // The content type is added to the caller's own map, so it stays there after the call;
            // headers must not be null because execute iterates its keys.
            headers.put("Content-Type", "application/json");
        }

        return post(url, headers, params, "JSON");        
    }
    
    /**
     * Unlike get, a null responseFormat is passed on unchanged, so a 200 response then stores null
     * as its value.
     */
    public static SparseArray post(String url, HashMap<String, String> headers, HttpEntity params, String responseFormat) {
        // Build request
        HttpPost post = new HttpPost(url);
        if (params != null) {
            post.setEntity(params);
        }

        return execute(post, headers, null, null, responseFormat);
    }
    
    private static SparseArray execute(HttpRequestBase request, HashMap<String, String> headers, String fileName, File dir, String format) {        
        // Create client
        HttpClient client = createClient();

        // Add headers
        Set<String> headerKeys = headers.keySet();
        // Header values must be non-null, because toString is called on each one.
        for (String key : headerKeys) {
            request.addHeader(key, headers.get(key).toString());
        }

        // Stays empty if execute throws ClientProtocolException or IOException, so callers can
        // tell a transport failure (size 0) from an HTTP reply (one entry keyed by its status).
        SparseArray result = new SparseArray();
        
        // Execute
        try {
            Logger.verbose(TAG, "Performing " + request.getMethod() + ": " + request.getURI(), false);
            HttpResponse response = client.execute(request);

            // Status and Reason
            StatusLine statusLine = response.getStatusLine();
            
            Logger.verbose(TAG, request.getMethod() + " Status: " + statusLine.getStatusCode() + " Description: " + statusLine.getReasonPhrase(), false);
            
            String responseString = null;

            // Success
            if (statusLine.getStatusCode() == 200) {
            	// Get Response
                HttpEntity entity = response.getEntity();

                if (format == null) {
                    // no format = no response
                    Logger.error(TAG, "ERROR: No Response Format!!!", false);
                }else{
                    if (format.equals("MEDIA")) {
                        // Treat data as 'image'
                        responseString = ImageSaver.saveBitmap(new BufferedHttpEntity(entity).getContent(), fileName, dir);
                    }else{
                        responseString = readStream(entity.getContent());                        
                    }
                }
            }else{
            	// For a non-200 status the body is not read; for example, a 404 yields key 404
            	// with the server's reason phrase, such as Not Found.
            	responseString = statusLine.getReasonPhrase();        			
            }
            // Store the status code with the response
            result.append(statusLine.getStatusCode(), responseString);
            
        } catch (ClientProtocolException e) {
            Logger.error(TAG, e.getMessage(), false);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), false);
        } finally {
            // Runs on success and on failure alike and releases the connections of the client made
            // for this one request, so no client is reused.
            client.getConnectionManager().shutdown();
        }
        
        return result;
        
    }

    private static String readStream(InputStream is) {
        return readStream(is, "UTF-8");
    }

    /**
     * Returns null on a read error; the stream is closed either way.
     */
    private static String readStream(InputStream is, String encoding) {
        BufferedReader reader = null;
        String retVal = null;
        
        try {
            reader = new BufferedReader(new InputStreamReader(is, encoding));
        } catch (UnsupportedEncodingException e) {
            // Print error stack trace
            e.printStackTrace();
            // Falls back to the platform default charset when the named encoding is not supported.
            reader = new BufferedReader(new InputStreamReader(is));
        }

        StringBuilder sb = new StringBuilder();

        // Closing the reader through try-with-resources also closes the underlying stream; the
        // body is read in chunks of 4096 chars.
        try (BufferedReader in = reader) {
            char[] buffer = new char[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
            retVal = sb.toString();
        } catch (IOException e) {
            // Print error stack trace
            e.printStackTrace();
            retVal = null;
        }
        Logger.verbose(TAG, "HTTP Response: " + retVal, false);
        return retVal;
    }
    
    private static String appendParams(String theUrl, List<NameValuePair> params) {
        String ret = theUrl;
        // Joins the URL and the UTF-8 form-encoded pairs with '?'; for example, a=1 and q=x y give
        // url?a=1&q=x+y.
        String paramString = URLEncodedUtils.format(params, "UTF-8");
        if (paramString != null) {
            ret = ret + "?" + paramString;
        }
        return ret;        
    }

    /**
     * Returns a new DefaultHttpClient on each call, and execute shuts its connection manager down
     * when it is done.
     */
    private static HttpClient createClient(){
        return new DefaultHttpClient();
    }

}
