/*
 * Generates R.java sources for library packages so that their resource fields carry the ids
 * assigned in the app's R.txt. It first indexes the app's R.txt (args[0]) by resource type and
 * name. It then reads each colon-separated directory in args[2] that holds both an R.txt and an
 * AndroidManifest.xml, keeping only the entries the app also defines, grouped by manifest package
 * and then by type. Finally it writes one R class per package that kept at least one entry, under
 * the output root args[1].
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Writes an R class for each library (AAR) package from its R.txt, with the ids of the app's R.txt. */
public class LibraryR {
    public static void main(String[] args) throws IOException {
        Map<String, String> app = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            // Splits into at most four parts (value type, resource type, name, value), so a value
            // that itself contains spaces stays whole in the fourth part.
            String[] p = line.split(" ", 4);
            // Keyed by "type name" and valued by "valueType value". A later line with the same key
            // overwrites an earlier one, and lines with fewer than four parts are dropped.
            if (p.length == 4) app.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        // TreeMaps at every level keep packages, types and fields sorted, so the generated files
        // come out in a stable order.
        Map<String, Map<String, TreeMap<String, String>>> packages = new TreeMap<>();
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (String dir : args[2].split(":")) {
            Path txt = Paths.get(dir, "R.txt"), manifest = Paths.get(dir, "AndroidManifest.xml");
            if (!Files.exists(txt) || !Files.exists(manifest)) continue;
            Matcher m = pkg.matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
            // A directory is skipped when its manifest has no package attribute or declares the
            // app's own package. Only the first package= match in the file is used.
            if (!m.find() || m.group(1).equals("com.nortarex.app.live")) continue;
            // Several directories that declare the same package merge into one map.
            Map<String, TreeMap<String, String>> types = packages.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(txt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4 || !app.containsKey(p[1] + " " + p[2])) continue;
                // The library's own value is discarded, and the field takes the app's value type
                // and value instead.
                types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], app.get(p[1] + " " + p[2]));
            }
        }
        for (Map.Entry<String, Map<String, TreeMap<String, String>>> e : packages.entrySet()) {
            // A package that had no entry also found in the app's R.txt gets no file.
            if (e.getValue().isEmpty()) continue;
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> t : e.getValue().entrySet()) {
                sb.append("    public static final class ").append(t.getKey()).append(" {\n");
                for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                    // Undoes the join made while indexing: v[0] is the value type (for example
                    // int) and v[1] is the value.
                    String[] v = f.getValue().split(" ", 2);
                    sb.append("        public static final ").append(v[0]).append(' ').append(f.getKey()).append(" = ")
                            .append(v[1]).append(";\n");
                }
                sb.append("    }\n");
            }
            // A package a.b becomes <out>/a/b/R.java.
            Path out = Paths.get(args[1], e.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, sb.append("}\n").toString().getBytes("UTF-8"));
        }
    }
}
