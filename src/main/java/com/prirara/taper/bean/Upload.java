package com.prirara.taper.bean;

/**
 * Whole answer of api/tool/upload: the envelope with data.url, the address of the stored file.
 */
public class Upload extends Base {
    private Data data;

    public String getUrl() {
        return data == null ? null : data.url;
    }

    static class Data {
        String url;
    }
}
