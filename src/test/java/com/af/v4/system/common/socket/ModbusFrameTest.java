package com.af.v4.system.common.socket;

import com.af.v4.system.common.socket.config.ClientEvent;
import com.af.v4.system.common.socket.config.SocketClientConfigItem;
import com.af.v4.system.common.socket.core.channel.impl.ModbusResponseEncoder;
import com.af.v4.system.common.socket.core.client.ChannelManager;
import com.af.v4.system.common.socket.core.server.modbus.message.ModbusSendUtil;
import com.af.v4.system.common.socket.core.server.modbus.message.TCPModbusMessage;
import com.af.v4.system.common.socket.core.server.modbus.message.TCPModbusMessageFactory;
import com.af.v4.system.common.socket.core.server.modbus.util.FunctionCodeConstants;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ModbusFrameTest {

    final EmbeddedChannel channel = new EmbeddedChannel(new ModbusResponseEncoder());

    @Test
    void requestsComeOutAsModbusTcpFrames() {
        SocketClientConfigItem device = new SocketClientConfigItem();
        device.setHost("device");
        ChannelManager.add(device, channel);
        ClientEvent event = new ClientEvent();
        event.setAddress("006B");
        event.setLength(3);
        event.setTransactionId((short) 1);

        ModbusSendUtil.readData(device.getAddress(), event);
        assertEquals("0001000000060103006b0003", sent());
        event.setFunctionCode(FunctionCodeConstants.ReadCoils);
        ModbusSendUtil.readData(device.getAddress(), event);
        assertEquals("0001000000060101006b0003", sent());

        TCPModbusMessage message = new TCPModbusMessage();
        message.mbapHeader = TCPModbusMessageFactory.newWriteSingleCoilReqHeader();
        message.pduPayload = TCPModbusMessageFactory.newWriteSingleCoilReqPdu();
        channel.writeOutbound(message);
        assertEquals("000300000006010500ac0001", sent());
        message.mbapHeader = TCPModbusMessageFactory.newWriteSingleRegisterReqHeader();
        message.pduPayload = TCPModbusMessageFactory.newWriteSingleRegisterReqPdu();
        channel.writeOutbound(message);
        assertEquals("000400000006010600ac001b", sent());
    }

    String sent() {
        ByteBuf frame = channel.readOutbound();
        return ByteBufUtil.hexDump(frame);
    }
}
