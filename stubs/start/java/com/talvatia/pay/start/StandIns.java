package com.talvatia.pay.start;

import com.talvatia.pay.stub.pay.BbmslTerminal;
import com.talvatia.pay.stub.pay.MisTerminal;
import com.talvatia.pay.stub.pay.QfPayTerminal;
import com.talvatia.pay.stub.pay.SoobeyGateway;
import com.talvatia.pay.stub.pay.YqshPosTerminal;
import com.talvatia.pay.stub.pay.YedPayTerminal;
import com.talvatia.pay.stub.printer.PrinterSink;
import com.talvatia.pay.stub.saas.SaasServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Starts, on 127.0.0.1, what the app talks to: the SaaS back-end stand-in, a real MQTT broker (Moquette) and
 * the printer sink, and points the app's settings (the system properties that LMAppConfig reads) at them; and
 * the shop's payment terminals on the LAN at the ports their pay works call, which the shop's pay channels
 * (SaasData.thirdPayConfig) name.
 */
public class StandIns implements AutoCloseable {

    public final SaasServer saasServer;
    public final Server mqttBroker = new Server();
    public final int mqttPort;
    public final PrinterSink printerSink;
    public final QfPayTerminal qfPayTerminal;
    public final MisTerminal misTerminal;
    public final SoobeyGateway soobeyGateway;
    /** The shop's BBMSL terminal, with the account and password its settings take. */
    public final BbmslTerminal bbmslTerminal;
    public final YedPayTerminal yedPayTerminal;
    /** The label printer's stand-in (a network label printer takes label commands on its raw port too). */
    public final PrinterSink labelSink = new PrinterSink(0);
    /** The unified POS, with a customer's card of CN¥500 on it (plugged into the serial port by the test that uses it). */
    public final YqshPosTerminal yqshPos = new YqshPosTerminal(YqshPosTerminal.PORT, 3141592653L, 50000, "Wang Fang");

    public StandIns() throws IOException {
        mqttPort = freePort();
        Properties broker = new Properties();
        broker.setProperty("host", "127.0.0.1");
        broker.setProperty("port", String.valueOf(mqttPort));
        broker.setProperty("websocket_port", "disabled");
        broker.setProperty("allow_anonymous", "true");
        broker.setProperty("persistence_enabled", "false");
        mqttBroker.startServer(new MemoryConfig(broker));
        printerSink = new PrinterSink(0);
        saasServer = new SaasServer(0).start();
        saasServer.getData().setMqttBroker("127.0.0.1", mqttPort);
        saasServer.getData().setTicketPrinter("127.0.0.1", printerSink.getPort());
        // the till stands in the shop: its clock is in the shop's time zone
        TimeZone.setDefault(TimeZone.getTimeZone(saasServer.getData().shopInfo().get("timeZoneVal").getAsString()));
        System.setProperty("talvatia.cloudConfigUrl", saasServer.getBaseUrl());
        System.setProperty("talvatia.mqttUrl", "tcp://127.0.0.1:" + mqttPort);
        saasServer.getData().setKdsPrinter("127.0.0.1:" + printerSink.getPort());
        qfPayTerminal = new QfPayTerminal(QfPayTerminal.PORT, saasServer.getData().thirdPayConfig("qfpay").get("posKey").getAsString());
        misTerminal = new MisTerminal(MisTerminal.PORT, saasServer.getData().thirdPayConfig("allinpay").get("merchId").getAsString());
        soobeyGateway = new SoobeyGateway(SoobeyGateway.PORT);
        soobeyGateway.provision(saasServer.getData().thirdPayConfig("soobey"));
        bbmslTerminal = new BbmslTerminal(BbmslTerminal.PORT, "BB1600100", "bb-7359");
        yedPayTerminal = new YedPayTerminal(YedPayTerminal.PORT, UUID.randomUUID().toString());
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Override
    public void close() throws IOException {
        saasServer.stop();
        mqttBroker.stopServer();
        printerSink.close();
        qfPayTerminal.close();
        misTerminal.close();
        soobeyGateway.close();
        bbmslTerminal.close();
        yedPayTerminal.close();
        labelSink.close();
        yqshPos.close();
    }
}
