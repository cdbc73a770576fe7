/*
 * Handles each framed Modbus TCP reply. It reads the MBAP header, the function code and the
 * remaining data bytes into a PduPayload, then looks up the ClientEvent that ModBusClient
 * registered under the same transaction id. The payload is turned into text according to the
 * event's decode type, and the event's logic is run with it.
 */
package com.af.v4.system.common.socket.core.channel.impl;

import com.af.v4.system.common.core.utils.SpringUtils;
import com.af.v4.system.common.logic.service.LogicService;
import com.af.v4.system.common.plugins.core.ConvertTools;
import com.af.v4.system.common.socket.config.ClientEvent;
import com.af.v4.system.common.socket.core.channel.AbstractChannelHandler;
import com.af.v4.system.common.socket.core.client.modbus.ModBusClient;
import com.af.v4.system.common.socket.core.server.modbus.message.MBAPHeader;
import com.af.v4.system.common.socket.core.server.modbus.message.PduPayload;
import com.af.v4.system.common.socket.core.server.modbus.util.MBAPHeaderDecoder;

import io.netty.buffer.DefaultByteBufHolder;
import io.netty.channel.ChannelHandlerContext;

import java.util.Arrays;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 自定义Modbus TCP协议传输
 */
public class ModbusTCPChannelHandler extends AbstractChannelHandler<DefaultByteBufHolder> {

    /**
     * 固定头长度
     */
    public static final int HEADER_LENGTH = 8;

    /**
     * 控制台
     */
    private final Logger LOGGER = LoggerFactory.getLogger(ModbusTCPChannelHandler.class);
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DefaultByteBufHolder msg) {
        int totalLen = msg.content().readableBytes();
        // Frames shorter than the header plus the function code are logged and dropped.
        if (totalLen < HEADER_LENGTH) {
            LOGGER.info("not modbus TCP protocol:");
            return;
        }
        // dataLength below assumes that the header decode and the function code read exactly
        // HEADER_LENGTH bytes, which is the case for the 7-byte MBAP header and the 1-byte
        // function code of Modbus TCP.
        MBAPHeader mbapHeader =  MBAPHeaderDecoder.decode(msg.content());
        PduPayload pduPayload = new PduPayload();
        short functionCode = msg.content().readUnsignedByte();
        pduPayload.setFunctionCode(functionCode);
        int dataLength = 0;
        // For example, a 13-byte frame leaves 5 data bytes, and a frame of exactly 8 bytes yields
        // an empty data array.
        if (totalLen > HEADER_LENGTH) {
            dataLength = totalLen - HEADER_LENGTH;
        }
        pduPayload.setDataLength((short) dataLength);

        byte[] data = new byte[dataLength];

        msg.content().readBytes(data);

        pduPayload.setData(data);

        // The match uses only the transaction id, read from the static map that ModBusClient's
        // polling tasks fill; a reply whose id has no entry is logged and ignored.
        ClientEvent event = ModBusClient.modBusEventMap.get(mbapHeader.getTransactionId());
        if (event == null) {
            LOGGER.warn("unknown modbus transaction id: {}", mbapHeader.getTransactionId());
            return;
        }

        // FLOAT and BYTE_TO_SCALED_INT convert getRealData() starting at offset 0; any other
        // decode type gives the array text, such as [1, 2].
        String textData = switch (event.getDecodeType()) {
            case FLOAT -> Float.toString(ConvertTools.bytesToFloat(pduPayload.getRealData()));
            case BYTE_TO_SCALED_INT -> Integer.toString(ConvertTools.bytesToInt(pduPayload.getRealData(),0));
            default -> Arrays.toString(pduPayload.getRealData());
        };
        // The logic receives the event under the key "event" and the converted text under the
        // event's alias.
        JSONObject logicParam = new JSONObject();
        logicParam.put("event",event);
        logicParam.put(event.getAlias(), textData);
        // LogicService is fetched from the Spring context on each message, because this handler is
        // created with new for each channel and nothing is injected into it.
        LogicService logicService = SpringUtils.getBean(LogicService.class);
        logicService.run(event.getLogicName(),logicParam);
    }
}
