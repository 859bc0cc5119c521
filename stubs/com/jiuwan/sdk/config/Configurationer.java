/*
 * Stand-in for the game's plug-in host (com.jiuwan.sdk), which loads this plug-in: only the members
 * that the plug-in calls or implements.
 */
package com.jiuwan.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

/** Serves the channel configuration that the host was given. */
public class Configurationer {

    private static ChannelConf channelConf = new ChannelConf(new JSONObject());

    /** The host hands in its channel configuration (appid, channel_sdk_version, ...). */
    public static void setChannelConf(JSONObject conf) {
        channelConf = new ChannelConf(conf);
    }

    public static ChannelConf getChannelConf() {
        return channelConf;
    }

    public static class ChannelConf {
        private final JSONObject conf;

        ChannelConf(JSONObject conf) {
            this.conf = conf;
        }

        public Object getValue(String key) throws JSONException {
            return conf.get(key);
        }

        public String getAppid() {
            return conf.optString("appid");
        }
    }
}
