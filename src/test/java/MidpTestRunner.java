/*
 * Changes only class loading: each test method gets Robolectric's usual configuration plus one
 * more acquire rule, leaving instrumentation and shadows as they are.
 */
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the J2ME layer (javax.microedition, javax.wireless) loaded in its sandbox:
 * those classes extend Android's, which only the sandbox provides, while Robolectric leaves every
 * javax class to the JVM.
 */
public class MidpTestRunner extends RobolectricTestRunner {
    public MidpTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // The builder copies the configuration from super, and its fields are passed back
        // unchanged, so only shouldAcquire differs.
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
                b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
                b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
                b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                // An acquired class is defined by the sandbox loader; without this rule, J2ME
                // classes would come from the JVM and could not see the sandbox's Android classes.
                return name.startsWith("javax.microedition.") || name.startsWith("javax.wireless.")
                        || super.shouldAcquire(name);
            }
        };
    }
}
