/*
 * Configuration for one Modbus TCP client: the device's host and port, a connect timeout and the
 * events to poll, on top of the inherited fields. The constructor switches the inherited type to
 * MODBUS_TCP. getAddress builds the host:port key under which ChannelManager stores the
 * connection.
 */
package com.af.v4.system.common.socket.config;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: Socket客户端配置项
 */
public class SocketClientConfigItem extends SocketConfigItem {
    /**
     * 服务端地址
     */
    private String host;
    /**
     * 服务端端口
     */
    private int port;
    /**
     * 连接超时时间（秒）
     */
    private int connectionTimeout = 10;
    /**
     * 轮询事件
     */
    private List<ClientEvent> events = new ArrayList<>();

    public SocketClientConfigItem() {
        // Overrides the parent's UDP default, so every bound client entry reports MODBUS_TCP
        // unless type is set explicitly.
        setType(SocketType.MODBUS_TCP);
    }

    public String getAddress() {
        // Host "device" with an unset port gives "device:0", and an unset host gives "null:0";
        // ModbusSendUtil.readData needs this same string to find the channel.
        return host + ":" + port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public List<ClientEvent> getEvents() {
        return events;
    }

    public void setEvents(List<ClientEvent> events) {
        this.events = events;
    }
}
