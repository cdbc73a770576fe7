package com.af.v4.system.common.socket.core.channel;

import com.af.v4.system.common.socket.config.SocketConfigItem;

import io.netty.channel.Channel;

import org.json.JSONObject;

/**
 * @description: 自定义Channel数据
 */
public record ChannelData(SocketConfigItem configItem, Channel channel, JSONObject globalParams) {
}
