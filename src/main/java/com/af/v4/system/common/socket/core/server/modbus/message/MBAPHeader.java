/*
 * Mutable holder for the four fields of a Modbus TCP header. On the wire the first three take two
 * bytes each and the unit id one, seven bytes in all. MBAPHeaderDecoder fills it from received
 * bytes, and ModbusResponseEncoder writes it out.
 */
package com.af.v4.system.common.socket.core.server.modbus.message;

/**
 * @description: Modbus TCP 报文头（MBAP）
 */
public class MBAPHeader {
    /**
     * Java short is signed, so a wire value of FF FF reads back as -1 and is still written out as
     * FF FF.
     */
    private short transactionId;
    private short protocolId;
    private short length;
    private byte unitId;

    public short getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(short transactionId) {
        this.transactionId = transactionId;
    }

    public short getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(short protocolId) {
        this.protocolId = protocolId;
    }

    public short getLength() {
        return length;
    }

    public void setLength(short length) {
        this.length = length;
    }

    public byte getUnitId() {
        return unitId;
    }

    public void setUnitId(byte unitId) {
        this.unitId = unitId;
    }
}
