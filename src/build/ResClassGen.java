import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Writes resource classes from aapt's R.java: each line of the list names a class and its nested
 * classes as nested=type (or * for every type under its own name), with aapt's values copied,
 * so ids stay compile-time constants that match the packaged table.
 * Usage: java ResClassGen.java path/to/R.java res-classes.txt outDir
 */
public class ResClassGen {
    public static void main(String[] args) throws Exception {
        String r = Files.readString(Path.of(args[0]));
        Map<String, String> bodies = new LinkedHashMap<>();
        Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(r);
        while (m.find()) {
            int depth = 1, i = m.end();
            while (depth > 0) {
                char c = r.charAt(i++);
                if (c == '{') depth++;
                else if (c == '}') depth--;
            }
            bodies.put(m.group(1), r.substring(m.end(), i - 1));
        }
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            String[] parts = line.split("\\s+");
            String fqcn = parts[0];
            int dot = fqcn.lastIndexOf('.');
            String pkg = fqcn.substring(0, dot), name = fqcn.substring(dot + 1);
            StringBuilder out = new StringBuilder("package " + pkg + ";\n\n/* Generated from aapt's R by src/build/ResClassGen.java. */\npublic final class " + name + " {\n");
            Map<String, String> nested = new LinkedHashMap<>();
            for (int k = 1; k < parts.length; k++) {
                if (parts[k].equals("*")) bodies.keySet().forEach(t -> nested.put(t, t));
                else { String[] kv = parts[k].split("="); nested.put(kv[0], kv[1]); }
            }
            nested.forEach((n, type) -> out.append("    public static final class ").append(n).append(" {")
                    .append(bodies.getOrDefault(type, "\n    ")).append("}\n"));
            out.append("}\n");
            Path file = Path.of(args[2], pkg.replace('.', '/'), name + ".java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, out.toString());
        }
    }
}
