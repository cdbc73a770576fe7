/*
 * Cuts the TCP byte stream into whole Modbus TCP frames, using the length held in the MBAP header.
 * Each complete frame is passed down the pipeline as a DefaultByteBufHolder, while a partial frame
 * stays in the cumulation buffer until more bytes arrive.
 */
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
 * @description: 按 MBAP 头中的长度切出每个完整报文，复制为一个消息交给后续处理器
 */
@Component
public class ModbusRequestDecoder extends ByteToMessageDecoder {
    /**
     * 控制台
     */
    private final Logger LOGGER = LoggerFactory.getLogger(ModbusRequestDecoder.class);

    @Override
    protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list) {
        // MBAP 头的长度字段（第5、6字节）是其后的字节数，报文总长为其加6
        if (byteBuf.readableBytes() < 6) {
            // Returning without reading leaves the bytes buffered, and ByteToMessageDecoder calls
            // decode again once more data has come.
            return;
        }
        // getUnsignedShort peeks without moving the reader index; for example, a length field of 6
        // gives a frame of 12 bytes.
        int frameLength = 6 + byteBuf.getUnsignedShort(byteBuf.readerIndex() + 4);
        if (byteBuf.readableBytes() < frameLength) {
            return;
        }
        // readSlice moves past the frame, and the copy detaches the message from the cumulation
        // buffer, which the decoder may discard or reuse.
        ByteBuf copiedBuf = Unpooled.copiedBuffer(byteBuf.readSlice(frameLength));
        DefaultByteBufHolder tcpModbusByteBufHolder = new DefaultByteBufHolder(copiedBuf);
        list.add(tcpModbusByteBufHolder);
    }
}
