/*
 * Builds the Koin module once, when the class loads, by running DiModuleDeclaration on a new empty
 * Module and storing the result.
 */
package app.di;

import kotlin.jvm.functions.Function1;

public final class DiModule {
    public static final org.koin.core.module.Module module;

    static {
        Function1 declaration = DiModuleDeclaration.INSTANCE;
        org.koin.core.module.Module created = new org.koin.core.module.Module(false, false);
        declaration.invoke(created);
        module = created;
    }
}
