// Stand-in for the ticketing servers, for tests and the start command: method + path routing.
package ticketserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes "METHOD /host/path/{param}" patterns to handlers. Literal segments match without regard
 * to case (the marketplace's .svc services are called as "Trades.svc" and "trades.svc"); a
 * {param} matches one percent-decoded segment. A path known under another method gives 405,
 * an unknown one 404.
 */
final class Router {
    interface Handler {
        Res handle(Req req);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    Router get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, h));
        return this;
    }

    Router post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, h));
        return this;
    }

    Router put(String pattern, Handler h) {
        routes.add(new Route("PUT", pattern, h));
        return this;
    }

    Res dispatch(Req req, String rawPath) {
        String[] parts = split(rawPath);
        boolean pathMatched = false;
        for (Route r : routes) {
            if (!matches(r.segments, parts)) {
                continue;
            }
            pathMatched = true;
            if (r.method.equals(req.method)) {
                req.pathParams.clear();
                for (int i = 0; i < parts.length; i++) {
                    if (r.segments[i].startsWith("{")) {
                        req.pathParams.put(r.segments[i].substring(1, r.segments[i].length() - 1), Req.decode(parts[i]));
                    }
                }
                return r.handler.handle(req);
            }
        }
        throw pathMatched ? Fail.axs(405, "method_not_allowed", req.method + " not allowed on " + req.path)
                : Fail.axs(404, "not_found", "No endpoint " + req.method + " " + req.path);
    }

    List<String> describe() {
        List<String> out = new ArrayList<>();
        for (Route r : routes) {
            out.add(r.method + " /" + String.join("/", r.segments));
        }
        return out;
    }

    private static boolean matches(String[] pattern, String[] parts) {
        if (pattern.length != parts.length) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            if (!pattern[i].startsWith("{") && !pattern[i].equalsIgnoreCase(parts[i])) {
                return false;
            }
        }
        return true;
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+", "").replaceAll("/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/");
    }
}
