// Build-time helper, run by maven-antrun-plugin in generate-sources (see pom.xml):
//   java -cp <asm, asm-commons> build/PrepareAndroid.java <aapt> <framework-res.apk>
// 1. Unzips each AAR of target/aars into target/aar/<name>/ and copies the classes of its classes.jar into
//    target/classes (androidx.test AARs and the tracing they use into target/test-classes). SmartRefreshLayout is built against the old
//    support library, so its classes are remapped to the AndroidX names (as jetifier does).
// 2. Runs aapt over src/main/res and every AAR's res: R classes (final ids) into target/generated-sources/r for the app,
//    com.app.core, com.app.baseproduct and every library package, and the resource table into target/resources.ap_.
// 3. Writes Robolectric's test config (manifest, resource apk, package) into target/test-classes.
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PrepareAndroid {
    static final Map<String, String> SUPPORT_TO_ANDROIDX = new LinkedHashMap<>();

    static {
        SUPPORT_TO_ANDROIDX.put("android/support/annotation/", "androidx/annotation/");
        SUPPORT_TO_ANDROIDX.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        SUPPORT_TO_ANDROIDX.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        SUPPORT_TO_ANDROIDX.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        SUPPORT_TO_ANDROIDX.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        SUPPORT_TO_ANDROIDX.put("android/support/v4/view/", "androidx/core/view/");
        SUPPORT_TO_ANDROIDX.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        SUPPORT_TO_ANDROIDX.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    /**
     * ASM calls map with internal names (slash form). Only the matched prefix is replaced and the
     * rest of the name is kept. For example, android/support/v4/view/ViewCompat becomes
     * androidx/core/view/ViewCompat. A name that matches no prefix is returned unchanged.
     */
    static final Remapper JETIFY = new Remapper() {
        @Override
        public String map(String name) {
            for (Map.Entry<String, String> e : SUPPORT_TO_ANDROIDX.entrySet()) {
                if (name.startsWith(e.getKey())) {
                    return e.getValue() + name.substring(e.getKey().length());
                }
            }
            return name;
        }
    };

    public static void main(String[] args) throws Exception {
        String aapt = args[0];
        String frameworkRes = args[1];
        // These paths resolve against the working directory, so the build must run from the
        // project root. They are made absolute because aapt and the Robolectric config both
        // receive them.
        Path target = Path.of("target").toAbsolutePath();
        Path manifest = Path.of("src/main/AndroidManifest.xml").toAbsolutePath();
        Path apk = target.resolve("resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Path assets = Path.of("src/main/assets");
        Files.createDirectories(rDir);

        List<String> resDirs = new ArrayList<>();
        // A TreeSet drops duplicate package names and keeps them sorted, so --extra-packages lists
        // each package exactly once.
        TreeSet<String> packages = new TreeSet<>(List.of("com.app.core", "com.app.baseproduct"));
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order of resDirs and of class copying. Class copies use
            // REPLACE_EXISTING, so when two AARs contain the same class file, the one that sorts
            // last wins.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            // Test-only AARs contribute classes only: no package name and no res directory.
            boolean test = name.startsWith("androidx.test") || name.startsWith("androidx.tracing");
            boolean jetify = name.startsWith("io.github.scwang90");
            Path dir = target.resolve("aar").resolve(name);
            unzip(aar, dir);
            copyClasses(dir.resolve("classes.jar"), target.resolve(test ? "test-classes" : "classes"), jetify);
            if (!test) {
                // Only the first package="..." attribute in the AAR manifest is taken. A manifest
                // without one adds no package.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) {
                    packages.add(m.group(1));
                }
                Path res = dir.resolve("res");
                // AARs with no res directory are left out, so no empty -S argument reaches aapt.
                if (Files.isDirectory(res)) {
                    resDirs.add(res.toString());
                }
            }
        }

        // With -m, aapt writes each R.java into package directories under the -J directory. -I
        // makes the framework's android: resources resolvable.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-S", "src/main/res"));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.addAll(List.of("-A", assets.toString(), "-J", rDir.toString(), "-F", apk.toString(),
                "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to the build log. waitFor blocks until aapt exits, so a
        // failure stops the build before the test config is written.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) {
            throw new IllegalStateException("aapt failed with exit code " + rc);
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads this file from the test classpath. It points Robolectric at the same
        // manifest and resource apk that aapt just used.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.seltetec.main\n");
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            // Directory entries are skipped; their directories are created from each file's parent
            // path instead. Existing files are overwritten, so re-running over the same target is
            // allowed.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = dir.resolve(e.getName());
                if (e.isDirectory()) {
                    continue;
                }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyClasses(Path jar, Path out, boolean jetify) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // META-INF entries are not copied, so jar manifests and similar metadata never
                // land in the classes directories.
                if (e.isDirectory() || name.startsWith("META-INF/")) {
                    continue;
                }
                Path p = out.resolve(name);
                Files.createDirectories(p.getParent());
                if (jetify && name.endsWith(".class")) {
                    // remap consumes the current entry's bytes, so the next getNextEntry call
                    // continues correctly. Files.write truncates any existing file.
                    Files.write(p, remap(in));
                } else {
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static byte[] remap(InputStream in) throws IOException {
        ClassReader reader = new ClassReader(in.readAllBytes());
        // Flags 0 means nothing is recomputed. Only names change, so the existing stack map frames
        // and max sizes are copied through with their types renamed.
        ClassWriter writer = new ClassWriter(0);
        reader.accept(new ClassRemapper(writer, JETIFY), 0);
        return writer.toByteArray();
    }
}
