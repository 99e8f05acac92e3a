import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Keeps the numeric resource ids that hand-kept classes in the sources hold (listed in pinned-ids.txt):
 * reads their nested classes' int constants, keeps those that the first aapt pass defined under the
 * same type and name, and writes them as a public.xml that pins them in the second pass.
 * attr and styleable are left out: Debian's aapt gives attr the type 0x01 whatever is asked.
 * Usage: java PublicIds.java pinned-ids.txt first-pass/R.java out/values/public.xml
 */
public class PublicIds {
    static final Map<String, String> TYPES = Map.of("Strings", "string", "Drawables", "drawable");

    public static void main(String[] args) throws Exception {
        Set<String> defined = new HashSet<>();
        String type = null;
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            Matcher c = Pattern.compile("public static final class (\\w+)").matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = Pattern.compile("public static final int (\\w+)=").matcher(line);
            if (f.find()) defined.add(type + "/" + f.group(1));
        }
        Map<String, String> pins = new TreeMap<>();
        Pattern field = Pattern.compile("(?:int\\s+)?(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        for (String src : Files.readAllLines(Path.of(args[0]))) {
            if (src.isBlank() || src.startsWith("#")) continue;
            String cls = null;
            for (String line : Files.readAllLines(Path.of(src.trim()))) {
                Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
                if (c.find()) { cls = TYPES.getOrDefault(c.group(1), c.group(1)); continue; }
                if (cls == null || cls.equals("attr") || cls.equals("styleable")) continue;
                Matcher f = field.matcher(line);
                while (f.find()) {
                    String key = cls + "/" + f.group(1);
                    if (defined.contains(key)) pins.put(key, String.format("0x%08x", Long.decode(f.group(2))));
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        pins.forEach((k, id) -> xml.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"%s\" />%n",
                k.substring(0, k.indexOf('/')), k.substring(k.indexOf('/') + 1), id)));
        Files.createDirectories(Path.of(args[2]).getParent());
        Files.writeString(Path.of(args[2]), xml.append("</resources>\n").toString());
        System.out.println("PublicIds: pinned " + pins.size() + " resource ids");
    }
}
