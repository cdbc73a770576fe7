/*
 * Builds the two halves of a Modbus TCP request separately, MBAP headers and PDU payloads, for a
 * caller to combine. Read requests take their transaction ID, start address and quantity from a
 * ClientEvent. The single-coil and single-register writes use a fixed transaction ID, address and
 * value. Every PDU carries four data bytes: a two-byte address at offset 0 and a two-byte quantity
 * or value at offset 2. That layout matches the header length of 6.
 */
package com.af.v4.system.common.socket.core.server.modbus.message;

import com.af.v4.system.common.plugins.core.ConvertTools;
import com.af.v4.system.common.socket.config.ClientEvent;
import com.af.v4.system.common.socket.core.server.modbus.util.FunctionCodeConstants;

public class TCPModbusMessageFactory {

    /**
     * Modbus TCP protocol identifier; 0 is the value the MBAP header uses for Modbus.
     */
    public static final short PROTOCOLID = 0;

    /**
     * Both read PDUs below use this header; only the transaction ID varies, copied from the event
     * so a reply can be matched to its request.
     */
    public static MBAPHeader newReadReqHeader(ClientEvent event) {
        final byte unitId = 1;
        // Counts the bytes after the length field: unit ID (1) + function code (1) + 4 data bytes
        // = 6.
        final short length = 6;

        // 解析配置类并创建报文头
        MBAPHeader mbapHeader = new MBAPHeader();
        mbapHeader.setTransactionId(event.getTransactionId());
        mbapHeader.setProtocolId(PROTOCOLID);
        mbapHeader.setUnitId(unitId);
        mbapHeader.setLength(length);

        return mbapHeader;
    }

    /**
     * Read Coils request: bytes from the event's hex address string are copied in at offset 0, and
     * its length, as the coil count, at offset 2.
     */
    public static PduPayload newReadCoilsReqPdu(ClientEvent event) {
        PduPayload pduPayload = new PduPayload();
        String address = event.getAddress();
        int quantity = event.getLength();
        short bytelength = 4;
        byte[] pduBytes = new byte[bytelength];

        //读取功能码
        pduPayload.setFunctionCode(FunctionCodeConstants.ReadCoils);
        //读取数据长度
        pduPayload.setDataLength(bytelength);
        //起始地址
        ConvertTools.copyBytes(pduBytes, ConvertTools.hexStrToByte(address), 0);
        //线圈数量
        ConvertTools.copyBytes(pduBytes, ConvertTools.intToBytesBig(quantity), 2);
        //保存数据
        pduPayload.setData(pduBytes);

        return pduPayload;
    }

    /**
     * Same layout as newReadCoilsReqPdu except for the function code, so the event's length is
     * read as a register count.
     */
    public static PduPayload newReadHoldingRegistersReqPdu(ClientEvent event) {
        PduPayload pduPayload = new PduPayload();
        String address = event.getAddress();
        int quantity = event.getLength();
        short bytelength = 4;
        byte[] pduBytes = new byte[bytelength];

        //读取功能码
        pduPayload.setFunctionCode(FunctionCodeConstants.ReadHoldingRegisters);
        //读取数据长度
        pduPayload.setDataLength(bytelength);
        //起始地址
        ConvertTools.copyBytes(pduBytes, ConvertTools.hexStrToByte(address), 0);
        //寄存器数量
        ConvertTools.copyBytes(pduBytes, ConvertTools.intToBytesBig(quantity), 2);
        //保存数据
        pduPayload.setData(pduBytes);

        return pduPayload;
    }

    public static MBAPHeader newWriteSingleCoilReqHeader() {
        final byte unitId = 1;
        // Fixed at 3 rather than taken from an event, unlike newReadReqHeader.
        final short transactionId = 3;
        final short length = 6;

        // 创建报文头
        MBAPHeader mbapHeader = new MBAPHeader();
        mbapHeader.setTransactionId(transactionId);
        mbapHeader.setProtocolId(PROTOCOLID);
        mbapHeader.setUnitId(unitId);
        mbapHeader.setLength(length);

        return mbapHeader;
    }

    public static PduPayload newWriteSingleCoilReqPdu() {
        PduPayload pduPayload = new PduPayload();
        // Coil address as four hex digits, filling the two address bytes at offset 0.
        String address = "00AC";
        // 线圈置为 ON 的值为 0xFF00（OFF 为 0x0000）
        int values = 0xFF00;
        short bytelength = 4;
        byte[] pduBytes = new byte[bytelength];

        //读取功能码
        pduPayload.setFunctionCode(FunctionCodeConstants.WriteSingleCoil);
        //读取数据长度
        pduPayload.setDataLength(bytelength);
        //写入线圈地址
        ConvertTools.copyBytes(pduBytes, ConvertTools.hexStrToByte(address), 0);
        //写入线圈内容
        ConvertTools.copyBytes(pduBytes, ConvertTools.intToBytesBig(values), 2);
        //保存数据
        pduPayload.setData(pduBytes);

        return pduPayload;
    }

    public static MBAPHeader newWriteSingleRegisterReqHeader() {
        final byte unitId = 1;
        // Fixed at 4, distinct from the coil write's 3.
        final short transactionId = 4;
        final short length = 6;

        // 创建报文头
        MBAPHeader mbapHeader = new MBAPHeader();
        mbapHeader.setTransactionId(transactionId);
        mbapHeader.setProtocolId(PROTOCOLID);
        mbapHeader.setUnitId(unitId);
        mbapHeader.setLength(length);

        return mbapHeader;
    }

    public static PduPayload newWriteSingleRegisterReqPdu() {
        PduPayload pduPayload = new PduPayload();
        String address = "00AC";
        // Register value 27 (0x001B), placed in the two bytes at offset 2.
        int values = 27;
        short bytelength = 4;
        byte[] pduBytes = new byte[bytelength];

        //读取功能码
        pduPayload.setFunctionCode(FunctionCodeConstants.WriteSingleRegister);
        //读取数据长度
        pduPayload.setDataLength(bytelength);
        //写入寄存器地址
        ConvertTools.copyBytes(pduBytes, ConvertTools.hexStrToByte(address), 0);
        //写入寄存器内容
        ConvertTools.copyBytes(pduBytes, ConvertTools.intToBytesBig(values), 2);
        //保存数据
        pduPayload.setData(pduBytes);

        return pduPayload;
    }
}
