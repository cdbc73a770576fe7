/*
 * One polling job for a Modbus TCP client: which block of registers or coils to read, how often,
 * how the returned bytes are decoded, and which business logic gets the value under which
 * parameter name. Events are bound from socket.clients[n].events[m], and ModbusSendUtil reads them
 * to build each request.
 */
package com.af.v4.system.common.socket.config;

import com.af.v4.system.common.socket.core.server.modbus.util.FunctionCodeConstants;

/**
 * @description: 客户端轮询事件
 */
public class ClientEvent {
    /**
     * 起始地址（4位十六进制，如 006B）
     */
    private String address;
    /**
     * 寄存器或线圈数量
     */
    private int length;
    /**
     * 轮询间隔（秒）
     */
    private long time;
    /**
     * 数据在业务逻辑参数中的名称
     */
    private String alias;
    /**
     * 回调业务逻辑名
     */
    private String logicName;
    /**
     * 数据解析方式
     */
    private DecodeType decodeType = DecodeType.RAW;
    /**
     * 功能码：读保持寄存器或读线圈
     */
    private int functionCode = FunctionCodeConstants.ReadHoldingRegisters;
    /**
     * 事务标识符
     */
    private short transactionId;

    /**
     * Kept as text; in the frame test "006B" goes out as the two bytes 00 6B.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Sent as the quantity field: length 3 goes out as 00 03 after the start address.
     */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLogicName() {
        return logicName;
    }

    public void setLogicName(String logicName) {
        this.logicName = logicName;
    }

    public DecodeType getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(DecodeType decodeType) {
        this.decodeType = decodeType;
    }

    public int getFunctionCode() {
        return functionCode;
    }

    /**
     * Only FunctionCodeConstants.ReadCoils makes ModbusSendUtil.readData build a coil request; any
     * other value, including the default, builds a read-holding-registers request.
     */
    public void setFunctionCode(int functionCode) {
        this.functionCode = functionCode;
    }

    public short getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(short transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * 数据解析方式，RAW 为字节列表
     */
    public enum DecodeType {
        /**
         * Data bytes 41 48 00 00 give 12.5 under FLOAT; bytes 01 2C give 300 under
         * BYTE_TO_SCALED_INT and [1, 44] under RAW.
         */
        RAW, FLOAT, BYTE_TO_SCALED_INT
    }
}
