package com.af.v4.system.common.socket;

import com.af.v4.system.common.logic.service.LogicService;
import com.af.v4.system.common.socket.config.ClientEvent;
import com.af.v4.system.common.socket.config.SocketConfigItem;
import com.af.v4.system.common.socket.core.channel.impl.DatagramPacketChannelHandler;
import com.af.v4.system.common.socket.core.channel.impl.ModbusTCPChannelHandler;
import com.af.v4.system.common.socket.core.client.ClientManager;
import com.af.v4.system.common.socket.core.client.modbus.ModBusClient;
import com.af.v4.system.common.socket.device.ModbusDeviceStandIn;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.DefaultByteBufHolder;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.socket.DatagramPacket;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

@SpringBootTest
class SocketApplicationTest {

    static int udpPort;

    @MockitoSpyBean
    LogicService logicService;

    @DynamicPropertySource
    static void sockets(DynamicPropertyRegistry registry) throws Exception {
        int devicePort;
        try (DatagramSocket udp = new DatagramSocket(0); ServerSocket tcp = new ServerSocket(0)) {
            udpPort = udp.getLocalPort();
            devicePort = tcp.getLocalPort();
        }
        // 寄存器 0-1：41 48 00 00，即 12.5
        ModbusDeviceStandIn.main(new String[]{String.valueOf(devicePort), "16712", "0"});
        registry.add("socket.servers[0].ports[0]", () -> udpPort);
        registry.add("socket.servers[0].logicName", () -> "echo");
        registry.add("socket.clients[0].port", () -> devicePort);
        registry.add("socket.clients[0].host", () -> "127.0.0.1");
        registry.add("socket.clients[0].events[0].address", () -> "0000");
        registry.add("socket.clients[0].events[0].length", () -> 2);
        registry.add("socket.clients[0].events[0].time", () -> 1);
        registry.add("socket.clients[0].events[0].alias", () -> "reading");
        registry.add("socket.clients[0].events[0].logicName", () -> "meter");
        registry.add("socket.clients[0].events[0].decodeType", () -> "FLOAT");
    }

    @AfterAll
    static void closeDevice() {
        ModbusSlaveFactory.close();
    }

    @Test
    void eachDatagramIsAnsweredByTheLogic() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            socket.setSoTimeout(3000);
            for (String text : List.of("first", "second")) {
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                socket.send(new java.net.DatagramPacket(bytes, bytes.length, new InetSocketAddress("127.0.0.1", udpPort)));
                java.net.DatagramPacket answer = new java.net.DatagramPacket(new byte[64], 64);
                socket.receive(answer);
                assertEquals(text, new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    void modbusEventRunsItsLogicEveryInterval() {
        verify(logicService, timeout(5000).atLeast(2)).run(eq("meter"), argThat(p -> "12.5".equals(p.opt("reading"))));
    }

    @Test
    void everyEncodeTypeBringsTheSendersBytesBack() {
        SocketConfigItem config = ClientManager.getConfig();
        byte[] bytes = "héllo\u0000".getBytes(StandardCharsets.UTF_8);
        InetSocketAddress sender = new InetSocketAddress("127.0.0.1", 40000);
        try {
            for (SocketConfigItem.EncodeType type : SocketConfigItem.EncodeType.values()) {
                config.setEncodeType(type);
                EmbeddedChannel channel = new EmbeddedChannel(new DatagramPacketChannelHandler());
                channel.writeInbound(new DatagramPacket(Unpooled.wrappedBuffer(bytes), sender, sender));
                DatagramPacket answer = channel.readOutbound();
                assertEquals(sender, answer.recipient());
                assertArrayEquals(bytes, ByteBufUtil.getBytes(answer.content()), type.name());
            }
        } finally {
            config.setEncodeType(SocketConfigItem.EncodeType.STRING);
        }
    }

    @Test
    void handlerDecodesByTypeAndIgnoresShortOrUnknownFrames() {
        ClientEvent event = new ClientEvent();
        event.setAlias("v");
        event.setLogicName("decode");
        ModBusClient.modBusEventMap.put((short) 0x7001, event);
        ModBusClient.modBusEventMap.remove((short) 0x7002);
        EmbeddedChannel channel = new EmbeddedChannel(new ModbusTCPChannelHandler());
        channel.writeInbound(frame(0x70, 0x01, 0, 0, 0, 1, 1));
        channel.writeInbound(frame(0x70, 0x02, 0, 0, 0, 7, 1, 3, 4, 0x41, 0x48, 0, 0));
        event.setDecodeType(ClientEvent.DecodeType.FLOAT);
        channel.writeInbound(frame(0x70, 0x01, 0, 0, 0, 7, 1, 3, 4, 0x41, 0x48, 0, 0));
        event.setDecodeType(ClientEvent.DecodeType.BYTE_TO_SCALED_INT);
        channel.writeInbound(frame(0x70, 0x01, 0, 0, 0, 5, 1, 3, 2, 0x01, 0x2C));
        event.setDecodeType(ClientEvent.DecodeType.RAW);
        channel.writeInbound(frame(0x70, 0x01, 0, 0, 0, 5, 1, 3, 2, 0x01, 0x2C));

        ArgumentCaptor<JSONObject> params = ArgumentCaptor.forClass(JSONObject.class);
        verify(logicService, times(3)).run(eq("decode"), params.capture());
        assertEquals(List.of("12.5", "300", "[1, 44]"), params.getAllValues().stream().map(p -> p.getString("v")).toList());
    }

    static DefaultByteBufHolder frame(int... bytes) {
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        return new DefaultByteBufHolder(Unpooled.wrappedBuffer(frame));
    }
}
