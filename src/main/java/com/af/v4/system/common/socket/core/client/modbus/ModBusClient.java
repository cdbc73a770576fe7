/*
 * Connects to a Modbus TCP device and polls it. initBootstrap sets up a Netty client whose
 * pipeline frames and handles Modbus messages, and senMes schedules one repeating read task for
 * each configured event. Each task stores its event in the static modBusEventMap under a
 * transaction id before sending, so that ModbusTCPChannelHandler can match the reply to it.
 * destroy stops both the event loop group and the polling executor.
 */
package com.af.v4.system.common.socket.core.client.modbus;

import com.af.v4.system.common.liuli.utils.ApplicationUtils;
import com.af.v4.system.common.liuli.utils.enums.OSTypeEnum;
import com.af.v4.system.common.socket.config.ClientEvent;
import com.af.v4.system.common.socket.config.SocketClientConfigItem;
import com.af.v4.system.common.socket.core.channel.impl.ModbusRequestDecoder;
import com.af.v4.system.common.socket.core.channel.impl.ModbusResponseEncoder;
import com.af.v4.system.common.socket.core.channel.impl.ModbusTCPChannelHandler;
import com.af.v4.system.common.socket.core.server.SocketClient;
import com.af.v4.system.common.socket.core.server.modbus.message.ModbusSendUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.ServerChannel;
import io.netty.channel.epoll.EpollEventLoopGroup;
import io.netty.channel.epoll.EpollSocketChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

/**
 * @description: Modbus协议客户端
 */
public class ModBusClient extends SocketClient<ServerChannel> {

    /**
     * Modbus设备通讯事务唯一标识符 无法完全确保唯一
     */
    public static final ConcurrentHashMap<Short, ClientEvent> modBusEventMap = new ConcurrentHashMap<>(128);

    /**
     * 事件循环组
     */
    private EventLoopGroup group;

    /**
     * 事件轮询线程池
     */
    private ScheduledExecutorService executor;

    @SuppressWarnings("unchecked")
    @Override
    protected Bootstrap initBootstrap(SocketClientConfigItem socketConfigItem) {
        Class<? extends Channel> channelClass;
        // Uses the native epoll transport on Linux and NIO on other systems; the group is kept in
        // a field so destroy can shut it down, and each call replaces it.
        if (ApplicationUtils.getOSType() == OSTypeEnum.LINUX) {
            group = new EpollEventLoopGroup();
            channelClass = EpollSocketChannel.class;
        } else {
            group = new NioEventLoopGroup();
            channelClass = NioSocketChannel.class;
        }
        return new Bootstrap()
                .group(group)
                .channel(channelClass)
                .handler(new ChannelInitializer<SocketChannel>() {

                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Every channel gets new handler instances. The decoder must come before
                        // ModbusTCPChannelHandler, which expects one whole frame per message as a
                        // DefaultByteBufHolder.
                        ch.pipeline().addLast(new ModbusRequestDecoder());
                        ch.pipeline().addLast(new ModbusResponseEncoder());
                        ch.pipeline().addLast(new ModbusTCPChannelHandler());
                    }
                });
    }

    @Override
    @PreDestroy
    public void destroy() {
        // The null checks cover a destroy call made before initBootstrap or senMes has run.
        if (group != null) {
            group.shutdownGracefully();
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void senMes(
                       SocketClientConfigItem socketClientConfigItem) {

        // When there are no events, no executor is created and nothing is polled.
        if (!socketClientConfigItem.getEvents().isEmpty()) {

            // The pool size is half the event count rounded up, plus one; for example, 5 events
            // give ceil(2.5) + 1 = 4 threads.
            int taskCount = (int) Math.ceil(socketClientConfigItem.getEvents().size() / 2.0) + 1;

            executor = Executors.newScheduledThreadPool(taskCount);
            List<Runnable> tasks = socketClientConfigItem.getEvents().stream().map(event -> (Runnable) () -> {
                // The id is stored in the map and on the event before readData sends, so the reply
                // can already be matched when it arrives.
                short transactionIdentifier = ModbusSendUtil.getTransactionIdentifier(event.getAddress(), event.getLength());
                modBusEventMap.put(transactionIdentifier, event);
                event.setTransactionId(transactionIdentifier);
                ModbusSendUtil.readData(socketClientConfigItem.getAddress(), event);
            }).toList();

            // Tasks and events share the same indexes. Each task runs once at once and then every
            // event.getTime() seconds; a time that is not positive makes scheduleAtFixedRate throw
            // IllegalArgumentException.
            for (int i = 0; i < tasks.size(); i++) {
                Runnable task = tasks.get(i);
                long interval = socketClientConfigItem.getEvents().get(i).getTime();
                executor.scheduleAtFixedRate(task, 0, interval, TimeUnit.SECONDS);
            }
        }
    }
}
