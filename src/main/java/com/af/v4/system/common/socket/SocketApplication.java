/*
 * Boots Spring, binds the socket.servers and socket.clients lists from configuration, and once the
 * context is ready starts one UDP server per server entry and one Modbus TCP client per client
 * entry. Each started object is remembered so that destroy, which Spring calls at context
 * shutdown, can stop them all. The UDP servers share one static config in ClientManager, so with
 * several servers configured, the one started last is the config every handler reads.
 */
package com.af.v4.system.common.socket;

import com.af.v4.system.common.socket.config.SocketClientConfigItem;
import com.af.v4.system.common.socket.config.SocketConfigItem;
import com.af.v4.system.common.socket.core.client.modbus.ModBusClient;
import com.af.v4.system.common.socket.core.server.SocketClient;
import com.af.v4.system.common.socket.core.server.SocketServer;
import com.af.v4.system.common.socket.core.server.udp.UDPSocketServer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @description: 启动 socket.servers 中的UDP服务端与 socket.clients 中的Modbus TCP客户端
 */
@SpringBootApplication(scanBasePackages = "com.af.v4.system.common")
@ConfigurationProperties("socket")
public class SocketApplication implements ApplicationRunner, DisposableBean {

    /**
     * Bound from socket.servers[n].* through the setter; it stays empty when nothing is
     * configured, and then no server starts.
     */
    private List<SocketConfigItem> servers = new ArrayList<>();

    private List<SocketClientConfigItem> clients = new ArrayList<>();

    /**
     * Holds what run started so destroy can reach it; only run adds to it.
     */
    private final List<SocketServer<?, ?>> runningServers = new ArrayList<>();

    private final List<SocketClient<?>> runningClients = new ArrayList<>();

    public static void main(String[] args) {
        SpringApplication.run(SocketApplication.class, args);
    }

    @Override
    public void run(ApplicationArguments args) {
        // Each server is recorded before run is called, so destroy still shuts it down if run
        // throws after creating its event loop group.
        servers.forEach(item -> {
            UDPSocketServer server = new UDPSocketServer();
            runningServers.add(server);
            server.run(item);
        });
        // Clients start after all servers, in configuration order, each added to runningClients
        // before connect.
        clients.forEach(item -> {
            ModBusClient client = new ModBusClient();
            runningClients.add(client);
            client.connect(item);
        });
    }

    @Override
    public void destroy() {
        // Servers are stopped before clients.
        runningServers.forEach(SocketServer::destroy);
        runningClients.forEach(SocketClient::destroy);
    }

    public List<SocketConfigItem> getServers() {
        return servers;
    }

    public void setServers(List<SocketConfigItem> servers) {
        this.servers = servers;
    }

    public List<SocketClientConfigItem> getClients() {
        return clients;
    }

    public void setClients(List<SocketClientConfigItem> clients) {
        this.clients = clients;
    }
}
