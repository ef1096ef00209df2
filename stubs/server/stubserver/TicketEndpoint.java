/*
 * Stands in for the help desk that takes the app's support tickets (SupportTicketUploader), for
 * stubserver.LocalServer, which serves it over HTTP.
 *
 * POST /helpdesk/tickets with a form body (name, email, uuid, version, message and, once it has
 * one, customer) and "Authorization: Basic" of the support username and password that the
 * config it serves gives: a ticket with a name, an email and a message is kept and answered 200
 * with "id=TICKET&customer=CUSTOMER", the customer id being the one this server files that email
 * under. Wrong or missing credentials get 401, a ticket lacking a field 400, another method 405.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TicketEndpoint {
    static final String PATH = "/helpdesk/tickets";

    /** One ticket the server took, with the id it answered. */
    public static final class Ticket {
        public final String id;
        public final String customer;
        public final Map<String, String> fields;

        Ticket(String id, String customer, Map<String, String> fields) {
            this.id = id;
            this.customer = customer;
            this.fields = fields;
        }
    }

    private final List<Ticket> tickets = new ArrayList<>();
    private final Map<String, String> customers = new HashMap<>();
    private final String username;
    private final String password;

    TicketEndpoint(String username, String password) {
        this.username = username;
        this.password = password;
    }

    List<Ticket> getTickets() {
        synchronized (tickets) {
            return new ArrayList<>(tickets);
        }
    }

    void serve(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (username + ":" + password).getBytes(StandardCharsets.UTF_8));
        if (!"POST".equals(ex.getRequestMethod())) {
            reply(ex, 405, null);
            return;
        }
        if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            reply(ex, 401, null);
            return;
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String email = fields.get("email");
        if (isBlank(fields.get("name")) || isBlank(email) || isBlank(fields.get("message"))) {
            reply(ex, 400, null);
            return;
        }
        Ticket ticket;
        synchronized (tickets) {
            String customer = customers.computeIfAbsent(email.toLowerCase(), e -> "C" + (customers.size() + 1));
            ticket = new Ticket("T" + (tickets.size() + 1), customer, fields);
            tickets.add(ticket);
        }
        reply(ex, 200, "id=" + ticket.id + "&customer=" + ticket.customer);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (body != null) {
            ex.getResponseHeaders().set("Content-Type", "application/x-www-form-urlencoded");
        }
        ex.sendResponseHeaders(status, body == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
