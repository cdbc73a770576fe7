/*
 * Base for Netty inbound handlers that pass a received packet to the logic engine. The bytes
 * become text by the encode type of the current server config, go into JSON together with the
 * sender address, and are run by the configured logic, whose result comes back as a string.
 */
package com.af.v4.system.common.socket.core.channel;

import com.af.v4.system.common.core.utils.SpringUtils;
import com.af.v4.system.common.logic.service.LogicService;
import com.af.v4.system.common.plugins.core.ConvertTools;
import com.af.v4.system.common.socket.config.SocketConfigItem;
import com.af.v4.system.common.socket.core.client.ClientManager;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.SimpleChannelInboundHandler;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * @description: 通道处理器基类，将报文交给业务逻辑
 */
public abstract class AbstractChannelHandler<T> extends SimpleChannelInboundHandler<T> {

    /**
     * 按编码方式把报文转为文本，与来源地址一起交给业务逻辑
     *
     * @param msg     报文
     * @param address 来源地址
     * @return 业务逻辑的结果
     */
    protected String runBusiness(ByteBuf msg, String address) {
        // Read from ClientManager's static slot, which UDPSocketServer.run sets, so this works
        // only after a server has started; with several servers, every handler reads the last
        // one's settings.
        SocketConfigItem config = ClientManager.getConfig();
        // Copies the readable bytes without moving the reader index, so msg is left unchanged for
        // the caller.
        byte[] bytes = ByteBufUtil.getBytes(msg);
        String value = switch (config.getEncodeType()) {
            case BASE64 -> new String(ConvertTools.base64Encode(bytes), StandardCharsets.UTF_8);
            case HEX -> ConvertTools.byteToHexStr(bytes);
            // Hex is taken of the Base64 text's ASCII bytes, so the result is about 8/3 the input
            // length.
            case HEX_BASE64 -> ConvertTools.byteToHexStr(ConvertTools.base64Encode(bytes));
            // STRING ends up here; invalid UTF-8 sequences turn into U+FFFD, so non-text bytes may
            // not come back unchanged.
            default -> new String(bytes, StandardCharsets.UTF_8);
        };
        JSONObject params = new JSONObject();
        params.put("value", value);
        params.put("address", address);
        // The bean is looked up on every call; a null result turns into the text "null".
        return String.valueOf(SpringUtils.getBean(LogicService.class).run(config.getLogicName(), params));
    }
}
