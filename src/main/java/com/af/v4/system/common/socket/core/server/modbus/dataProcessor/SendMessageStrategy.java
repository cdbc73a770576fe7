/*
 * Appends a Modbus PDU to an outgoing Netty buffer: the function code as one byte, then the data
 * bytes, after whatever the buffer already holds.
 */
package com.af.v4.system.common.socket.core.server.modbus.dataProcessor;

import com.af.v4.system.common.socket.core.server.modbus.message.PduPayload;

import io.netty.buffer.ByteBuf;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendMessageStrategy {
	private final Logger LOGGER = LoggerFactory.getLogger(SendMessageStrategy.class);
	public ByteBuf sendMessage(ByteBuf real, PduPayload pdu){
		real.writeByte(pdu.getFunctionCode());
		real.writeBytes(pdu.getData());
		return real;
	}
}
