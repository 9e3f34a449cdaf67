// Stand-in for the mod loader: reads fabric.mod.json, registers the mixins of its configs and starts the client entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Loader {
    private static final Map<String, List<Class<?>>> MIXINS = new LinkedHashMap<>();

    public static void load() {
        MIXINS.clear();
        JsonObject mod = readJson("fabric.mod.json");

        for (JsonElement config : mod.getAsJsonArray("mixins")) registerConfig(config.getAsString());

        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            try {
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot start entrypoint " + entrypoint, e);
            }
        }
    }

    /** The mixin classes registered for a target class, in config order. */
    public static List<Class<?>> mixinsFor(Class<?> target) {
        return MIXINS.getOrDefault(target.getName(), List.of());
    }

    private static void registerConfig(String name) {
        JsonObject config = readJson(name);
        String pkg = config.get("package").getAsString();

        for (String side : new String[] {"mixins", "client"}) {
            if (!config.has(side)) continue;
            for (JsonElement mixin : config.getAsJsonArray(side)) {
                try {
                    Class<?> type = Class.forName(pkg + "." + mixin.getAsString());
                    for (String target : targetsOf(type)) MIXINS.computeIfAbsent(target, t -> new ArrayList<>()).add(type);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("Mixin " + mixin + " of " + name + " not found", e);
                }
            }
        }
    }

    // @Mixin has CLASS retention, so its targets are read from the class file.
    private static List<String> targetsOf(Class<?> mixin) {
        List<String> targets = new ArrayList<>();
        try (InputStream in = resource(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String n, Object value) {
                                    if (value instanceof Type type) targets.add(type.getClassName());
                                    else if ("targets".equals(name)) targets.add(((String) value).replace('/', '.'));
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return targets;
    }

    private static JsonObject readJson(String name) {
        try (InputStream in = resource(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = Loader.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new IOException(name + " is not on the classpath");
        return in;
    }
}
