/*
 * Pairs an MBAP header with a PDU payload as one Modbus TCP message.
 */
package com.af.v4.system.common.socket.core.server.modbus.message;

public class TCPModbusMessage {

    public MBAPHeader mbapHeader;
    public PduPayload pduPayload;


}
