// Stand-in for Fabric Loader's Mixin bootstrap: a Java agent that applies stow.mixins.json to classes of the app class loader.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Fabric Loader applies mixins inside its own Knot class loader, but here a Java agent transforms
 * only classes that the system class loader defines. It skips Mixin, ASM, JDK and standin/mixin
 * classes, and a failed transform is recorded while the class loads unchanged.
 */
public final class MixinAgent {
    private static final List<Throwable> ERRORS = new CopyOnWriteArrayList<>();
    private MixinAgent() {}

    /** Errors thrown while transforming classes and errors Mixin logged; empty when all went well. */
    public static List<Throwable> errors() { return List.copyOf(ERRORS); }

    static void recordError(Throwable t) {
        ERRORS.add(t);
        t.printStackTrace(System.err);
    }

    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        Mixins.addConfiguration("stow.mixins.json");
        StandinMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandinMixinService.transformerFactory.createTransformer();
        transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), "java.lang.Object");
        ClassLoader app = ClassLoader.getSystemClassLoader();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader != app || className == null || redefined != null || skipped(className)) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    recordError(t);
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String className) {
        return className.startsWith("org/spongepowered/") || className.startsWith("org/objectweb/asm/")
                || className.startsWith("java/") || className.startsWith("javax/") || className.startsWith("jdk/")
                || className.startsWith("sun/") || className.startsWith("com/sun/")
                || className.startsWith("standin/mixin/");
    }
}
