/*
 * Reads the seven-byte MBAP header from the front of a buffer into an MBAPHeader and leaves the
 * reader index at the PDU.
 */
package com.af.v4.system.common.socket.core.server.modbus.util;

import com.af.v4.system.common.socket.core.server.modbus.message.MBAPHeader;

import io.netty.buffer.ByteBuf;

/**
 * @description: 读取7字节的MBAP报文头
 */
public class MBAPHeaderDecoder {

    public static MBAPHeader decode(ByteBuf in) {
        MBAPHeader mbapHeader = new MBAPHeader();
        // Fields are read big-endian in wire order; with fewer than seven readable bytes, Netty
        // throws IndexOutOfBoundsException.
        mbapHeader.setTransactionId(in.readShort());
        mbapHeader.setProtocolId(in.readShort());
        mbapHeader.setLength(in.readShort());
        mbapHeader.setUnitId(in.readByte());
        return mbapHeader;
    }
}
