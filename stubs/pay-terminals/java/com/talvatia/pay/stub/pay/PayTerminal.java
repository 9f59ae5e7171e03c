// What the stand-ins of the payment terminals and gateways on the shop's LAN share: an HTTP server on
// 127.0.0.1 that hands each request's path and body to the terminal and sends back its answer.
package com.talvatia.pay.stub.pay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;

abstract class PayTerminal implements AutoCloseable {

    private final HttpServer server;

    PayTerminal(int port) throws IOException {
        server = bind(port);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, getClass().getSimpleName());
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /**
     * The HTTP server on the port; a terminal that takes the place of one just switched off on the same port waits
     * until the old listener has let the port go.
     */
    private static HttpServer bind(int port) throws IOException {
        for (int tries = 1; ; tries++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (tries == 50) throw e;
                LockSupport.parkNanos(100_000_000L);
            }
        }
    }

    /** The answer to a request on the path with the body, as the terminal's protocol writes it. */
    abstract String answer(String path, String body) throws Exception;

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        byte[] answer;
        int status = 200;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The terminal is switched off: nothing answers at its address any more. */
    @Override
    public void close() {
        server.stop(0);
    }
}
