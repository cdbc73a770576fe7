/*
 * Builds read requests from polling events and writes them to the channel registered under a
 * device address. The header comes from the event, the PDU is picked by the event's function code,
 * and the channel's encoder turns the message into a frame.
 */
package com.af.v4.system.common.socket.core.server.modbus.message;

import com.af.v4.system.common.socket.config.ClientEvent;
import com.af.v4.system.common.socket.core.client.ChannelManager;
import com.af.v4.system.common.socket.core.server.modbus.util.FunctionCodeConstants;

/**
 * @description: 向Modbus设备发送请求
 */
public class ModbusSendUtil {

    /**
     * 由起始地址与数量生成事务标识符，相同的组合得到相同的值
     */
    public static short getTransactionIdentifier(String address, int length) {
        // The hash of "address:length" is cut to its low 16 bits, so equal pairs always get the
        // same id, but two different pairs can share one.
        return (short) (address + ":" + length).hashCode();
    }

    /**
     * 按事件发送读请求
     *
     * @param address 服务端地址（host:port）
     * @param event   事件
     */
    public static void readData(String address, ClientEvent event) {
        TCPModbusMessage message = new TCPModbusMessage();
        message.mbapHeader = TCPModbusMessageFactory.newReadReqHeader(event);
        // Only ReadCoils picks the coil request; every other function code, a write code too, gets
        // a read-holding-registers PDU.
        message.pduPayload = event.getFunctionCode() == FunctionCodeConstants.ReadCoils
                ? TCPModbusMessageFactory.newReadCoilsReqPdu(event)
                : TCPModbusMessageFactory.newReadHoldingRegistersReqPdu(event);
        // The address must already be in ChannelManager, or get returns null; writeAndFlush
        // returns without waiting for the send.
        ChannelManager.get(address).channel().writeAndFlush(message);
    }
}
