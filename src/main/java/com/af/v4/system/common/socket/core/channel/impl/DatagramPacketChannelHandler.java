/*
 * Answers each incoming UDP datagram. The payload and the sender address go to runBusiness from
 * the base handler, and the text it returns is turned back into bytes according to the configured
 * encode type. Those bytes are sent as a single datagram back to the address that sent the
 * request.
 */
package com.af.v4.system.common.socket.core.channel.impl;

import com.af.v4.system.common.plugins.core.ConvertTools;
import com.af.v4.system.common.socket.config.SocketConfigItem;
import com.af.v4.system.common.socket.core.channel.AbstractChannelHandler;
import com.af.v4.system.common.socket.core.client.ClientManager;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.socket.DatagramPacket;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 自定义UDP协议传输
 */
public class DatagramPacketChannelHandler extends AbstractChannelHandler<DatagramPacket>
{
    /**
     * 控制台
     */
    private final Logger LOGGER = LoggerFactory.getLogger(DatagramPacketChannelHandler.class);

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket message) {
        SocketConfigItem configItem = ClientManager.getConfig();
        // The sender's address text is passed along with the raw content, so the business logic
        // can tell one sender from another.
        String response = runBusiness(message.content(),  message.sender().toString());
        byte[] bytes;
        // BASE64 and HEX_BASE64 decode the response text, and HEX parses it as a hex string; any
        // other encode type sends the text as UTF-8 bytes.
        switch (configItem.getEncodeType()) {
            case BASE64 -> bytes = ConvertTools.base64Decode(response.getBytes());
            case HEX -> bytes = ConvertTools.hexStrToByte(response);
            case HEX_BASE64 -> bytes = ConvertTools.base64Decode(ConvertTools.hexStrToByte(response));
            default -> bytes = response.getBytes(StandardCharsets.UTF_8);
        }
        // A new unpooled allocator that prefers direct buffers is created for each reply, and the
        // packet is addressed to message.sender().
        DatagramPacket packet = new DatagramPacket(
                new UnpooledByteBufAllocator(true).buffer().writeBytes(bytes),
                message.sender());
        ctx.writeAndFlush(packet);
    }
}
