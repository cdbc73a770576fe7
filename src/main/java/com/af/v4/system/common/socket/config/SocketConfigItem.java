/*
 * Settings for one UDP server entry, also the base of the client entry: a name, the protocol type,
 * the ports to listen on, the business logic to call and how packets become text for it. Every
 * field except name and logicName has a default, so a bare entry is a UDP server with no ports and
 * STRING encoding.
 */
package com.af.v4.system.common.socket.config;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: Socket服务端配置项
 */
public class SocketConfigItem {
    /**
     * 名称
     */
    private String name;
    /**
     * 协议类型
     */
    private SocketType type = SocketType.UDP;
    /**
     * 监听端口
     */
    private List<Integer> ports = new ArrayList<>();
    /**
     * 回调业务逻辑名
     */
    private String logicName;
    /**
     * 报文编码方式
     */
    private EncodeType encodeType = EncodeType.STRING;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SocketType getType() {
        return type;
    }

    public void setType(SocketType type) {
        this.type = type;
    }

    public List<Integer> getPorts() {
        return ports;
    }

    public void setPorts(List<Integer> ports) {
        this.ports = ports;
    }

    public String getLogicName() {
        return logicName;
    }

    public void setLogicName(String logicName) {
        this.logicName = logicName;
    }

    public EncodeType getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(EncodeType encodeType) {
        this.encodeType = encodeType;
    }

    /**
     * value is a display label, separate from the constant name that configuration binding
     * matches.
     */
    public enum SocketType {
        UDP("UDP"),
        MODBUS_TCP("Modbus TCP");

        private final String value;

        SocketType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 报文与业务逻辑文本之间的编码方式，STRING 为 UTF-8 文本
     */
    public enum EncodeType {
        /**
         * AbstractChannelHandler.runBusiness switches on these: for bytes 01 FF, BASE64 gives
         * "Af8=", HEX gives "01FF", and HEX_BASE64 gives the hex of the Base64 text, "4166383D".
         */
        STRING, BASE64, HEX, HEX_BASE64
    }
}
