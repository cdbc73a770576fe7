/*
 * Base class for Netty socket clients. connect builds the subclass's Bootstrap, applies the
 * connect timeout and connects to the configured host and port. On success it registers the
 * channel with ChannelManager and starts sending through senMes. Subclasses supply initBootstrap,
 * senMes and destroy.
 */
package com.af.v4.system.common.socket.core.server;

import com.af.v4.system.common.socket.config.SocketClientConfigItem;
import com.af.v4.system.common.socket.core.client.ChannelManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: Socket客户端抽象类
 */
public abstract class SocketClient<C extends Channel> extends Bootstrap {

    /**
     * 控制台
     */
    private final Logger LOGGER = LoggerFactory.getLogger(SocketClient.class);

    /**
     * 连接Netty服务端
     *
     * @param socketConfigItem Socket客户端配置
     */
    public void connect(SocketClientConfigItem socketConfigItem) {
        String socketType = socketConfigItem.getType().getValue();
        LOGGER.info("Netty: 连接{}服务端[{}],监听端口{}", socketType, socketConfigItem.getName(), socketConfigItem.getAddress());

        // 初始化 Bootstrap
        Bootstrap bootstrap = initBootstrap(socketConfigItem);
        try {

            // The timeout is configured in seconds and converted to milliseconds, so 5 becomes
            // 5000.
            bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, socketConfigItem.getConnectionTimeout() * 1000);

            // sync blocks the caller until the connect attempt ends; if the connect fails, sync
            // throws its cause instead of returning.
            ChannelFuture channelFuture = bootstrap.connect(new InetSocketAddress(socketConfigItem.getHost(), socketConfigItem.getPort())).sync();
            if (channelFuture.isSuccess()) {
                ChannelManager.add(socketConfigItem, channelFuture.channel());
                // senMes runs only after the channel has been added to ChannelManager, so senders
                // can find it there.
                senMes(socketConfigItem);
                channelFuture.channel().closeFuture().addListener((ChannelFutureListener) future -> future.channel().close());
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting is logged and rethrown as an unchecked exception to the
            // caller.
            LOGGER.error("启动{}服务端[{}]时发生异常", socketType, socketConfigItem.getName(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 构建 Bootstrap
     *
     * @return Bootstrap
     */
    @SuppressWarnings("unchecked")
    protected abstract Bootstrap initBootstrap(SocketClientConfigItem socketConfigItem);

    /**
     * 关闭
     */
    public abstract void destroy();

    /**
     * 发送消息
     *
     * @param socketClientConfigItem 配置项
     */
    public abstract void senMes(SocketClientConfigItem socketClientConfigItem);
}
