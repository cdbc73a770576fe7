package com.af.v4.system.common.socket.core.channel.impl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DefaultByteBufHolder;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description: 将收到的全部字节复制为一个消息交给后续处理器
 */
@Component
public class ModbusRequestDecoder extends ByteToMessageDecoder {
    /**
     * 控制台
     */
    private final Logger LOGGER = LoggerFactory.getLogger(ModbusRequestDecoder.class);

    @Override
    protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list) {
        byteBuf.resetReaderIndex();
        ByteBuf copiedBuf = Unpooled.copiedBuffer(byteBuf);
        DefaultByteBufHolder tcpModbusByteBufHolder = new DefaultByteBufHolder(copiedBuf);
        list.add(tcpModbusByteBufHolder);
        byteBuf.clear();
    }
}
