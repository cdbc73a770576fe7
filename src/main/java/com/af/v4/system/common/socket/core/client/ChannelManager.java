/*
 * Static, thread-safe registry of client connections keyed by the server's host:port text. Each
 * entry holds the client config, its Netty channel and a fresh JSON object.
 */
package com.af.v4.system.common.socket.core.client;

import com.af.v4.system.common.socket.config.SocketClientConfigItem;
import com.af.v4.system.common.socket.core.channel.ChannelData;

import io.netty.channel.Channel;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * @description: 客户端连接，按服务端地址（host:port）保存
 */
public class ChannelManager {

    private static final ConcurrentHashMap<String, ChannelData> channels = new ConcurrentHashMap<>();

    public static void add(SocketClientConfigItem configItem, Channel channel) {
        // A second add for the same host:port replaces the earlier entry, including its JSON
        // object.
        channels.put(configItem.getAddress(), new ChannelData(configItem, channel, new JSONObject()));
    }

    public static ChannelData get(String address) {
        // Null for an address that was never added.
        return channels.get(address);
    }
}
