/*
 * Checks the wire format at both ends of the Modbus client pipeline on Netty EmbeddedChannels,
 * with no network. One test sends read and write requests through ModbusResponseEncoder and
 * compares the hex of each frame it emits. The other feeds bytes in uneven pieces to
 * ModbusRequestDecoder and checks that whole frames come out, cut by the MBAP length field.
 */
package com.af.v4.system.common.socket;

import com.af.v4.system.common.socket.config.ClientEvent;
import com.af.v4.system.common.socket.config.SocketClientConfigItem;
import com.af.v4.system.common.socket.core.channel.impl.ModbusRequestDecoder;
import com.af.v4.system.common.socket.core.channel.impl.ModbusResponseEncoder;
import com.af.v4.system.common.socket.core.client.ChannelManager;
import com.af.v4.system.common.socket.core.server.modbus.message.ModbusSendUtil;
import com.af.v4.system.common.socket.core.server.modbus.message.TCPModbusMessage;
import com.af.v4.system.common.socket.core.server.modbus.message.TCPModbusMessageFactory;
import com.af.v4.system.common.socket.core.server.modbus.util.FunctionCodeConstants;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufHolder;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ModbusFrameTest {

    /**
     * The encoder is the only handler here, so each outbound message comes out as one ByteBuf that
     * sent() reads back.
     */
    final EmbeddedChannel channel = new EmbeddedChannel(new ModbusResponseEncoder());

    @Test
    void requestsComeOutAsModbusTcpFrames() {
        SocketClientConfigItem device = new SocketClientConfigItem();
        device.setHost("device");
        // The port stays 0, so the channel is stored under "device:0", the key readData looks up.
        ChannelManager.add(device, channel);
        ClientEvent event = new ClientEvent();
        event.setAddress("006B");
        event.setLength(3);
        event.setTransactionId((short) 1);

        // Expected: 00 01 transaction id as set on the event, 00 00 protocol, 00 06 length, 01
        // unit, 03 read holding registers, 00 6B start, 00 03 quantity.
        ModbusSendUtil.readData(device.getAddress(), event);
        assertEquals("0001000000060103006b0003", sent());
        // The same event with ReadCoils changes only the function byte, to 01.
        event.setFunctionCode(FunctionCodeConstants.ReadCoils);
        ModbusSendUtil.readData(device.getAddress(), event);
        assertEquals("0001000000060101006b0003", sent());

        TCPModbusMessage message = new TCPModbusMessage();
        message.mbapHeader = TCPModbusMessageFactory.newWriteSingleCoilReqHeader();
        message.pduPayload = TCPModbusMessageFactory.newWriteSingleCoilReqPdu();
        channel.writeOutbound(message);
        // Function 05, write single coil; header and PDU both come from the factory, none of it
        // from the event.
        assertEquals("000300000006010500acff00", sent());
        message.mbapHeader = TCPModbusMessageFactory.newWriteSingleRegisterReqHeader();
        message.pduPayload = TCPModbusMessageFactory.newWriteSingleRegisterReqPdu();
        channel.writeOutbound(message);
        // Function 06, write single register, also built wholly by the factory.
        assertEquals("000400000006010600ac001b", sent());
    }

    @Test
    void answersAreSplitAtTheirMbapLength() {
        // The decoder is the only handler, so readInbound returns exactly the frames it emits.
        EmbeddedChannel device = new EmbeddedChannel(new ModbusRequestDecoder());
        // 一次读到一个完整应答和下一个应答的前半，后半随后到达
        device.writeInbound(Unpooled.wrappedBuffer(ByteBufUtil.decodeHexDump("0001000000050103020007000200000007010304414800")));
        // The first buffer held 23 bytes: the first frame's length 5 plus 6 header bytes makes 11,
        // and the second frame's length 7 needs 13 bytes, of which 12 had come, so it waits for
        // this last byte.
        device.writeInbound(Unpooled.wrappedBuffer(ByteBufUtil.decodeHexDump("00")));
        assertEquals("0001000000050103020007", ByteBufUtil.hexDump(device.<ByteBufHolder>readInbound().content()));
        assertEquals("00020000000701030441480000", ByteBufUtil.hexDump(device.<ByteBufHolder>readInbound().content()));
    }

    String sent() {
        // Each call takes the oldest pending frame, so the asserts must follow the order of
        // sending.
        ByteBuf frame = channel.readOutbound();
        return ByteBufUtil.hexDump(frame);
    }
}
