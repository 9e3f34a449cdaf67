// Stand-in for the mod loader: reads fabric.mod.json, registers the mixins of its configs and starts the client entrypoints.
// It weaves no bytecode: the stand-in host calls inject(..) at each hook point, which runs the matching @Inject handlers.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.FieldValue;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;
import net.fabricmc.api.ClientModInitializer;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static net.bytebuddy.matcher.ElementMatchers.isAnnotatedWith;

public class Loader {
    private static final Map<String, List<Class<?>>> MIXINS = new LinkedHashMap<>();

    public static void load() {
        MIXINS.clear();
        JsonObject mod = readJson("fabric.mod.json");

        for (JsonElement config : mod.getAsJsonArray("mixins")) registerConfig(config.getAsString());

        // Only the client entrypoints are started; Fabric runs the main entrypoints before them.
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

    /**
     * A hook point: runs every registered {@code @Inject} handler of the target's class (and its superclasses) whose method
     * and {@code @At} ("HEAD", or "RETURN"/"TAIL" before a return) match, with the arguments and then the callback info,
     * stopping once one cancels. The caller honours {@code isCancelled()} and the return value as woven code would.
     */
    public static <T extends CallbackInfo> T inject(Object target, String method, String at, T info, Object... args) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Class<?> mixin : mixinsFor(type)) {
                for (Method handler : mixin.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    if (inject == null || !matches(inject, method, at)) continue;
                    Object[] params = new Object[handler.getParameterCount()];
                    System.arraycopy(args, 0, params, 0, params.length - 1);
                    params[params.length - 1] = info;
                    try {
                        handler.setAccessible(true);
                        // A new bound instance is made for every call, and the handler runs on it
                        // rather than on the target, so fields declared in the mixin do not keep
                        // their values, unlike Mixin, which merges them into the target class.
                        handler.invoke(bind(mixin, target), params);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException r) throw r;
                        throw new IllegalStateException(e.getCause());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot run " + handler, e);
                    }
                    if (info.isCancelled()) return info;
                }
            }
        }
        return info;
    }

    private static boolean matches(Inject inject, String method, String at) {
        boolean named = false;
        // Only the part before a descriptor is compared, so every overload of the name matches,
        // whereas Mixin also checks the descriptor when one is given.
        for (String m : inject.method()) named |= m.equals(method) || m.startsWith(method + "(");
        if (!named) return false;
        for (At point : inject.at()) {
            // TAIL counts as every return here, while in Mixin it means only the last return of
            // the method.
            String value = point.value().equals("TAIL") ? "RETURN" : point.value();
            if (value.equals(at)) return true;
        }
        return false;
    }

    private static final Map<Class<?>, Class<?>> BOUND = new ConcurrentHashMap<>();

    // An instance of the mixin bound to the target: a generated subclass whose @Shadow methods forward to the target.
    private static Object bind(Class<?> mixin, Object target) throws ReflectiveOperationException {
        // Only @Shadow methods are forwarded; a @Shadow field stays the generated subclass's own
        // field and not the target's, unlike Mixin.
        Class<?> type = BOUND.computeIfAbsent(mixin, m -> new ByteBuddy().subclass(m)
            .defineField("target", Object.class, Visibility.PUBLIC)
            .method(isAnnotatedWith(Shadow.class)).intercept(MethodDelegation.to(Shadows.class))
            .make().load(m.getClassLoader()).getLoaded());
        Object instance = type.getDeclaredConstructor().newInstance();
        type.getField("target").set(instance, target);
        return instance;
    }

    public static class Shadows {
        @RuntimeType
        public static Object forward(@FieldValue("target") Object target, @Origin Method shadow, @AllArguments Object[] args) throws Throwable {
            for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Method method = type.getDeclaredMethod(shadow.getName(), shadow.getParameterTypes());
                    method.setAccessible(true);
                    return method.invoke(target, args);
                } catch (NoSuchMethodException ignored) {
                    // declared higher up
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            throw new IllegalStateException("No " + shadow.getName() + " on " + target.getClass().getName());
        }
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
