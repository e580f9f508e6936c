/*
 * Stores, under a date key, a JSON text that maps ids to booleans deciding whether each id should
 * be reported, and writes changes back through DailyEventDao. Both methods reparse config on every
 * call, so json holds only the result of the last parse.
 */
package com.prirara.taper.bean;

import android.text.TextUtils;

import com.prirara.taper.util.AppLogger;

import org.json.JSONObject;

public class DailyEvent {
    private String Date;

    private String config;

    private JSONObject json;


    public DailyEvent(String Date, String config) {
        this.Date = Date;
        this.config = config;
    }

    public DailyEvent() {
    }

    /**
     * Ids absent from config default to true, and config that cannot be parsed is logged and also
     * yields true. With config {"a":false}, shouldReport("a") is false and shouldReport("b") is
     * true.
     */
    public boolean shouldReport(String id){
        try {
            if (!TextUtils.isEmpty(config)) {
                json = new JSONObject(config);
            } else {
                json = new JSONObject();
            }
            return json.optBoolean(id,true);
        } catch (Exception e) {
            AppLogger.logCrash(e);
        }
        return true;
    }

    /**
     * Sets one id, serializes all entries back into config, then updates the row keyed by Date. If
     * config cannot be parsed, the error is logged and neither config nor the row changes.
     */
    public void setShouldReport(DailyEventDao dao,String id,boolean shouldReport) {
        try {
            if (!TextUtils.isEmpty(config)) {
                json = new JSONObject(config);
            } else {
                json = new JSONObject();
            }
            json.put(id,shouldReport);
            config = json.toString();
            dao.update(this);
        } catch (Exception e) {
            AppLogger.logCrash(e);
        }
    }


    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getDate() {
        return this.Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }
}
