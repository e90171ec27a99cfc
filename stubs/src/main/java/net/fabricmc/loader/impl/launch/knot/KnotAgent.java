// Stand-in for Fabric Loader's Knot class loading: a Java agent that weaves the mods' mixins into
// the stand-in game classes with the real Sponge Mixin.
package net.fabricmc.loader.impl.launch.knot;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class KnotAgent {
    private KnotAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", MixinServiceKnot.class.getName());
        MixinBootstrap.init();
        // The side is always CLIENT here, whereas Knot sets it from the launch environment.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : FabricLoaderImpl.INSTANCE.getMixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinServiceKnot.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only net/minecraft/ classes are woven, whereas Knot passes every class it loads
                // through the mixin transformer, including mods' own classes.
                if (redefined != null || className == null || !className.startsWith("net/minecraft/")) {
                    return null;
                }
                try {
                    String name = className.replace('/', '.');
                    byte[] woven = transformer.transformClassBytes(name, name, bytes);
                    reportMixins(name, woven);
                    return woven;
                } catch (Throwable t) {
                    System.err.println("[mixin] cannot weave " + className);
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    private static void reportMixins(String target, byte[] woven) {
        ClassNode node = new ClassNode();
        new ClassReader(woven).accept(node, ClassReader.SKIP_CODE);
        Set<String> mixins = new TreeSet<>();
        for (MethodNode method : node.methods) {
            List<AnnotationNode> annotations = new ArrayList<>();
            Optional.ofNullable(method.visibleAnnotations).ifPresent(annotations::addAll);
            Optional.ofNullable(method.invisibleAnnotations).ifPresent(annotations::addAll);
            for (AnnotationNode annotation : annotations) {
                if (annotation.desc.endsWith("/MixinMerged;")) {
                    mixins.add(String.valueOf(annotation.values.get(annotation.values.indexOf("mixin") + 1)));
                }
            }
        }
        if (!mixins.isEmpty()) {
            System.out.println("[mixin] " + target + " <- " + String.join(", ", mixins));
        }
    }
}
