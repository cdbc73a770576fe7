/*
 * Holds one Modbus PDU: function code, declared data length and data bytes, plus a derived copy of
 * the data with its first byte dropped.
 */
package com.af.v4.system.common.socket.core.server.modbus.message;

import java.util.Arrays;

public class PduPayload {
    private int functionCode;
    private short dataLength;
    private byte[] data;
    private byte[] realData;

    public void setFunctionCode(int code) {
        this.functionCode = code;
    }

    public int getFunctionCode() {
        return functionCode;
    }

    public short getDataLength() {
        return dataLength;
    }

    public void setDataLength(short dataLength) {
        this.dataLength = dataLength;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getRealData() {
        return realData;
    }

    /**
     * realData is rebuilt on every call: {0x02,0x01,0x05} gives {0x01,0x05}; zero or one byte
     * gives an empty array; null throws NullPointerException.
     */
    public void setData(byte[] data) {
        this.data = data;
        if (data.length <= 1) {
            this.realData = new byte[0];
        } else {
            this.realData = Arrays.copyOfRange(data, 1, data.length);
        }
    }
}
