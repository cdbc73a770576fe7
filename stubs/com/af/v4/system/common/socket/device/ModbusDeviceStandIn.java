/*
 * Stand-in for a Modbus TCP device: j2mod's TCP slave on 127.0.0.1.
 * Usage: ModbusDeviceStandIn PORT VALUE...  Each VALUE sets the holding register at its
 * position (0, 1, ...) and the coil there, which is on when the value is not 0.
 */
package com.af.v4.system.common.socket.device;

import com.ghgande.j2mod.modbus.procimg.SimpleDigitalOut;
import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;
import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;

import java.net.InetAddress;

public class ModbusDeviceStandIn {

    public static void main(String[] args) throws Exception {
        SimpleProcessImage image = new SimpleProcessImage(1);
        for (int i = 1; i < args.length; i++) {
            int value = Integer.parseInt(args[i]);
            image.addRegister(new SimpleRegister(value));
            image.addDigitalOut(new SimpleDigitalOut(value != 0));
        }
        ModbusSlave slave = ModbusSlaveFactory.createTCPSlave(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0]), 5, false);
        slave.addProcessImage(1, image);
        slave.open();
    }
}
