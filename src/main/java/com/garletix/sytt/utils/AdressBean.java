/*
 * Mirrors the game-URL API's JSON reply for Gson, which fills the private fields by reflection.
 * With no setters the values stay as parsed, and a reply without data leaves getData() null.
 */
package com.garletix.sytt.utils;

/**
 * 游戏地址接口的返回，由 Gson 解析：{"code":200,"data":{"url":...,"version":...}}
 */
public class AdressBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;     //游戏地址
        private String version; //游戏版本号

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }
    }
}
