/*
 * Rewrites every .class file under the directory named by the first argument in place, renaming
 * support-library types by the prefix table MAP. The paths are listed first; then each file is
 * parsed by ASM, passed through a ClassRemapper that asks the anonymous Remapper for every
 * internal class name it meets, and the result is written back over the same file.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

/**
 * Points the old support-library references of prebuilt AAR classes at AndroidX, as Android's build does
 * (the Jetifier). The smart refresh layout AARs are built against android.support.*; the app has AndroidX.
 * Usage: java -cp asm.jar:asm-commons.jar scripts/Jetify.java DIR  (rewrites the .class files under DIR)
 */
public class Jetify {

    /**
     * The first prefix that matches wins, so a specific entry must come before a broader one in
     * the same package: ViewPager precedes the general v4/view/ entry, or it would land in
     * androidx/core/view.
     */
    private static final String[][] MAP = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] entry : MAP) {
                    if (name.startsWith(entry[0])) {
                        // Only the prefix is swapped and the rest is kept, so
                        // "android/support/v4/view/ViewPager$OnPageChangeListener" becomes
                        // "androidx/viewpager/widget/ViewPager$OnPageChangeListener".
                        return entry[1] + name.substring(entry[0].length());
                    }
                }
                return name;
            }
        };
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(Paths.get(args[0]))) {
            // All paths are collected before any file is rewritten, and the try closes the walk's
            // directory handles.
            classes = walk.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path file : classes) {
            ClassReader reader = new ClassReader(Files.readAllBytes(file));
            // With flags 0, ASM recomputes neither stack sizes nor frames and writes out those it
            // read, which stay valid because only names change.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            Files.write(file, writer.toByteArray());
        }
    }
}
