// Stand-in for the device's dex files (a Robolectric shadow of dalvik.system.DexFile): entries() lists the classes found on the JVM class path, so ARouter's ClassUtils finds its generated route classes.
package org.robolectric.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import dalvik.system.DexFile;

/**
 * Whatever file a DexFile is opened on, it lists every class of java.class.path: directories are
 * walked for .class files, jars are read (and the Class-Path of a jar's manifest followed, as in
 * surefire's manifest-only jar). The list is made once per JVM.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    private static List<String> classNames;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) {
        return ReflectionHelpers.callConstructor(DexFile.class, ClassParameter.from(String.class, sourcePathName));
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    @Implementation
    protected void close() {
    }

    private static synchronized List<String> classNames() {
        if (classNames == null) {
            Set<String> names = new LinkedHashSet<>();
            Set<File> seen = new LinkedHashSet<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                if (!entry.isEmpty()) scan(new File(entry), names, seen);
            }
            classNames = new ArrayList<>(names);
        }
        return classNames;
    }

    private static void scan(File entry, Set<String> names, Set<File> seen) {
        if (!seen.add(entry.getAbsoluteFile())) return;
        if (entry.isDirectory()) {
            walk(entry, "", names);
        } else if (entry.isFile()) {
            try (JarFile jar = new JarFile(entry)) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String name = e.nextElement().getName();
                    if (name.endsWith(".class")) {
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
                Manifest manifest = jar.getManifest();
                String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
                if (classPath != null) {
                    URI base = entry.getAbsoluteFile().getParentFile().toURI();
                    for (String ref : classPath.trim().split("\\s+")) {
                        if (!ref.isEmpty()) scan(new File(base.resolve(ref)), names, seen);
                    }
                }
            } catch (IOException e) {
                // Not a jar: nothing to list.
            }
        }
    }

    private static void walk(File dir, String prefix, Set<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, prefix + file.getName() + ".", names);
            } else if (file.getName().endsWith(".class")) {
                names.add(prefix + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }
}
