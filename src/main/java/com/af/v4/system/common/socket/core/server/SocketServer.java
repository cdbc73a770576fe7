/*
 * Base class for Netty socket servers. run builds one bootstrap through the subclass and binds it
 * to each configured port in turn, blocking until each bind completes. Subclasses supply
 * initBootstrap and destroy.
 */
package com.af.v4.system.common.socket.core.server;

import com.af.v4.system.common.socket.config.SocketConfigItem;

import io.netty.bootstrap.AbstractBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: Socket服务端抽象类
 */
public abstract class SocketServer<B extends AbstractBootstrap<B, C>, C extends Channel> {
    /**
     * 控制台
     */
    private final Logger LOGGER = LoggerFactory.getLogger(SocketServer.class);
    /**
     * 启动Netty服务端
     * @param socketConfigItem Socket服务端配置
     */
    public void run(SocketConfigItem socketConfigItem){
        String socketType = socketConfigItem.getType().getValue();
        LOGGER.info("Netty: 初始化{}服务端[{}],监听端口{},回调业务逻辑名[{}]",
                socketType,
                socketConfigItem.getName(),
                socketConfigItem.getPorts(),
                socketConfigItem.getLogicName());
        // 初始化 ServerBootstrap
        AbstractBootstrap<B, C> bootstrap = initBootstrap();
        // Ports are bound one at a time with the same bootstrap; an interrupt on one port throws
        // and leaves the later ports unbound.
        socketConfigItem.getPorts().forEach(port -> {
            try{
                // Each port goes through toString and then parseInt, so entries may be numbers or
                // numeric strings; any other value throws NumberFormatException.
                ChannelFuture channelFuture = bootstrap.bind(Integer.parseInt(port.toString())).sync();
                channelFuture.channel().closeFuture().addListener((ChannelFutureListener) future -> future.channel().close());
            } catch (InterruptedException e) {
                LOGGER.error("启动{}服务端[{}]时发生异常",socketType, socketConfigItem.getName(), e);
                throw new RuntimeException(e);
            }
        });

    }
    /**
     * 构建 ServerBootstrap
     * @return ServerBootstrap
     */
    @SuppressWarnings("unchecked")
    protected abstract AbstractBootstrap<B, C> initBootstrap();
    /**
     * 关闭Netty服务端
     */
    public abstract void destroy();
}
