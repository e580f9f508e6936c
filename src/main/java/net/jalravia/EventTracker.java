/*
 * Sends identify and named-event payloads as URL-encoded JSON POST bodies to a base URL read from
 * app settings when the class loads. Each instance keeps its current identity in memory and also
 * saves it in default SharedPreferences under a key built from account and category, so
 * autoIdentify can reuse it in a later run. identify or autoIdentify must be called before
 * trackEvent. Requests run in order on a per-instance single-thread executor and are retried with
 * growing delays until the server answers 200.
 */
package net.jalravia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    /**
     * Read once for all instances. The path is appended with no separator, e.g. base + "event".
     */
    private static String baseUrl = com.prirara.taper.manager.SettingsPrefs.getInstance().getAnalyticsUrl();

    private String storageKey;
    private SharedPreferences prefs;
    private String account;
    private String module;

    /**
     * Held in memory only. The constructor does not load it from preferences, so each process must
     * call identify or autoIdentify before trackEvent.
     */
    private String identify;
    private ThreadPoolExecutor executor;
    /**
     * Scratch space used only on the executor thread to drain response bodies.
     */
    private byte[] readBuffer = new byte[255];

    /**
     * Throws IllegalArgumentException for an invalid account, category or context. An invalid
     * module is dropped without an error, which leaves "module" out of payloads.
     */
    public EventTracker(Context context, String account, String module, String catogery) {
        if (account == null || account.length() == 0 || account.length() > 256) {
            throw new IllegalArgumentException("account is illegal, length shoud > 0 and <= 256");
        } else if (catogery == null || catogery.length() == 0 || catogery.length() > 256) {
            throw new IllegalArgumentException("catogery is illegal, length shoud > 0 and <= 256");
        } else if (context == null) {
            throw new IllegalArgumentException("context is illegal");
        }

        this.account = account;
        if (module != null && module.length() != 0 && module.length() <= 256) {
            this.module = module;
        }
        this.storageKey = buildStorageKey(account, catogery);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    private String newUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Sets the in-memory identity, saves it synchronously with commit, then queues an "identify"
     * POST.
     */
    public void identify(String value, JSONObject properties) {
        if (value == null || value.length() == 0 || value.length() > 256) {
            throw new IllegalArgumentException("identify is illegal, length shoud > 0 and <= 256");
        }
        this.identify = value;
        if (this.prefs != null) {
            this.prefs.edit().putString(storageKey, value).commit();
        } else {
            this.log("sharedPreferences null pointer error");
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("identify", value);
            obj.put("index", this.account);
            if (properties != null) {
                obj.put("properties", properties);
            }
            if (this.module != null) {
                obj.put("module", this.module);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        this.post(obj, baseUrl, "identify");
    }

    /**
     * Checks the saved value, not the in-memory field, so it can return true in a new process
     * before identify has been called.
     */
    public boolean hasIdentify() {
        if (this.prefs == null) {
            this.log("sharedPreferences null pointer error");
            return false;
        } else {
            try {
                String value = this.prefs.getString(storageKey, null);
                if (value == null || value.length() == 0 || value.length() > 256) {
                    return false;
                }
            } catch (ClassCastException ex) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Stops the executor once this tracker is collected; tasks already queued may still run.
        this.executor.shutdown();
    }

    /**
     * Reuses a saved identity of valid length, or else a random UUID, and either way sends a fresh
     * identify request with the given properties.
     */
    public void autoIdentify(JSONObject properties) {
        String value = null;
        if (this.prefs != null) {
            try {
                value = this.prefs.getString(storageKey, null);
                if (value != null && (value.length() == 0 || value.length() > 256)) {
                    value = null;
                }
            } catch (ClassCastException ex) {
            }
        } else {
            this.log("sharedPreferences null pointer error");
        }
        if (value == null) {
            value = newUuid();
        }
        this.identify(value, properties);
    }

    public String getIdentify() {
        return this.identify;
    }

    /**
     * Throws IllegalStateException without an identity and IllegalArgumentException for a name
     * outside 1..256 characters.
     */
    public void trackEvent(String name, JSONObject properties) {
        if (this.identify == null) {
            throw new IllegalStateException("please call autoIdentify or identify first");
        }
        if (name == null || name.length() == 0 || name.length() > 256) {
            throw new IllegalArgumentException("name is illegal, length shoud > 0 and <= 256");
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("identify", this.identify);
            obj.put("index", this.account);
            obj.put("name", name);
            if (properties != null) {
                obj.put("properties", properties);
            }
            if (this.module != null) {
                obj.put("module", this.module);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        this.post(obj, baseUrl, "event");
    }

    public int getPendingCount() {
        return this.executor.getQueue().size();
    }

    private void log(String message) {
        Log.d("TapDBEvent", message);
    }

    private void post(final JSONObject obj, String baseUrl, String path) {
        final byte[] postData;
        try {
            // URLEncoder writes spaces as "+", and this step turns them into "%20", e.g. "a b"
            // becomes "a+b" and then "a%20b". A literal "+" is already "%2B", so it is not
            // affected.
            postData = URLEncoder.encode(obj.toString(), "UTF-8")
                    .replaceAll("\\+", "%20").getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return;
        }

        // At 1000 queued requests, shutdownNow drops the queue and interrupts the running request.
        // This payload then goes onto a fresh executor.
        if (this.getPendingCount() >= 1000) {
            this.executor.shutdownNow();
            this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }

        final String urlString = baseUrl + path;

        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                URL url;
                InputStream in;
                OutputStream out;
                HttpURLConnection conn;
                // retry with exponential backoff until the server answers 200
                int timeoutRatio = 1;
                // Thread.interrupted clears the flag, so an interrupt stops the loop before the
                // next attempt.
                while (!Thread.interrupted()) {
                    out = null;
                    in = null;
                    conn = null;
                    try {
                        url = new URL(urlString);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setRequestMethod("POST");
                        conn.setFixedLengthStreamingMode(postData.length);

                        out = conn.getOutputStream();
                        out.write(postData);
                        out.flush();

                        in = conn.getInputStream();
                        while (in.read(readBuffer) != -1) {
                        }
                        int responseCode = conn.getResponseCode();
                        // Only 200 stops the retries; any other status, including other 2xx codes,
                        // is retried.
                        if (200 == responseCode) {
                            break;
                        } else {
                            EventTracker.this.log("send http request error, return code: " + responseCode);
                        }
                    } catch (Exception ex) {
                        EventTracker.this.log("send http request error, message: " + ex.getMessage());
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    try {
                        // The delays are 2, 4, 8, 16, 32 and 64 seconds, then stay at 64 seconds
                        // for every further retry.
                        Thread.sleep((long) (1000 * Math.pow(2, timeoutRatio)));
                    } catch (InterruptedException e) {
                        // An interrupt during the wait, such as one from shutdownNow, ends the
                        // retries without sending again.
                        break;
                    }
                    if (timeoutRatio < 6) {
                        timeoutRatio++;
                    }
                }
            }
        });
    }

    private String buildStorageKey(String account, String catogery) {
        // Includes both account and category, so two trackers on the same account keep separate
        // saved identities.
        return "__tyrantdb__" + account + "__" + catogery + "__0__";
    }
}
