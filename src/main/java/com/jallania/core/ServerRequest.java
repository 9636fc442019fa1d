/*
 * Sends form-encoded POST requests to the game server and returns the reply as a JSON array. The
 * server base URL comes from the app's string resources, so TmgBaseApplication must already hold
 * its context. Every HTTP status that is received is counted in Settings before it is checked. Any
 * failure returns null: an exception, a status other than 200, or a body that is not a JSON array.
 */
package com.jallania.core;

import com.jallania.prefs.Settings;
import com.jallania.quizetatsamericains.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Requête vers le serveur du jeu : les paramètres sont postés au script, la réponse est un tableau JSON.
 */
public class ServerRequest {

    private final String script;
    private final HashMap<String, String> params;

    public ServerRequest(String script, HashMap<String, String> params)
    {
        this.script = script;
        this.params = params;
    }

    protected JSONArray execute()
    {
        return post(script, params);
    }

    /**
     * Poste les paramètres au script du serveur, compte le statut HTTP et renvoie le tableau JSON
     * de la réponse, ou null en cas d'échec.
     */
    public static JSONArray post(String script, HashMap<String, String> params)
    {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // Builds key=value pairs joined by '&', each URL-encoded as UTF-8, in HashMap
            // iteration order; for example {login: "a b"} gives "login=a+b", and a null value is
            // sent as "null".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            // The script name is appended to the base URL with no separator added.
            String server = TmgBaseApplication.getContext().getString(R.string.server_url);
            connection = (HttpURLConnection) new URL(server + script).openConnection();
            // Both timeouts are 10 seconds; when one expires, the exception lands in the catch and
            // the method returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // The status is counted before it is checked, so non-200 replies are counted too;
            // failures that throw before any status arrives are not.
            int status = connection.getResponseCode();
            Settings.incrementHttpStatus(String.valueOf(status));
            if (status != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // The whole body is decoded as UTF-8; a JSON object or plain text throws and yields
            // null.
            return new JSONArray(answer.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every return path, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
