import java.io.File;
import java.nio.file.*;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Stands in for the kotlinx.android.synthetic compiler plugin: for each NAME.xml under res/layout or res/layout-* it
 * writes package kotlinx.android.synthetic.main.NAME (Activity, Dialog, Fragment and LayoutContainer
 * receivers) and ...NAME.view (View receiver), one property per android:id="@+id/x" typed by the
 * view's tag (plain tags are android.widget.X, a tag seen with two types becomes View). No view
 * cache: each read calls findViewById, and a missing view throws.
 * Only layouts that a staged source imports get a package, so layouts of parts outside the build stay out.
 * Usage: java SyntheticGen.java src/main/res app.package outDir stagedSrcDir
 */
public class SyntheticGen {
    static final Set<String> KEYWORDS = Set.of("as", "break", "class", "continue", "do", "else", "false", "for",
            "fun", "if", "in", "interface", "is", "null", "object", "package", "return", "super", "this", "throw",
            "true", "try", "typealias", "typeof", "val", "var", "when", "while");
    static final Map<String, String> NOT_WIDGET = Map.of("View", "android.view.View", "ViewStub", "android.view.ViewStub",
            "SurfaceView", "android.view.SurfaceView", "TextureView", "android.view.TextureView",
            "WebView", "android.webkit.WebView", "include", "android.view.View");

    public static void main(String[] args) throws Exception {
        Map<String, Map<String, String>> layouts = new TreeMap<>();
        File[] dirs = new File(args[0]).listFiles(f -> f.isDirectory() && f.getName().matches("layout(-.*)?"));
        for (File dir : dirs == null ? new File[0] : dirs) {
            for (File xml : Objects.requireNonNull(dir.listFiles((d, n) -> n.endsWith(".xml")))) {
                Map<String, String> ids = layouts.computeIfAbsent(xml.getName().replace(".xml", ""), k -> new TreeMap<>());
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName("*");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    String id = e.getAttribute("android:id"), tag = e.getTagName();
                    if (!id.matches("@\\+?id/\\w+") || tag.equals("fragment")) continue;
                    if (tag.equals("view")) tag = e.getAttribute("class");
                    String type = tag.contains(".") ? tag : NOT_WIDGET.getOrDefault(tag, "android.widget." + tag);
                    ids.merge(id.substring(id.indexOf('/') + 1), type, (a, b) -> a.equals(b) ? a : "android.view.View");
                }
            }
        }
        Set<String> imported = new HashSet<>();
        try (var files = Files.walk(Path.of(args[3]))) {
            for (Path kt : files.filter(f -> f.toString().endsWith(".kt")).toList()) {
                var m = java.util.regex.Pattern.compile("import kotlinx\\.android\\.synthetic\\.main\\.(\\w+)").matcher(Files.readString(kt));
                while (m.find()) imported.add(m.group(1));
            }
        }
        layouts.keySet().retainAll(imported);
        for (Map.Entry<String, Map<String, String>> layout : layouts.entrySet()) {
            String name = layout.getKey(), pkg = "kotlinx.android.synthetic.main." + name;
            StringBuilder main = new StringBuilder(header(pkg, args[1])), view = new StringBuilder(header(pkg + ".view", args[1]));
            layout.getValue().forEach((id, type) -> {
                String prop = KEYWORDS.contains(id) ? "`" + id + "`" : id, find = "findViewById<" + type + ">(R.id." + prop + ")!!";
                for (String receiver : List.of("android.app.Activity", "android.app.Dialog"))
                    main.append("val ").append(receiver).append('.').append(prop).append(": ").append(type).append(" get() = ").append(find).append('\n');
                for (String receiver : List.of("android.support.v4.app.Fragment", "android.app.Fragment"))
                    main.append("val ").append(receiver).append('.').append(prop).append(": ").append(type).append(" get() = view!!.").append(find).append('\n');
                main.append("val kotlinx.android.extensions.LayoutContainer.").append(prop).append(": ").append(type).append(" get() = containerView!!.").append(find).append('\n');
                view.append("val android.view.View.").append(prop).append(": ").append(type).append(" get() = ").append(find).append('\n');
            });
            Path dir = Path.of(args[2], pkg.replace('.', '/'));
            Files.createDirectories(dir.resolve("view"));
            Files.writeString(dir.resolve(name + ".kt"), main.toString());
            Files.writeString(dir.resolve("view").resolve(name + ".kt"), view.toString());
        }
    }

    static String header(String pkg, String appPackage) {
        return "@file:Suppress(\"DEPRECATION\")\npackage " + pkg + "\n\n// Generated by src/build/SyntheticGen.java.\nimport " + appPackage + ".R\n\n";
    }
}
