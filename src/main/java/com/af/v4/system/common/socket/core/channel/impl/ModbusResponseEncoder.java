/*
 * Turns an outgoing TCPModbusMessage into bytes: the seven MBAP header bytes are written
 * big-endian from the message's header, then the strategy object writes the PDU after them.
 */
package com.af.v4.system.common.socket.core.channel.impl;

import com.af.v4.system.common.socket.core.server.modbus.dataProcessor.SendMessageStrategy;
import com.af.v4.system.common.socket.core.server.modbus.message.MBAPHeader;
import com.af.v4.system.common.socket.core.server.modbus.message.TCPModbusMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * @description: 将Modbus TCP请求编码为报文：MBAP报文头，然后PDU
 */
public class ModbusResponseEncoder extends MessageToByteEncoder<TCPModbusMessage> {

    private final SendMessageStrategy sendMessageStrategy = new SendMessageStrategy();

    @Override
    protected void encode(ChannelHandlerContext ctx, TCPModbusMessage msg, ByteBuf out) {
        MBAPHeader header = msg.mbapHeader;
        // writeShort keeps the low 16 bits in network order, so transaction id 1 goes out as 00
        // 01.
        out.writeShort(header.getTransactionId());
        out.writeShort(header.getProtocolId());
        // Written as stored, not counted from the payload, so whoever builds the header must set
        // it to the unit id plus PDU bytes, e.g. 6 for 01 03 00 6B 00 03.
        out.writeShort(header.getLength());
        out.writeByte(header.getUnitId());
        sendMessageStrategy.sendMessage(out, msg.pduPayload);
    }
}
