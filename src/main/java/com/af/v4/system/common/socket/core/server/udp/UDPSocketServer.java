/*
 * UDP server on a Netty Bootstrap with NIO datagram channels, where each channel's pipeline gets a
 * DatagramPacketChannelHandler. Each instance owns its event loop group, which is created with the
 * object and shut down by destroy.
 */
package com.af.v4.system.common.socket.core.server.udp;

import com.af.v4.system.common.socket.config.SocketConfigItem;
import com.af.v4.system.common.socket.core.channel.impl.DatagramPacketChannelHandler;
import com.af.v4.system.common.socket.core.client.ClientManager;
import com.af.v4.system.common.socket.core.server.SocketServer;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramChannel;
import io.netty.channel.socket.nio.NioDatagramChannel;

/**
 * @description: UDP服务端
 */
public class UDPSocketServer extends SocketServer<Bootstrap, Channel> {

    /**
     * 事件循环组
     */
    private final EventLoopGroup group = new NioEventLoopGroup();

    @Override
    public void run(SocketConfigItem socketConfigItem) {
        // The config goes into ClientManager before the server starts, so it is in place before
        // any datagram reaches a handler.
        ClientManager.setConfig(socketConfigItem);
        super.run(socketConfigItem);
    }

    @Override
    protected Bootstrap initBootstrap() {
        return new Bootstrap()
                .group(group)
                .channel(NioDatagramChannel.class)
                .handler(new ChannelInitializer<DatagramChannel>() {

                    @Override
                    protected void initChannel(DatagramChannel ch) {
                        // Each channel gets its own handler instance, so channels share no handler
                        // state.
                        ch.pipeline().addLast(new DatagramPacketChannelHandler());
                    }
                });
    }

    @Override
    public void destroy() {
        // Stops the group's threads and the channels registered on them; the config in
        // ClientManager stays in place.
        group.shutdownGracefully();
    }
}
