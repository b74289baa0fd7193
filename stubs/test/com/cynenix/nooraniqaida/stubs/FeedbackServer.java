// Stand-in for the feedback server: takes each feedback POSTed as JSON to /mobile/api/feedback,
// keeps it, and answers with its number. Runs alone too: java stubs/test/com/cynenix/nooraniqaida/stubs/FeedbackServer.java PORT
package com.cynenix.nooraniqaida.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackServer {

    public final List<String> received = new CopyOnWriteArrayList<>();
    public final HttpServer server;

    public FeedbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mobile/api/feedback", exchange -> {
            int status = 405;
            String answer = "{\"Error\":\"POST only\"}";
            if ("POST".equals(exchange.getRequestMethod())) {
                received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                status = 200;
                answer = "{\"Id\":" + received.size() + "}";
                System.out.println("feedback " + received.size() + ": " + received.get(received.size() - 1));
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new FeedbackServer(Integer.parseInt(args[0]));
        System.out.println("feedback server on 127.0.0.1:" + args[0] + "/mobile/api/feedback");
    }
}
