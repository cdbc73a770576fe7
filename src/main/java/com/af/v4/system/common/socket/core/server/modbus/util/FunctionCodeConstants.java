package com.af.v4.system.common.socket.core.server.modbus.util;

/**
 * Modbus function codes. They are ints, but SendMessageStrategy writes them with writeByte, so
 * only the low 8 bits reach the wire. Every code here fits in one byte.
 */
public class FunctionCodeConstants {

    /**
     * 读取线圈（Read Coil Status）
     * Functional code 01 (0x01)
     */
    public final static int ReadCoils = 0x01;

    /**
     * 读取离散输入（Read Discrete Input）
     * Functional code 02 (0x02)
     */
    public final static int ReadDiscreteInputs = 0x02;

    /**
     * 读保持寄存器（Read Holding Registers）
     * Functional code 03 (0x03)
     */
    public final static int ReadHoldingRegisters = 0x03;

    /**
     * 读输入寄存器（Read Input Registers）
     * Functional code 04 (0x04)
     */
    public final static int ReadInputRegisters = 0x04;

    /**
     * 强制单线圈（Force Single Coil）
     * Functional code 05 (0x05)
     */
    public final static int WriteSingleCoil = 0x05;

    /**
     * 预置单寄存器（Preset Single Register）
     * Functional code 06 (0x06)
     */
    public final static int WriteSingleRegister = 0x06;

    /**
     * 强制多线圈（Force Coils）
     * Functional code 15 (0x0F)
     */
    public final static int WriteMultipleCoils = 0x0F;

    /**
     * 预置多寄存器（Preset Registers）
     * Functional code 16 (0x10)
     */
    public final static int WriteMultipleRegisters = 0x10;

}
