// Stand-in for the app's backend server, for tests and the start command: method + path routing.
package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes "METHOD /path/{param}/..." patterns to handlers. A {param} matches one path segment
 * (percent-decoded, so "page%2Fabout" gives "page/about"); the first matching route wins. A path
 * that matches some route but not the method gives 405, no match at all gives 404.
 */
final class Router {
    interface Handler {
        Res handle(Req req) throws Exception;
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

    Router add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    Router get(String pattern, Handler h) {
        return add("GET", pattern, h);
    }

    Router post(String pattern, Handler h) {
        return add("POST", pattern, h);
    }

    Router put(String pattern, Handler h) {
        return add("PUT", pattern, h);
    }

    Router patch(String pattern, Handler h) {
        return add("PATCH", pattern, h);
    }

    Router delete(String pattern, Handler h) {
        return add("DELETE", pattern, h);
    }

    /** Fills req.pathParams and runs the matching handler. */
    Res dispatch(Req req, String rawPath) throws Exception {
        String[] parts = split(rawPath);
        boolean pathMatched = false;
        for (Route r : routes) {
            if (!matches(r.segments, parts)) {
                continue;
            }
            pathMatched = true;
            if (!r.method.equals(req.method)) {
                continue;
            }
            req.pathParams.clear();
            for (int i = 0; i < parts.length; i++) {
                String s = r.segments[i];
                if (s.startsWith("{")) {
                    req.pathParams.put(s.substring(1, s.length() - 1), Req.decodePath(parts[i]));
                }
            }
            return r.handler.handle(req);
        }
        if (pathMatched) {
            throw new ApiError(405, "method_not_allowed", req.method + " not allowed on " + req.path);
        }
        throw new ApiError(404, "not_found", "No endpoint " + req.method + " " + req.path);
    }

    /** Printable route list, for the start command. */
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
            if (!pattern[i].startsWith("{") && !pattern[i].equals(parts[i])) {
                return false;
            }
        }
        return true;
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/");
    }
}
