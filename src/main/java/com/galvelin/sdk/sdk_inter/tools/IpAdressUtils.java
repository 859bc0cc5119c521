/*
 * Looks up the device's public IPv4 address by sending a blocking HTTP GET on the calling thread
 * to a remote service and taking the first dotted-quad address found in the reply. An empty string
 * is returned when the status is not 200, when an I/O error occurs, or when no address appears in
 * the body.
 */
package com.galvelin.sdk.sdk_inter.tools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpAdressUtils {
	
	public static String getNetIp() {
		
		HttpURLConnection connection = null;
        InputStream in = null;
        String ipStr = "";
        try {
            URL url = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            connection = (HttpURLConnection) url.openConnection();
            // Only a 200 reply is parsed; any other status leaves ipStr empty.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                StringBuilder builder = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // The newline is put back so digits on adjacent lines cannot join into one
                    // false address, e.g. "1.2.3" and "4".
                    builder.append(line + "\n");
                }

                // first IPv4 address in the response
                Matcher m = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))").matcher(builder.toString());

                if (m.find()) {
                    ipStr = m.group();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Either reference may still be null if the failure came before it was assigned, hence
            // the checks before closing.
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The result is logged at error level whether or not an address was found.
        Log.e("getNetIp", ipStr);
        return ipStr;
		
	}

}
