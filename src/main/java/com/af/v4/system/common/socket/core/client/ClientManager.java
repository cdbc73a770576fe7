/*
 * Holds one SocketConfigItem in a static field: UDPSocketServer.run writes it,
 * AbstractChannelHandler reads it for every packet, and each set replaces the previous config.
 */
package com.af.v4.system.common.socket.core.client;

import com.af.v4.system.common.socket.config.SocketConfigItem;

/**
 * @description: 运行中的UDP服务端配置
 */
public class ClientManager {

    private static SocketConfigItem config;

    public static SocketConfigItem getConfig() {
        return config;
    }

    public static void setConfig(SocketConfigItem socketConfigItem) {
        config = socketConfigItem;
    }
}
